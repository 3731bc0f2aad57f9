// Stand-in for the SDK's clear endpoints on LELAN_PLAIN_HOST (announcement, update, red dot, upload step, scan
// verify, reward QR info, data uploads, web pages, files); test code.
package com.taldalia.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Signs checked here, as the client computes them:
 * announcement and RH/data uploads: lower(sha1(sorted + TALDALIA_APPKEY));
 * red dot, upload step, scan verify: md5(sorted + "") where the sorted string also held the client's
 * empty-key entry (unix seconds), which never reaches the wire: the check tries the seconds around now;
 * version update: sha1 of (sorted + LELAN_UPDATE_KEY) with '*' put around every character, same empty key;
 * reward QR info: md5(sorted(reward_code, project_id, ts) + "YOUR_SIGN_KEY").
 * A wrong sign answers code 1000 "sign error".
 */
final class PlainArea {

    static final Map<String, String> SETTINGS = new HashMap<>();
    static final Map<String, List<Map<String, String>>> RECEIVED = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Map<String, Map<String, String>> REWARD_CODES = new LinkedHashMap<>();
    private static JsonObject announcement;
    private static int announcementId;
    private static JsonObject update;
    static boolean redDotCoupon;
    private static final int TS_WINDOW = 900;

    private PlainArea() {
    }

    static void reset() {
        SETTINGS.clear();
        RECEIVED.clear();
        FILES.clear();
        REWARD_CODES.clear();
        announcement = null;
        update = null;
        redDotCoupon = false;
    }

    /** A server-side setting (login_bind_phone: hard|medium|gentle, pay_type: 1|4). */
    static String setting(String key, String def) {
        String v = SETTINGS.get(key);
        return v == null ? def : v;
    }

    static void register(Http.Routes plain) {
        plain.add("/sdk/announcement", req -> {
            record(req);
            String bad = rhSignError(req, "uid", "birthday", "sdk_app_id", "sdk_project_id", "deviceID");
            if (bad != null) {
                return Api.err(1000, bad);
            }
            return announcement == null ? Api.env(0, "no announcement", null) : Api.env(1, "success", announcement);
        });
        plain.add("/sdk/version/update", PlainArea::versionUpdate);
        plain.add("/sdk/red_dot", req -> {
            record(req);
            if (!emptyKeySignOk(req.params)) {
                return Api.err(1000, "sign error");
            }
            return Api.ok(redDotCoupon ? Api.obj("coupon", Api.obj("num", 1)) : new JsonObject());
        });
        plain.add("/sdk/upload_step", req -> {
            record(req);
            return emptyKeySignOk(req.params) ? Api.env(0, "step recorded", null) : Api.err(1000, "sign error");
        });
        plain.add("/sdk/scan/verify", req -> {
            record(req);
            if (!emptyKeySignOk(req.params)) {
                return Api.err(1000, "sign error");
            }
            String content = req.params.getOrDefault("qrcode_content", "");
            if (!content.isEmpty() && QrLogin.find(content) == null) {
                return Api.err(2501, "QR code unknown or expired");
            }
            return Api.env(0, "success", null);
        });
        plain.add("/sdk/qrcode/info", PlainArea::qrCodeInfo);
        for (String p : new String[]{"/rh/data/game_back", "/rh/data/report", "/rh/data/action", "/rh/data/server_dev_str"}) {
            plain.add(p, req -> {
                record(req);
                String bad = rhSignError(req, "server_dev_str");
                if (bad != null) {
                    return Api.err(1000, bad);
                }
                if (req.path.equals("/rh/data/report")) {
                    EcologyArea.roleFromReport(req.params);
                }
                return Api.env(0, "success", null);
            });
        }
        plain.add("/files/*", req -> {
            byte[] b = FILES.get(req.path.substring("/files/".length()));
            return b == null ? new Http.Reply(404, "text/plain", new byte[0])
                    : new Http.Reply(200, "application/vnd.android.package-archive", b);
        });
        plain.add("/h5/login_manager", req -> page("Login manager", "Devices of account " + esc(req.params.get("token") == null ? "" : accountOf(req.params.get("token")))));
        plain.add("/h5/privacy_policy", req -> page("Privacy policy", "Stand-in privacy policy."));
        plain.add("/h5/user_agreement", req -> page("User agreement", "Stand-in user agreement."));
        plain.add("/h5/help", req -> page("Help", "Stand-in customer service."));
    }

    static void record(Http.Req req) {
        RECEIVED.computeIfAbsent(req.path, k -> new ArrayList<>()).add(new LinkedHashMap<>(req.params));
    }

    private static String accountOf(String token) {
        Http.Req r = new Http.Req();
        r.inner = new HashMap<>();
        r.inner.put("token", token);
        Object a = AccountArea.auth(r);
        return a instanceof AccountArea.Account ? ((AccountArea.Account) a).name : "(not logged in)";
    }

    private static Http.Reply page(String title, String body) {
        return Http.Reply.html("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- signs

    /**
     * RH rule (ParamBuilder.signParams, the RH requests, the fusion server): null when right. A key the client put
     * with a null value was signed as "" but never sent: maybeNull names such keys, each tried absent and as "".
     */
    static String rhSignError(Http.Req req, String... maybeNull) {
        if (!Api.signCheck) {
            return null;
        }
        Map<String, String> p = new LinkedHashMap<>(req.params);
        String sign = p.remove("sign");
        if (sign == null || sign.isEmpty()) {
            return "sign missing";
        }
        List<String> absent = new ArrayList<>();
        for (String k : maybeNull) {
            if (!p.containsKey(k)) {
                absent.add(k);
            }
        }
        for (int mask = 0; mask < 1 << absent.size(); mask++) {
            Map<String, String> t = new LinkedHashMap<>(p);
            for (int i = 0; i < absent.size(); i++) {
                if ((mask & 1 << i) != 0) {
                    t.put(absent.get(i), "");
                }
            }
            if (Crypto.sha1(Crypto.sortedString(t) + StandInServer.appKey()).equalsIgnoreCase(sign)) {
                return null;
            }
        }
        StandInServer.log("sign rejected on " + req.path + ": expected "
                + Crypto.sha1(Crypto.sortedString(p) + StandInServer.appKey()) + " over " + Crypto.sortedString(p));
        return "sign error";
    }

    /** getSign(sorted incl. the empty key holding unix seconds, "") for some second near now, or without that key. */
    static boolean emptyKeySignOk(Map<String, String> params) {
        if (!Api.signCheck) {
            return true;
        }
        Map<String, String> p = new LinkedHashMap<>(params);
        String sign = p.remove("sign");
        if (sign == null) {
            return false;
        }
        if (Crypto.getSign(Crypto.sortedString(p), "").equalsIgnoreCase(sign)) {
            return true;
        }
        long now = Api.now();
        for (long d = 0; d <= TS_WINDOW; d++) {
            for (long ts : new long[]{now - d, now + d}) {
                p.put("", String.valueOf(ts));
                if (Crypto.getSign(Crypto.sortedString(p), "").equalsIgnoreCase(sign)) {
                    return true;
                }
            }
        }
        StandInServer.log("sign rejected (empty-key rule) over " + params);
        return false;
    }

    private static boolean updateSignOk(Map<String, String> params) {
        if (!Api.signCheck) {
            return true;
        }
        Map<String, String> p = new LinkedHashMap<>(params);
        String sign = p.remove("sign");
        if (sign == null) {
            return false;
        }
        if (Crypto.sha1((Crypto.sortedString(p) + StandInServer.updateKey()).replace("", "*")).equalsIgnoreCase(sign)) {
            return true;
        }
        long now = Api.now();
        for (long d = 0; d <= TS_WINDOW; d++) {
            for (long ts : new long[]{now - d, now + d}) {
                p.put("", String.valueOf(ts));
                if (Crypto.sha1((Crypto.sortedString(p) + StandInServer.updateKey()).replace("", "*")).equalsIgnoreCase(sign)) {
                    return true;
                }
            }
        }
        StandInServer.log("sign rejected (update rule) over " + params);
        return false;
    }

    // ---------------------------------------------------------------- announcement and update

    static void setAnnouncement(String title, String content) {
        if (title == null) {
            announcement = null;
            return;
        }
        announcement = Api.obj("id", ++announcementId, "title", title, "content", content == null ? "" : content,
                "black_gold_content", content == null ? "" : content, "banner_url", "", "button_name", "OK",
                "button_url", "", "pop_up_time_type", 1, "pop_up_time", "", "pop_up_rate", 100, "is_jump", 0, "is_use", 1);
    }

    static void setUpdate(String version, String content, boolean force) {
        if (version == null) {
            update = null;
            return;
        }
        String name = "update-" + version + ".apk";
        byte[] file = ("stand-in update package " + version + "\n").getBytes(StandardCharsets.UTF_8);
        FILES.put(name, file);
        update = Api.obj("cdn_url", StandInServer.plainBase() + "/files/" + name, "cdn_md5", md5(file),
                "is_force", force ? 1 : 0, "update_content", content == null ? "" : content, "is_show", 1, "sdk_version", version);
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object versionUpdate(Http.Req req) {
        record(req);
        if (!updateSignOk(req.params)) {
            return Api.err(1000, "sign error");
        }
        if (update == null || update.get("sdk_version").getAsString().equals(req.params.get("sdk_version"))) {
            return Api.env(0, "already the latest version", null);
        }
        return Api.env(1, "update available", update);
    }

    // ---------------------------------------------------------------- reward QR codes

    static void addRewardCode(String code, String item, String jumpUrl) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("qrcode_id", String.valueOf(REWARD_CODES.size() + 1));
        m.put("reward_code", code);
        m.put("reward_item", item == null ? "" : item);
        m.put("jump_url", jumpUrl == null ? "" : jumpUrl);
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        m.put("available_start_time", day + " 00:00:00");
        m.put("available_end_time", day + " 23:59:59");
        REWARD_CODES.put(code, m);
    }

    private static Object qrCodeInfo(Http.Req req) {
        record(req);
        if (Api.signCheck) {
            Map<String, String> signed = new LinkedHashMap<>();
            for (String k : new String[]{"reward_code", "project_id", "ts"}) {
                signed.put(k, req.params.get(k));
            }
            String expect = Crypto.getSign(Crypto.sortedString(signed), "YOUR_SIGN_KEY");
            if (!expect.equalsIgnoreCase(req.params.getOrDefault("sign", ""))) {
                return Api.err(1000, "sign error");
            }
        }
        Map<String, String> m = REWARD_CODES.get(req.params.getOrDefault("reward_code", ""));
        if (m == null) {
            return Api.err(1404, "reward code unknown");
        }
        return Api.ok(Http.GSON.toJsonTree(m));
    }
}
