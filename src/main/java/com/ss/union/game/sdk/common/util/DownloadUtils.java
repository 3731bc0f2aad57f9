/*
 * Starts a file download through the system DownloadManager and, when that cannot be queued, hands
 * the URL to an ACTION_VIEW activity so the user can download it by hand. The public methods check
 * the URL and the global application context, then delegate to the private enqueuer. The enqueuer
 * derives a file name, builds the request and returns the download id or -1. A negative id from
 * the enqueuer triggers the view-intent fallback, and the caller still receives -1 in that case
 * because there is no DownloadManager id to track.
 */
package com.ss.union.game.sdk.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.File;
import java.util.Map;

public class DownloadUtils {

    /**
     * Shortcut that passes an empty MIME type and no extra headers, and shows the start toast.
     */
    public static long downloadUrlLink(String url, String desc, boolean autoInstall) {
        return downloadUrlLink(url, desc, autoInstall, "", null, true, true, false);
    }

    /**
     * 使用系统的DownloadManager帮助我们下载
     *
     * @param url          下载链接
     * @param desc         通知栏显示内容描述
     * @param autoInstall  是否作为apk文件下载
     * @param mimeTye      文件类型
     * @param headers      请求头
     * @param showFilename 是否提示已开始下载
     * @param visibility   未使用
     * @param enableResume 未使用
     * @return 下载ID
     */
    public static long downloadUrlLink(String url, String desc, boolean autoInstall, String mimeTye, Map<String, String> headers, boolean showFilename, boolean visibility, boolean enableResume) {
        long downloadId = -1;
        // The do/while(false) block lets each failed precondition break straight to the single
        // return while downloadId is still -1.
        do {
            if (StringUtils.isEmpty(url)) {
                break;
            }

            if (GlobalApplicationUtils.getContext() == null) {
                break;
            }

            // Only the first six arguments reach the enqueuer; any negative result is treated as
            // failure below.
            downloadId = DownloadEnqueuer.enqueue(url, desc, autoInstall, mimeTye, headers, showFilename);
            if (downloadId < 0) {
                try {
                    // 下载失败就会跳转到浏览器下载，需要人为确认下载
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GlobalApplicationUtils.getContext().startActivity(intent);
                } catch (Exception e) {
                }
                // Reset to -1 even when the view intent started, because that download has no id
                // to track.
                downloadId = -1;
            }

        } while (false);

        return downloadId;
    }



    /**
     * Download Enqueuer.
     */
    private static class DownloadEnqueuer {
        /**
         * Returns the id from DownloadManager.enqueue, or -1 in these cases: no context, no
         * download service, no usable file name, the Downloads directory cannot be created, or any
         * throwable while building the request.
         */
        private static long enqueue(String downloadUrl, String desc, boolean autoInstall, String mimeType, Map<String, String> headers, boolean showFilename) {
            Context context = GlobalApplicationUtils.getContext();
            if (context == null) {
                return -1;
            }
            DownloadManager downloadManager = null;
            try {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }
            try {
                long downloadId = -1;
                Uri downloadUri = Uri.parse(downloadUrl);
                String lastPathSegment = downloadUri.getLastPathSegment();

                // Without a path segment the name falls back to desc, then to "default.apk" for
                // APK downloads; otherwise the request is abandoned with -1.
                if (StringUtils.isEmpty(lastPathSegment)) {
                    if (!StringUtils.isEmpty(desc)) {
                        lastPathSegment = desc;
                    } else if (autoInstall) {
                        lastPathSegment = "default.apk";
                    } else {
                        return -1;
                    }
                }

                // desc is defaulted to the file name here, so the notification title set later is
                // never empty.
                if (StringUtils.isEmpty(desc)) {
                    desc = lastPathSegment;
                }

                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                if (headers != null) {
                    for (Map.Entry<String, String> head : headers.entrySet()) {
                        request.addRequestHeader(head.getKey(), head.getValue());
                    }
                }

                // Wrapped separately so a failure here keeps the default notification visibility
                // instead of aborting the whole download.
                try {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                } catch (Exception e) {
                }

                // APK downloads always end in ".apk", e.g. desc "My Game" with no path segment
                // becomes "My Game.apk".
                if (autoInstall && !lastPathSegment.endsWith(".apk")) {
                    lastPathSegment = lastPathSegment + ".apk";
                }

                // Any ".apk" name forces the package-archive type and replaces the caller's
                // mimeType, even when autoInstall is false.
                if (autoInstall || lastPathSegment.endsWith(".apk")) {
                    mimeType = "application/vnd.android.package-archive";
                }

                if (!StringUtils.isEmpty(mimeType)) {
                    request.setMimeType(mimeType);
                }

                request.setTitle(desc);
                // The public Downloads directory is created before the destination is set on the
                // request; if mkdirs fails the download is not queued.
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (file != null && !file.exists()) {
                    boolean ret = file.mkdirs();
                    if (!ret) {
                        return -1;
                    }
                }
                // 设置下载后文件存放的位置
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, lastPathSegment);
                // Roaming is disallowed, so DownloadManager holds the transfer while the device
                // roams.
                request.setAllowedOverRoaming(false);
                downloadId = downloadManager.enqueue(request);
                if(showFilename){
                    ToastUtils.getInstance().toast("已开始下载");
                }
                // The toast above only appears after a successful enqueue call.
                return downloadId;
            } catch (Throwable th) {
                LogUtils.log(6, "DownloadManager", "add download task error:" + th, th);
                return -1;
            }
        }
    }

}
