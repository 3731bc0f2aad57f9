// Stand-in for the Hitbug crash reporter's pending-report sender (not served).
package xcrash.p;

import android.content.Context;

import java.io.File;

/** Hands each crash file left in filesDir/tombstones to f for upload. */
public class j {
    private static final j INSTANCE = new j();

    public static j a() {
        return INSTANCE;
    }

    public void a(Context context) {
        File[] files = new File(context.getFilesDir(), "tombstones").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            try {
                f.a().a(context, xcrash.k.a(file.getAbsolutePath(), null), file.getAbsolutePath(), null, true);
            } catch (Exception ignored) {
            }
        }
    }
}
