/*
 * Helpers for the QR scan tests in Robolectric. qrPicture and blankPicture write PNG files.
 * scanPicture picks up the scan screen the game started for result, gives it one of those files as
 * its intent data, waits for CaptureActivity to finish and passes its result back to the game.
 * read decodes a QR code from a drawn Bitmap. layout gives a window a fixed 1080 by 1920 size so
 * its views have pixels, and count tallies one colour. scanLoginCode chains permissions, the 1018
 * call, scanPicture and GameRun.next.
 */
package com.taldalia.scan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.scan.activity.CaptureActivity;
import com.taldalia.sdk.TaldaLiaSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Steps the scan tests share: making and reading QR pictures, scanning one. */
final class ScanRun {

    private ScanRun() {
    }

    /** A PNG file holding the QR code of text, as a camera roll picture would. */
    static File qrPicture(File dir, String text) throws Exception {
        // ZXing draws the code into a 300 by 300 module matrix, quiet zone included, so the
        // picture is large enough to decode again.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                // Set modules become black and clear ones white, which gives the decoder full
                // contrast.
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The nanoTime suffix gives each call its own file, so two pictures in one cache directory
        // never overwrite each other.
        File f = new File(dir, "scan-" + System.nanoTime() + ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The text of the QR code a screen shows, as another device's camera would read it. */
    static String read(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The stride is w, so row y starts at pixels[y * w]. This is the row-major layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing throws NotFoundException when no code is found, so a screen without a readable
        // code fails the test rather than returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** Lays the screen out at a phone's size, as a frame would. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Both specs are EXACTLY, so the decor view is sized at 1080 by 1920 whatever it asks for.
        // Without measure and layout, the views keep zero size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** How many pixels of the bitmap have this colour. */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The whole ARGB int is compared, alpha included, so a half-transparent pixel of
                // the same RGB does not count.
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Answers the scan screen the SDK started for result with a picture of text (a blank picture when text is
     * null): CaptureActivity reads it and its result goes back to the game. Returns that result code.
     */
    static int scanPicture(Activity game, String text) throws Exception {
        // The shadow returns the oldest start-for-result the game has not yet consumed, along with
        // the request code the game used.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        if (started == null || !CaptureActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("the scan screen was not started");
        }
        // A new TYPE_INT_RGB image is zero-filled, so the blank picture is all black and holds no
        // code to find.
        File picture = text == null ? blankPicture(game.getCacheDir()) : qrPicture(game.getCacheDir(), text);
        // The copy keeps the component and extras the SDK sent and replaces only the data with the
        // picture's file Uri.
        Intent withPicture = new Intent(started.intent).setData(Uri.fromFile(picture));
        // setup runs create, start and resume, so CaptureActivity reads its intent data just as it
        // would after a real launch.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, withPicture).setup().get();
        GameRun.idleUntil("the picture to be read", capture::isFinishing);
        int code = shadowOf(capture).getResultCode();
        // Delivers the result to the game's onActivityResult under the request code the game used,
        // as the system would when CaptureActivity finishes.
        shadowOf(game).receiveResult(started.intent, code, shadowOf(capture).getResultIntent());
        return code;
    }

    /** The game opens the scanner (1018) and the player scans a login code: the confirm screen it opens. */
    static ScanLoginSwitchActivity scanLoginCode(Activity game, String code) throws Exception {
        // Granting both permissions up front keeps the SDK from opening a permission request that
        // no test step would answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1018, "ext-scan");
        // The scan screen is only looked for once the SDK reports 1018 as succeeded. Otherwise
        // scanPicture could run before the screen is started.
        GameRun.idleUntil("the 1018 result", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(1018, true"));
        if (scanPicture(game, code) != Activity.RESULT_OK) {
            throw new AssertionError("the login code was not read");
        }
        return GameRun.next(ScanLoginSwitchActivity.class);
    }

    /**
     * Produces a decodable PNG of the same size as qrPicture but with no code in it. Passing null
     * text to scanPicture selects this path.
     */
    private static File blankPicture(File dir) throws Exception {
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        File f = new File(dir, "blank-" + System.nanoTime() + ".png");
        ImageIO.write(img, "png", f);
        return f;
    }
}
