// Stand-in for the Hitbug crash reporter's request builder (not served).
package xcrash.p;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    /** The crash report body: the crash map plus app and device fields, as JSON. */
    public String a(Context context, Map<String, String> infos) {
        JSONObject body = new JSONObject();
        try {
            if (infos != null) {
                for (Map.Entry<String, String> entry : infos.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : a(context).entrySet()) {
                if (!body.has(entry.getKey())) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ignored) {
        }
        return body.toString();
    }

    /**
     * Appends an "expend_data" line carrying server_dev_str (this device's description) to the
     * crash file, so that the next read of the file has it.
     */
    public void a(String filePath, Context context) {
        try {
            JSONObject dev = new JSONObject();
            dev.put("brand", Build.BRAND);
            dev.put("model", Build.MODEL);
            dev.put("os_api", Build.VERSION.SDK_INT);
            JSONObject expend = new JSONObject();
            expend.put("server_dev_str", dev.toString());
            Writer writer = new OutputStreamWriter(new FileOutputStream(filePath, true), StandardCharsets.UTF_8);
            writer.write("\nexpend_data: " + expend + "\n");
            writer.close();
        } catch (Exception ignored) {
        }
    }

    /** App and device fields of the init request. */
    public Map<String, String> a(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_model", Build.MODEL);
        map.put("device_brand", Build.BRAND);
        if (context != null) {
            map.put("package_name", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                map.put("app_version", String.valueOf(info.versionName));
                map.put("version_code", String.valueOf(info.versionCode));
            } catch (Exception ignored) {
            }
        }
        return map;
    }
}
