// Stand-in for the Hitbug crash reporter's HTTP poster (not served).
package xcrash.p;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** POSTs on a background thread; a 2xx reply goes to c.b(body), anything else to c.a(reason). */
public class i {
    public interface c {
        void a(String data);

        void b(String data);
    }

    public static void b(String url, String json, c callback) {
        post(url, "application/json; charset=utf-8", json == null ? "" : json, callback);
    }

    public static void b(String url, Map params, c callback) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (form.length() > 0) {
                    form.append('&');
                }
                try {
                    form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }
        post(url, "application/x-www-form-urlencoded", form.toString(), callback);
    }

    private static void post(final String url, final String contentType, final String body, final c callback) {
        new Thread("crash-report-post") {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10_000);
                    conn.setReadTimeout(10_000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String reply = read(in);
                    if (callback == null) {
                        return;
                    }
                    if (code >= 200 && code < 300) {
                        callback.b(reply);
                    } else {
                        callback.a("http " + code + " " + reply);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.a(String.valueOf(e));
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bo.write(buf, 0, n);
        }
        in.close();
        return bo.toString("UTF-8");
    }
}
