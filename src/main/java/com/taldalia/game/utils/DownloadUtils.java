/*
 * Downloads one file over HTTP into app storage with resume support, driving a progress bar and
 * three text views supplied through play. play only records the URL, the views and the listener.
 * continues clears the stop flag and queues the download task on ThreadPoolManager, while pause
 * only sets the flag that the read loop checks between chunks. A resume uses the partial file's
 * length as the Range start. The shared fields mStartIndex, mCurrentIndex and mMaxLength carry
 * byte positions between the worker thread and the UI-thread updates. Completion and stops are
 * reported through DownloadListener.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadUtils {

    public static final String TAG = "DownloadUtils";
    private ProgressBar progressBar;
    private String url;
    private Activity mContext;
    private TextView tvSize;
    private TextView tvProgress;
    private TextView tvShow;
    /**
     * Receives downSuccess and downStop on the download worker thread, not the UI thread.
     */
    public DownloadListener listener;
    /**
     * Checked only between chunk reads, so setting it does not interrupt a read that is blocking.
     */
    private boolean isStop = false;
    // 核心线程3条，最大线程5条
    public final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5,
            1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));

    // 当前下载开始位置
    private long mStartIndex;
    // 当前位置
    private long mCurrentIndex;
    // 总共要下的文件的字节数
    private long mMaxLength;
    /**
     * Time of the last progress-text refresh, used to limit the view updates to about one per
     * second.
     */
    private long saveTs = 0;

    private static DownloadUtils mInstance;
    /**
     * Creates the shared instance on the first call; later calls return that same instance.
     */
    public static DownloadUtils getInstance(){
        if(mInstance==null){
            mInstance=new DownloadUtils();
        }
        return mInstance;
    }

    // 暂停
    public void pause() {
        LeLanLog.e(TAG,"暂停了"+mCurrentIndex);
        // Only raises the flag. The running loop notices it on its next chunk, saves the position
        // and calls downStop.
        isStop = true;
    }

    // 继续
    public void continues() {
        // When the last run reached the full length, the start is reset to 0. download overwrites
        // it from the file length whenever a partial file exists.
        if (mCurrentIndex == mMaxLength) mStartIndex = 0;
        LeLanLog.e(TAG,"继续下载"+mCurrentIndex+","+mMaxLength);
        isStop = false;
        // A download starts only after play has supplied a URL and all three text views plus the
        // bar; otherwise continues just clears the flag.
        if (!TextUtils.isEmpty(url) && progressBar != null && tvSize != null
                && tvProgress != null && tvShow != null) {
            download(url, progressBar, tvSize, tvProgress, tvShow);
        }
    }

    /**
     * 设置下载所需的参数
     */
    public void play(Activity mContext, String url, ProgressBar progressBar, TextView tvSize, TextView tvProgress, TextView tvShow, DownloadListener listener) {
        // Nothing is downloaded here; the transfer begins only when continues is called.
        this.mContext = mContext;
        this.url = url;
        this.progressBar = progressBar;
        this.tvSize = tvSize;
        this.tvProgress = tvProgress;
        this.tvShow = tvShow;
        this.listener = listener;
    }

    /**
     * 下载
     */
    private void download(final String url, final ProgressBar progressBar, final TextView tvSize, final TextView tvProgress, final TextView tvShow) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // An empty URL shows a toast on the UI thread and ends the task.
                if (TextUtils.isEmpty(url)) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext,
                                    "请输入下载文件的地址", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {

                    try {
                        URL httpURL = new URL(url);
                        HttpURLConnection urlConnection = (HttpURLConnection) httpURL.
                                openConnection();
                        urlConnection.setRequestMethod("GET");
                        // Connection attempts give up after 5 seconds.
                        urlConnection.setConnectTimeout(5 * 1000);
                        // 展示下载路径
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvShow.setText("下载路径：" + getFileName(url));
                            }
                        });

                        // This is the same path used for the random-access writes and as the base
                        // of the position file.
                        final File file = new File(getFileName(url));
                        // 下载过的路径存在用这个 而且这个文件要大于零
                        if (file.exists() && file.length() > 0) {
                            // 文件开始的位置
                            mStartIndex = file.length();

                            // 从已下载的位置继续请求
                            urlConnection.
                                    setRequestProperty("range", "bytes="
                                            + mStartIndex + "-");

                        } else {
                            // mkdir creates only the last directory level, so it relies on the
                            // cache root already existing.
                            File parentFile = file.getParentFile();
                            if (!parentFile.exists()) parentFile.mkdir();
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                new StringBuilder().append("报错了").append(e.getMessage());
                            }
                        }
                        // 1xx 临时响应 2XX 成功相应码 (200 请求服务器成功) 3XX 重定向 4XX 请求错误 5XX 服务器错误
                        final int responseCode = urlConnection.getResponseCode();

                        // A 200 reply carries the whole file. The start is kept only when the
                        // existing length equals the content length. For example, 500 bytes on
                        // disk with a 1000-byte body resets mStartIndex to 0.
                        if (responseCode == 200) {
                            //代表要从头下载
                            if (mStartIndex != urlConnection.getContentLength()) mStartIndex = 0;
                            mMaxLength = urlConnection.getContentLength();
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress((int) (mMaxLength / 1024 / 1024));
                                }
                            });
                        }
                        if (responseCode == 200 || responseCode == 206) {
                            // For 206 the content length is the remaining bytes, so adding the
                            // start gives the total: 400 bytes on disk plus 600 remaining gives
                            // 1000. For a 200 reply whose start was kept, say 1000 and 1000, this
                            // gives 2000, which is the case the halving check below matches.
                            mMaxLength = urlConnection.getContentLength() + mStartIndex;
                            // 已下载部分与剩余部分等长时按下载完成处理
                            if (mStartIndex == mMaxLength / 2) {
                                if (listener != null) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The percentage is computed against the halved total,
                                            // so here it shows 100%.
                                            tvProgress.setText((int) (mStartIndex * 100 / (mMaxLength / 2)) + "%");
                                            progressBar.setProgress((int) ((mStartIndex) / 1024 / 1024));
                                            tvSize.setText(getSize(mStartIndex) + "/" + getSize(mMaxLength / 2));
                                        }
                                    });
                                    // The UI update is only posted, so downSuccess may run before
                                    // the views change.
                                    listener.downSuccess();
                                }

                                // Returns without opening the input stream or writing anything.
                                return;
                            }
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The maximum is in whole megabytes to match the progress
                                    // values, so a file under 1 MB gets a maximum of 0.
                                    progressBar.setMax((int) (mMaxLength / 1024 / 1024));
                                }
                            });

                            InputStream is = urlConnection.getInputStream();

                            // 随机访问文件类
                            RandomAccessFile rasf = new RandomAccessFile(
                                    getFileName(url), "rw");
                            // A 200 body starts at byte 0, so the file is truncated first. For 206
                            // the existing bytes stay, and writing continues at mStartIndex.
                            if (responseCode == 200) rasf.setLength(0);
                            rasf.seek(mStartIndex);
                            mCurrentIndex = mStartIndex;
                            // The body is copied in chunks of up to 2048 bytes.
                            byte data[] = new byte[2048];
                            int length = -1;

                            while ((length = is.read(data)) != -1) {
                                // 写入数据
                                if (!isStop){
                                    rasf.write(data, 0, length);
                                    mCurrentIndex += length;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            long time = System.currentTimeMillis();
                                            if (time - saveTs > 1000) {
                                                saveTs = System.currentTimeMillis();
                                            } else {
                                                return;
                                            }
                                            // Integer math gives the percentage: 512000 of 1024000
                                            // bytes shows 50%.
                                            tvProgress.setText((int) (mCurrentIndex * 100 / mMaxLength) + "%");
                                            progressBar.setProgress((int) ((mCurrentIndex) / 1024 / 1024));
                                            tvSize.setText(getSize(mCurrentIndex) + "/" + getSize(mMaxLength));
                                        }
                                    });

                                } else {
                                    // 保存当前下载位置
                                    RandomAccessFile randomAccessFile = new RandomAccessFile(getFileName(url) + ".txt", "rw");
                                    randomAccessFile.write(String.valueOf(mCurrentIndex).getBytes());
                                    randomAccessFile.close();
                                    listener.downStop();
                                    // Ends the loop; the stream and the file are still closed
                                    // below.
                                    break;
                                }
                            }

                            is.close();
                            rasf.close();

                            // Success is reported only when the written bytes reach the computed
                            // total. A stopped or short transfer skips this block and keeps the
                            // position file.
                            if (mCurrentIndex == mMaxLength) {
                                listener.downSuccess();
                                new File(getFileName(url) + ".txt").delete();
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvProgress.setText("100%");
                                        progressBar.setProgress((int) ((mMaxLength) / 1024 / 1024));
                                        tvSize.setText(getSize(mMaxLength) + "/" + getSize(mMaxLength));
                                        Toast.makeText(mContext,
                                                "下载成功", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                        // 说明要下载的东西你已经下载完毕
                        if (responseCode == 416) {
                            // HTTP 416 means the requested range starts at or past the end of the
                            // resource. The file on disk is therefore treated as complete, and its
                            // own size is shown on both sides.
                            if (listener != null) {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvProgress.setText("100%");
                                        progressBar.setProgress(100);
                                        tvSize.setText(getSize(getFileSize(file)) + "/" + getSize(getFileSize(file)));

                                    }
                                });
                                listener.downSuccess();
                            }
                        } else if (responseCode == 404) {
                            // A 404 reply closes the hosting activity.
                            mContext.finish();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        new StringBuilder().append("run:错误= ").append(e.toString());
                        // On an I/O error the stop flag is set, so a retry needs another continues
                        // call, and the listener gets downStop.
                        pause();
                        if (listener != null) listener.downStop();

                    }
                }
            }
        };
        // Queued on ThreadPoolManager, so download returns immediately.
        ThreadPoolManager.getInstence().putExecutableTasks(task);

    }

    /**
     * The path is the cache root, then "/sy-download/", then an optional "version_" prefix, then
     * the last URL segment. For example, ".../files/game.apk" with version X becomes
     * root/sy-download/X_game.apk.
     */
    public String getFileName(String url) {
        String sdkVersion  = "";
        try{
            // Any failure while reading the update data leaves the version empty, so no prefix is
            // added.
            sdkVersion  = LeLanSDK.getInstance().getUpdateData().getData().getSdk_version();
        }catch (Exception e){

        }

        // split drops trailing empty strings, so a URL ending in "/" uses the segment before that
        // slash.
        String[] fileUrl = url.split("/");
        int lastIndex = fileUrl.length;
        String path;
        if (!TextUtils.isEmpty(sdkVersion)){
            path=getDiskCacheRootDir(mContext)+ "/sy-download/" +sdkVersion+"_"+ fileUrl[lastIndex-1];
        }else{
            path=getDiskCacheRootDir(mContext)+ "/sy-download/" + fileUrl[lastIndex-1];

        }
        new StringBuilder().append("getFileName: ").append(path);
        return path;
    }

    /**
     * 返回总容量
     */
    private String getSize(long length) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Converts bytes to megabytes with two decimals: 1572864 bytes gives "1.50Mb".
        double dByte = length * 1.0 / 1024.0 / 1024.0;
        return decimalFormat.format(dByte) + "Mb";
    }

    /**
     * Uses available() on a new stream as the size. A missing file is created and reported as 0,
     * and any exception also yields 0.
     */
    private static long getFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                // 使用指定文件的名称创建流
                FileInputStream file = new FileInputStream(f);
                //获取文件的长度
                size = file.available();
            } else {
                f.createNewFile();
            }
        } catch (Exception ex) {
        }
        return size;
    }

    /**
     * 下载成功完后的回调
     */
    public interface DownloadListener {
        void downSuccess();

        void downStop();
    }


    /**
     * 判断网络是否打开
     */
    private boolean isOpenNetwork() {
        // Returns false when there is no active network at all.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().isAvailable();
        }

        return false;
    }

    /**
     * 检查是否存在SDCard
     */
    public static Boolean existsSdcard() {
        // True when external storage is mounted or is built in rather than removable.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !Environment.isExternalStorageRemovable();
    }

    /**
     * 获取磁盘缓存存放的地方
     */
    public static String getDiskCacheRootDir(Context context) {
        String cachePath = "";
        // Below Android M, the root of external storage is returned directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cachePath =  Environment.getExternalStorageDirectory().getAbsolutePath();
            return cachePath;
        }

        // From M on, this uses the app's external cache directory when external storage is usable,
        // otherwise the internal cache directory. If that directory is null, the empty starting
        // value is returned.
        File cacheDir = existsSdcard() ? context.getExternalCacheDir() : context.getCacheDir();
        if (cacheDir != null) {
            // The external-storage path is only checked for being non-empty. The value returned is
            // the cache directory's own path.
            cachePath =  Environment.getExternalStorageDirectory().getAbsolutePath();
            if (!TextUtils.isEmpty(cachePath)) {
                return cacheDir.getPath();
            }
        }
        return cachePath;
    }

}
