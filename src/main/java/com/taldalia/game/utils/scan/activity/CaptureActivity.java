/*
 * Picks an image source, decodes it off the UI thread and finishes with a result. onCreate either
 * decodes the intent's Uri directly or opens a picker whose answer arrives in onActivityResult.
 * decodeAndFinish loads a downsampled bitmap and runs ZXing on the shared ThreadPoolManager pool,
 * then answer sets the result and finishes on the UI thread. scanType is read from the intent on
 * every creation, so it survives recreation and is echoed back.
 */
package com.taldalia.game.utils.scan.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture: the one in the starting intent's data Uri, else one the player
 * picks from the album. Started for result by ScanUtils (11002 login scan, 11005 with "scanType");
 * answers RESULT_OK with the code's text under SCAN_RESULT (and the scanType back under
 * EXTRA_SCAN_TYPE), or RESULT_CANCELED when nothing was picked or no code was found.
 */
public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "result";
    public static final String EXTRA_SCAN_TYPE = "scanType";

    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_PICK_IMAGE = 11010;
    /** Pictures are scaled down to about this many pixels on their longer side before decoding. */
    private static final int MAX_SIDE = 1600;

    private int scanType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanType = getIntent().getIntExtra(EXTRA_SCAN_TYPE, 0);
        if (savedInstanceState != null) {
            // Recreated while the picker was open: its answer comes to onActivityResult.
            return;
        }
        Uri image = getIntent().getData();
        if (image != null) {
            decodeAndFinish(image);
        } else {
            pickImage();
        }
    }

    private void pickImage() {
        // ACTION_PICK on the gallery is tried first and ACTION_GET_CONTENT second; the first one
        // some app can handle is started.
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.setType("image/*");
        content.addCategory(Intent.CATEGORY_OPENABLE);
        for (Intent intent : new Intent[]{pick, content}) {
            try {
                // resolveActivity skips an intent no app handles; the catch moves on to the next
                // intent if starting one still fails.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    return;
                }
            } catch (ActivityNotFoundException e) {
                LeLanLog.w(TAG, "pick " + e);
            }
        }
        // With neither intent available, a toast is shown and the activity finishes canceled.
        ToastUtil.showInfo(this, "无法打开相册");
        answer(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers for other request codes are ignored and leave the activity open.
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // Backing out of the picker, or an answer without a Uri, returns RESULT_CANCELED with no
        // toast.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeAndFinish(data.getData());
        } else {
            answer(null);
        }
    }

    private void decodeAndFinish(final Uri image) {
        // Loading and scanning a large picture runs on a pool thread. The outcome comes back
        // through runOnUiThread, so the toast and finish run on the UI thread.
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    Bitmap bitmap = loadBitmap(image);
                    text = decode(bitmap);
                } catch (Exception e) {
                    // Any exception, such as an unreadable Uri, is logged and treated as no code
                    // found.
                    LeLanLog.e(TAG, "decode " + e);
                }
                final String result = text;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.showInfo(CaptureActivity.this, "未识别到二维码");
                        }
                        answer(result);
                    }
                });
            }
        });
    }

    private void answer(String text) {
        // Empty text means no code, so callers only ever see RESULT_OK together with a non-empty
        // SCAN_RESULT.
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, text);
            data.putExtra(EXTRA_SCAN_TYPE, scanType);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size. The stream is then reopened, because the first pass
        // consumed it.
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles inSampleSize until the longer side fits. A 4000 px side gives 2000 at sample 2
        // and 1000 at sample 4, so sample is 4 and the bitmap is about 1000 px. A failed bounds
        // read leaves outWidth at -1, so sample stays 1.
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            // decodeStream returns null for data it cannot decode, and decode then answers null.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Text of the QR code in bitmap, or null. Tries both binarizers, then the inverted picture.
     */
    static String decode(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000×750 bitmap needs 750,000 ints, about 3 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Restricts the reader to QR codes, and TRY_HARDER trades time for more thorough
        // searching. UTF-8 is the charset assumed for the code's byte content.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        // The inverted source catches light codes on a dark background, which the normal pass
        // cannot find.
        LuminanceSource[] sources = {source, source.invert()};
        for (LuminanceSource candidate : sources) {
            BinaryBitmap[] binaries = {
                    new BinaryBitmap(new HybridBinarizer(candidate)),
                    new BinaryBitmap(new GlobalHistogramBinarizer(candidate))};
            for (BinaryBitmap binary : binaries) {
                try {
                    Result result = reader.decodeWithState(binary);
                    if (result != null && !TextUtils.isEmpty(result.getText())) {
                        return result.getText();
                    }
                } catch (NotFoundException e) {
                    // next binarizer
                } finally {
                    // reset clears the state decodeWithState keeps between calls, so every attempt
                    // starts fresh.
                    reader.reset();
                }
            }
        }
        return null;
    }
}
