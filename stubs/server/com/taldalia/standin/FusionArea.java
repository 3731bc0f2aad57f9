// Stand-in for the fusion (aggregation) server at TALDALIA_SERVER_URL: login verify, ad reward callback, ad and share config, app starts; test code.
package com.taldalia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET /user/taldalia/getToken: params extension (the channel login JSON {account, ts, tick, account_name,
 * extension}), appID, channelID, subChannelID, ts, sign = lower(sha1(sorted + TALDALIA_APPKEY)). The tick must be
 * one the API host issued at a login of that account (and ts that login's). Answers
 * {code:0, data:{uid, user_id, username, sdk_user_id, sdk_username, token, is_first_login, extension}}.
 * GET /pay/taldalia/advertisementCallback/&lt;channelId&gt;: sign = sha256(TALDALIA_APPKEY + ":" + trans_id), extra
 * signed as lower(sha1(sorted extra + TALDALIA_APPKEY)); keeps the reward once per trans_id; answers {is_verify}.
 * GET /config/taldalia/distributeConfig, /data/taldalia/appStart (packageName, dev_str: recorded) and
 * /share/taldalia/shareConfig (packageName, wechatAppId, qqAppId), signed as getToken: {code:0, data} with
 * data {ad_code_id}, none, {status, qrcode}.
 */
final class FusionArea {

    static final class User {
        long userId;
        String uid;
        String sdkUserId;
        String token;
        int logins;
    }

    /** channel account uid -> fusion user */
    static final Map<String, User> USERS = new LinkedHashMap<>();
    static final Map<String, Map<String, String>> REWARDS = new LinkedHashMap<>();
    static final java.util.List<Map<String, String>> APP_STARTS = new java.util.ArrayList<>();
    /** The package's ToBid ad config "&lt;tobidAppId&gt;_&lt;slotId&gt;" ("" = no slot linked). */
    static String adCodeId;
    static boolean shareOn;
    private static long nextUserId;
    private static final long TICK_LIFETIME = 3600;

    private FusionArea() {
    }

    static {
        reset();
    }

    static void reset() {
        USERS.clear();
        REWARDS.clear();
        APP_STARTS.clear();
        adCodeId = "51880_2073391";
        shareOn = true;
        nextUserId = 800001;
    }

    static void register(Http.Routes fusion) {
        fusion.add("/user/taldalia/getToken", FusionArea::verifyLogin);
        fusion.add("/pay/taldalia/advertisementCallback/*", FusionArea::adCallback);
        fusion.add("/config/taldalia/distributeConfig", FusionArea::distributeConfig);
        fusion.add("/data/taldalia/appStart", FusionArea::appStart);
        fusion.add("/share/taldalia/shareConfig", FusionArea::shareConfig);
    }

    // ---- distribution (ad) config, app starts and share config: GETs signed as getToken, answers {code, message, data}

    private static Object distributeConfig(Http.Req req) {
        String bad = PlainArea.rhSignError(req);
        return bad != null ? Api.err(1000, bad) : Api.ok(Api.obj("ad_code_id", adCodeId));
    }

    private static Object appStart(Http.Req req) {
        String bad = PlainArea.rhSignError(req);
        if (bad != null) {
            return Api.err(1000, bad);
        }
        if (req.params.getOrDefault("packageName", "").isEmpty()) {
            return Api.err(1000, "packageName required");
        }
        Map<String, String> r = new LinkedHashMap<>(req.params);
        r.remove("sign");
        APP_STARTS.add(r);
        return Api.env(0, "success", null);
    }

    private static Object shareConfig(Http.Req req) {
        String bad = PlainArea.rhSignError(req);
        if (bad != null) {
            return Api.err(1000, bad);
        }
        String pkg = req.params.getOrDefault("packageName", "");
        if (pkg.isEmpty()) {
            return Api.err(1000, "packageName required");
        }
        return Api.ok(Api.obj("status", shareOn ? 1 : 0, "qrcode", StandInServer.plainBase() + "/share/qrcode/" + pkg + ".png"));
    }

    private static Object verifyLogin(Http.Req req) {
        String bad = PlainArea.rhSignError(req);
        if (bad != null) {
            return Api.err(1000, bad);
        }
        JsonObject login;
        try {
            login = JsonParser.parseString(req.params.getOrDefault("extension", "")).getAsJsonObject();
        } catch (Exception e) {
            return Api.err(1000, "extension must be the channel login JSON");
        }
        String account = str(login, "account");
        String ts = str(login, "ts");
        String[] issued = AccountArea.TICKS.get(str(login, "tick"));
        AccountArea.Account a = AccountArea.BY_UID.get(account);
        if (issued == null || a == null || !issued[0].equals(account) || !issued[1].equals(ts)) {
            return Api.err(1201, "channel login not verified");
        }
        if (Api.now() - Long.parseLong(issued[1]) > TICK_LIFETIME) {
            return Api.err(1202, "channel login expired");
        }
        User u = USERS.get(account);
        if (u == null) {
            u = new User();
            u.userId = nextUserId++;
            u.uid = String.valueOf(u.userId);
            u.sdkUserId = account;
            USERS.put(account, u);
        }
        u.logins++;
        u.token = Crypto.md5("fusion:" + u.userId + ":" + System.nanoTime());
        return Api.ok(Api.obj("uid", u.uid, "user_id", u.userId, "username", "tl_" + u.userId, "sdk_user_id", account,
                "sdk_username", a.name, "token", u.token, "is_first_login", u.logins == 1 ? 1 : 0,
                "extension", str(login, "extension")));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Object adCallback(Http.Req req) {
        Map<String, String> p = req.params;
        String trans = p.getOrDefault("trans_id", "");
        JsonObject no = new JsonObject();
        no.addProperty("is_verify", false);
        if (trans.isEmpty()) {
            no.addProperty("reason", "trans_id missing");
            return no;
        }
        if (Api.signCheck && !Crypto.sha256(StandInServer.appKey() + ":" + trans).equalsIgnoreCase(p.getOrDefault("sign", ""))) {
            no.addProperty("reason", "sign error");
            return no;
        }
        String user = p.getOrDefault("user_id", "");
        boolean known = false;
        for (User u : USERS.values()) {
            known |= u.uid.equals(user);
        }
        if (!known) {
            no.addProperty("reason", "user unknown");
            return no;
        }
        String extraError = checkExtra(p.getOrDefault("extra", ""), user);
        if (extraError != null) {
            no.addProperty("reason", extraError);
            return no;
        }
        if (!REWARDS.containsKey(trans)) {
            Map<String, String> r = new LinkedHashMap<>(p);
            r.put("channel_id", req.path.substring(req.path.lastIndexOf('/') + 1));
            r.put("received", String.valueOf(Api.now()));
            REWARDS.put(trans, r);
        }
        JsonObject yes = new JsonObject();
        yes.addProperty("is_verify", true);
        yes.addProperty("trans_id", trans);
        return yes;
    }

    /** ToBidSDK.getCallbackJson: the fields as signed (a missing extension was signed as "null"). */
    private static String checkExtra(String extra, String user) {
        if (extra.isEmpty()) {
            return null;
        }
        JsonObject o;
        try {
            o = JsonParser.parseString(extra).getAsJsonObject();
        } catch (Exception e) {
            return "extra is not JSON";
        }
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "roleId", "serverId", "productId", "productNum", "price", "from", "extension"}) {
            m.put(k, o.has(k) ? str(o, k) : ("extension".equals(k) ? "null" : ""));
        }
        if (!user.equals(m.get("userId"))) {
            return "extra names another user";
        }
        if (Api.signCheck && !Crypto.sha1(Crypto.sortedString(m) + StandInServer.appKey()).equalsIgnoreCase(str(o, "sign"))) {
            return "extra sign error";
        }
        return null;
    }
}
