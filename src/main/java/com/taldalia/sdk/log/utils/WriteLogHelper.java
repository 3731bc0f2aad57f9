/*
 * writeLog adds one line to the SQLite store through LogLineDBDao and swallows errors, so logging
 * never throws into its caller. uploadLog reads the package header on the calling thread, exports
 * on a new thread, and shows the result text as a Toast back on the UI thread.
 */
package com.taldalia.sdk.log.utils;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.taldalia.sdk.log.LogUtils;
import com.taldalia.sdk.log.db.LogLineDBDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes collected log lines to the SQLite store and hands them over: uploadLog writes the package
 * header and the lines to external storage (taldalia_log/), where the log helper app picks them up.
 */
public class WriteLogHelper {

    public static final String UPLOAD_DIR = "taldalia_log";

    private static final WriteLogHelper instance = new WriteLogHelper();

    private WriteLogHelper() {
    }

    public static WriteLogHelper getInstance() {
        return instance;
    }

    public void writeLog(String level, String tag, String message) {
        try {
            // Before LogLineDBDao.init this quietly returns -1. Only exceptions reach the logcat
            // line below.
            LogLineDBDao.getInstance().insert(System.currentTimeMillis(), level, tag, message);
        } catch (Exception e) {
            android.util.Log.e("TaldaLia_WriteLogHelper", "writeLog failed: " + e);
        }
    }

    /** Needs the storage permissions (LogUtils asks for them first). */
    public void uploadLog(final Activity activity) {
        // Read before the thread starts, so the header reflects the state at the time of the call.
        final String header = LogUtils.getInstance().getPackInfoJson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = export(activity, header);
                // A Toast has to be shown on the UI thread, hence the hop back through the
                // Activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private String export(Activity activity, String header) {
        Writer writer = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), UPLOAD_DIR);
            // If the folder cannot be created, for example with no permission or no storage, a
            // failure text with the path is returned instead of an exception.
            if (!dir.exists() && !dir.mkdirs()) {
                return "日志上报失败: " + dir;
            }
            // Package name plus the current time in milliseconds, so each upload makes a new file
            // named package_millis.log.
            File file = new File(dir, activity.getPackageName() + "_" + System.currentTimeMillis() + ".log");
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(header);
            writer.write("\n");
            // A start time of 0 takes every stored line, oldest first.
            List<String> lines = LogLineDBDao.getInstance().queryLines(0);
            for (String line : lines) {
                writer.write(line);
                writer.write("\n");
            }
            writer.flush();
            // Set only after a complete write. Any exception skips it, so a failed upload is not
            // marked as done.
            LogUtils.getInstance().setAlreadyUpload(true);
            return "日志上报成功: " + lines.size();
        } catch (Exception e) {
            return "日志上报失败: " + e.getMessage();
        } finally {
            // Closing the writer also closes the file stream. A failed close is ignored because
            // the result text is already decided.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
