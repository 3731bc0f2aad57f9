/*
 * Turns an activity's window into an ARGB bitmap by drawing its decor view, and writes bitmaps as
 * PNGs into a per-app Pictures folder. saveToLocal uses a MediaStore insert on API 29 and up, or a
 * direct file plus a scan broadcast below that. Both paths share write for compression and
 * safeName for file and folder names. The folder is named after the app label, or the package name
 * when there is no label.
 */
package com.taldalia.game.utils.bitmaputil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Screenshot of an SDK page and saving it to the gallery (the new-account page keeps the account
 * and password for the player this way).
 */
public class BitmapUtils {

    /**
     * Draws the activity's window into a bitmap; null while the window has no size yet.
     */
    public static Bitmap activityShot(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // Before the first layout pass the decor view is 0×0, and createBitmap would throw for a
        // zero size.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG named after name in Pictures/&lt;app name&gt; (MediaStore from API 29,
     * a file plus a media scan before).
     */
    public static void saveToLocal(Bitmap bitmap, String name, Context context) throws IOException {
        if (bitmap == null || context == null) {
            return;
        }
        // A name such as "user:a b" becomes "user_a_b.png".
        String fileName = safeName(name) + ".png";
        String folder = safeName(appName(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
            // RELATIVE_PATH lets MediaStore place the entry under Pictures/folder, so this path
            // needs no mkdirs.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("cannot create gallery entry " + fileName);
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                throw new IOException("cannot open gallery entry " + uri);
            }
            try {
                write(bitmap, out);
            } finally {
                // Closing in finally releases the stream even when compress fails and write
                // throws.
                out.close();
            }
            LeLanLog.d("BitmapUtils saved " + uri);
        } else {
            // Below API 29 this writes straight to shared storage; without the storage write
            // permission, opening the stream fails with an IOException.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
            // An existing folder is reused; only a failed creation throws.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                write(bitmap, out);
            } finally {
                out.close();
            }
            // The broadcast asks the media scanner to index the new file, since a plain file write
            // does not add it to the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            LeLanLog.d("BitmapUtils saved " + file);
        }
    }

    private static void write(Bitmap bitmap, OutputStream out) throws IOException {
        // compress reports failure by returning false, which is turned into an IOException here.
        // The quality value has no effect for lossless PNG.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            throw new IOException("bitmap compress failed");
        }
        out.flush();
    }

    private static String appName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            // An empty label falls through to the package name, as does any exception from the
            // package manager.
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (Exception e) {
            LeLanLog.w("BitmapUtils appName " + e);
        }
        return context.getPackageName();
    }

    private static String safeName(String name) {
        String cleaned = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|@\\s]+", "_");
        // Null or empty input yields the current millisecond count instead. Input made only of
        // separators, such as " / ", becomes "_" rather than empty, because each run collapses to
        // one underscore.
        return cleaned.isEmpty() ? String.valueOf(System.currentTimeMillis()) : cleaned;
    }
}
