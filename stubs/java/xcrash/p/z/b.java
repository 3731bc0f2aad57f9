// Stand-in for the Hitbug crash reporter's object-storage (COS) settings (not served).
package xcrash.p.z;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    public static b b() {
        return INSTANCE;
    }

    /** Keeps the storage config JSON in preferences for the screenshot uploads. */
    public void a(Context context, String cosJson) {
        context.getSharedPreferences("hitbug_cos", Context.MODE_PRIVATE).edit().putString("cos", cosJson).apply();
    }
}
