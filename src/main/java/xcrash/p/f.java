/*
 * Keeps one shared configuration for crash, error and ANR reporting and sends reports to endpoints
 * under host a. The init method asks "/exception/init" for the report switches, stores the
 * interval and flags in fields and signals the listener; the getters b() to f() then expose those
 * fields. The five-argument method decides whether a crash file is sent now or first goes through
 * one rebuild pass. The three-argument method sends it and hands the file to xcrash.j.a when the
 * reply allows. a(String) sends an error or ANR report, picking the endpoint from its
 * singular_type.
 */
package xcrash.p;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class f {
    /**
     * Holds the lazily created single instance; being volatile lets the double-checked lock in a()
     * publish the instance fully built.
     */
    private static volatile f k_4;
    /**
     * Host used in every endpoint URL. b(String) replaces it only with a non-empty value.
     */
    public String a = "crash-report.example";
    private boolean j_3;
    /**
     * b_3 is the overall switch returned by f(). c, d and e_3 are the error, crash and ANR
     * switches, returned by e(), d() and c().
     */
    private boolean b_3;
    private boolean d;
    private boolean c;
    private boolean e_3;
    /**
     * g, h and i_3 hold the screenshot settings from init and are passed together to s.b().a.
     */
    private int g;
    private int h;
    private int i_3;

    /**
     * Interval read from "time_interval"; it stays 0 until an init reply with code 0 arrives.
     */
    private long f_3;

    private f() {
        new HashMap<>();
    }

    public static f a() {
        if (k_4 == null) {
            synchronized (f.class) {
                if (k_4 == null) {
                    k_4 = new f();
                }
            }
        }
        return k_4;
    }


    public void a(Context context, Map<String, String> infos, final String filePath) {
        String url = "https://" + a + "/exception/crash-report";
        String json = e.a().a(context, infos);
        i.b(url, json, new i.c() {
            @Override
            public void a(String data) {
                Log.w("crashHandler", "upload server fail" + data);
            }

            @Override
            public void b(String data) {
                Log.w("crashHandler", "crash upload server success" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // optInt yields 0 for a missing "code", so a reply without that key also
                    // passes the file to xcrash.j.a, and so does a body that is not JSON, through
                    // the catch. A non-zero code leaves the file alone.
                    if (code == 0) {
                        {
                            xcrash.j.a(filePath);
                        }
                    }
                } catch (Exception e) {
                    xcrash.j.a(filePath);
                }
            }
        });
    }

    /**
     * A crash file is sent only when expend_data holds a non-empty server_dev_str. Otherwise the
     * first call rebuilds the map through e.a().a and xcrash.k.a and calls itself once with
     * isFirst false, and that second call passes the file to xcrash.j.a without sending.
     */
    public void a(final Context context, Map<String, String> infos, final String filepath, final String errorinfo, final boolean isFirst) {
        if (infos != null) {
            String expendData = infos.get("expend_data");
            if (!TextUtils.isEmpty(expendData)) {
                try {
                    JSONObject jsonObject = new JSONObject(expendData);
                    //判断server_dev_str是否为空
                    String server_dev_str = jsonObject.optString("server_dev_str");
                    if (TextUtils.isEmpty(server_dev_str)) {
                        if (!isFirst) {
                            Log.w("crashHandler", "isFirst is false and server_dev_str empty ");
                            xcrash.j.a(filepath);
                            return;
                        }
                        e.a().a(filepath, context);
                        Map<String, String> maps = null;
                        try {
                            // If xcrash.k.a throws, maps stays null, so the recursive call takes
                            // the infos-null branch and passes the file to xcrash.j.a.
                            maps = xcrash.k.a(filepath, errorinfo);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        Log.w("crashHandler", "isFirst is true ");
                        a(context, maps, filepath, errorinfo, false);
                    } else {
                        a().a(context, infos, filepath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (isFirst) {
                    e.a().a(filepath, context);
                    Map<String, String> maps = null;
                    try {
                        maps = xcrash.k.a(filepath, errorinfo);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                    Log.w("crashHandler", "json is empty,isFirst true");
                    a(context, maps, filepath, errorinfo, false);
                } else {
                    Log.w("crashHandler", "json empty");
                    xcrash.j.a(filepath);
                }
            }
        } else {
            Log.w("crashHandler", "infos empty");
            xcrash.j.a(filepath);
        }
    }

    /**
     * Fetches the report switches. A transport failure resets b_3, c, d, e_3 and g and calls the
     * listener's b().
     */
    public void a(final Context context, final xcrash.o.a_2 initListener) {
        String url = "https://" + a + "/exception/init";
        Map maps = e.a().a(context);
        i.b(url, maps, new i.c() {
            @Override
            public void a(String data) {
                Log.w("crashHandler", "start upload fail" + data);
                Log.d("Hitbug2.2.6", "android init fail :" + data);
                f.this.b_3 = false;
                f.this.c = false;
                f.this.d = false;
                f.this.e_3 = false;
                f.this.g = 0;
                initListener.b();
            }

            @Override
            public void b(String data) {
                Log.w("crashHandler", "init config success" + data);
                Log.d("Hitbug2.2.6", "android init success");
                try {
                    // An empty reply body calls neither listener method.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            f.this.j_3 = true;
                            f.this.b_3 = true;
                            JSONObject dataN = jsonObject.optJSONObject("data");
                            // A missing "data" object leaves dataN null and throws here, so the
                            // outer catch clears the switches and calls b().
                            f.this.f_3 = dataN.optLong("time_interval");
                            int logCraClose = dataN.optInt("is_allow_error_report");
                            int crashCrClose = dataN.optInt("is_allow_crash_report");
                            int anrClose = dataN.optInt("is_allow_anr_report");
                            f.this.g = dataN.optInt("is_allow_screenshot");
                            f.this.h = dataN.optInt("screenshot_num");
                            f.this.i_3 = dataN.optInt("screenshot_cd");
                            //传递截屏配置
                            s screenshotSettings = s.b();
                            screenshotSettings.a(f.this.g, f.this.h, f.this.i_3);
                            try {
                                // optString yields "" for a missing "cos", and parsing "" throws.
                                // That skips both calls below, but the report switches are still
                                // set afterwards.
                                JSONObject cosJ = new JSONObject(dataN.optString("cos"));
                                if (!TextUtils.isEmpty(cosJ.toString())) {
                                    xcrash.p.z.b.b().a(context, cosJ.toString());
                                }
                                j.a().a(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Any non-zero value turns a switch on; a missing key reads as 0 and
                            // turns it off.
                            if (logCraClose == 0) {
                                f.this.c = false;
                            } else {
                                f.this.c = true;
                            }
                            if (crashCrClose == 0) {
                                f.this.d = false;
                            } else {
                                f.this.d = true;
                            }
                            if (anrClose == 0) {
                                f.this.e_3 = false;
                            } else {
                                f.this.e_3 = true;
                            }
                            //回调
                            initListener.a();

                        } else if (code == 8001) {
                            f.this.b_3 = false;
                            f.this.d = false;
                            f.this.c = false;
                            f.this.e_3 = false;
                            initListener.b();
                        } else {
                            initListener.b();
                        }
                    }
                } catch (Exception e) {
                    f.this.b_3 = false;
                    f.this.d = false;
                    f.this.c = false;
                    f.this.e_3 = false;
                    initListener.b();
                }
            }
        });
    }

    public void a(String data) {
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = "https://" + a + "/exception/error-report";
                // getString throws when singular_type is missing, and the catch below drops the
                // report silently. The value "10" selects the ANR endpoint; anything else keeps
                // the error endpoint.
                String singular_type = jsonObject.getString("singular_type");
                if (singular_type.equals("10")) {
                    url = "https://" + a + "/exception/anr-report";
                }
                i.b(url, data, new i.c() {
                    @Override
                    public void a(String data) {
                        Log.w("crashHandler", "upload error to server fail" + data);
                    }

                    @Override
                    public void b(String data) {
                        Log.w("crashHandler", "upload error to server success" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            jsonObject.optInt("code");
                        } catch (Exception e) {
                        }

                    }
                });
            } catch (Exception e) {

            }
        }

    }

    public long b() {
        return f_3;
    }

    public void b(String host) {
        if (!TextUtils.isEmpty(host)) {
            this.a = host;
        }
    }

    public boolean c() {
        return e_3;
    }

    public boolean d() {
        return d;
    }

    public boolean e() {
        return c;
    }

    public boolean f() {
        return b_3;
    }
}
