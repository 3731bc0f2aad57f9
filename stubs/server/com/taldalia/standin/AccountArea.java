// Stand-in for the SDK API host's account endpoints (login family, register, SMS, password, token, phone binding,
// activation code, float-ball messages, red packets, Alipay binding); test code.
package com.taldalia.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts with name, password, phone, uid, token (a refresh hands out a new one for the current one) and the
 * login "tick" the fusion server checks. SMS codes are issued per phone and sms_type and used once.
 * Codes: 1000 bad parameters, 1003 token expired, 1006 token illegal, 1101 no such account, 1102 wrong password,
 * 1103 phone taken, 1104 name taken, 1105 phone not bound, 1107 wrong SMS code, 1108 third-party code unknown,
 * 1144 one-key token unknown (login), 1305 one-key token unknown (binding).
 */
final class AccountArea {

    static final class Account {
        String uid;
        String name;
        String password;
        String phone = "";
        String userType;
        String token;
        boolean tokenExpired;
        String thirdParty;
        boolean registeredPending = true;
        boolean activated;
        String alipayUserId = "";
        long created = Api.now();

        Map<String, String> describe() {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("name", name);
            m.put("password", password);
            m.put("phone", phone);
            m.put("user_type", userType);
            m.put("token", token);
            m.put("token_expired", String.valueOf(tokenExpired));
            m.put("third_party", thirdParty);
            m.put("activated", String.valueOf(activated));
            m.put("alipay_user_id", alipayUserId);
            m.putAll(RealNameArea.describe(uid));
            return m;
        }
    }

    static final Map<String, Account> BY_UID = new LinkedHashMap<>();
    private static final Map<String, Account> BY_NAME = new HashMap<>();
    private static final Map<String, Account> BY_TOKEN = new HashMap<>();
    /** phone -> sms_type -> [code, issued seconds] */
    private static final Map<String, Map<String, String[]>> SMS = new HashMap<>();
    private static final Map<String, String> LAST_SMS = new HashMap<>();
    static final Map<String, String> ONE_KEY = new HashMap<>();
    static final Map<String, String> THIRD_PARTY = new HashMap<>();
    /** activation code -> uid that used it ("" unused) */
    static final Map<String, String> ACTIVATION_CODES = new LinkedHashMap<>();
    private static final Map<String, Map<String, Integer>> SPHERE = new HashMap<>();
    /** tick -> uid, ts of the login that issued it */
    static final Map<String, String[]> TICKS = new HashMap<>();
    static String redActivity;
    /** The device SIM's number: what a one-key token not registered in ONE_KEY stands for (null: refused). */
    static String simPhone;
    private static int nextUid;
    private static final long SMS_LIFETIME = 300;

    private AccountArea() {
    }

    static {
        reset();
    }

    static void reset() {
        BY_UID.clear();
        BY_NAME.clear();
        BY_TOKEN.clear();
        SMS.clear();
        LAST_SMS.clear();
        ONE_KEY.clear();
        THIRD_PARTY.clear();
        ACTIVATION_CODES.clear();
        SPHERE.clear();
        TICKS.clear();
        redActivity = null;
        simPhone = null;
        nextUid = 100001;
    }

    static void register(Http.Routes api) {
        api.add("/sdk/user/login", AccountArea::passwordLogin);
        api.add("/sdk/user/phone_login", AccountArea::phoneLogin);
        api.add("/sdk/user/phone_register", AccountArea::phoneRegister);
        api.add("/sdk/user/token_login", req -> {
            Object a = auth(req);
            return a instanceof Account ? login((Account) a) : a;
        });
        api.add("/sdk/user/one_key_login", AccountArea::oneKeyLogin);
        api.add("/sdk/user/wechat_login", req -> thirdPartyLogin(req, "wechat", req.p("code"), "3"));
        api.add("/sdk/user/qq_login", req -> thirdPartyLogin(req, "qq", req.p("code"), "2"));
        api.add("/sdk/user/tap_login", req -> thirdPartyLogin(req, "tap", req.p("access_token"), "9"));
        api.add("/sdk/user/register", AccountArea::accountRegister);
        api.add("/sdk/sms/send", AccountArea::sendSms);
        api.add("/sdk/sms/special_send", AccountArea::sendSms);
        api.add("/sdk/password/find", AccountArea::findPassword);
        api.add("/sdk/password/modify", AccountArea::modifyPassword);
        api.add("/sdk/token/refresh", AccountArea::refresh);
        api.add("/sdk/token/verify", req -> {
            Object a = auth(req);
            return a instanceof Account ? Api.ok(null) : a;
        });
        api.add("/sdk/phone/bind", AccountArea::bindPhone);
        api.add("/sdk/phone/one_key_bind", AccountArea::oneKeyBind);
        api.add("/sdk/active_code/login_check", AccountArea::activationLoginCheck);
        api.add("/sdk/active_code/check", AccountArea::activationCheck);
        api.add("/sdk/sphere/msg_status", AccountArea::sphereStatus);
        api.add("/sdk/red_act/status", AccountArea::redActStatus);
        api.add("/sdk/alipay/auth_info", AccountArea::alipayAuthInfo);
        api.add("/sdk/alipay/bind", AccountArea::alipayBind);
    }

    // ---------------------------------------------------------------- state

    static Account create(String name, String password, String phone, String userType) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.name = name;
        a.password = password;
        a.phone = phone == null ? "" : phone;
        a.userType = userType;
        BY_UID.put(a.uid, a);
        BY_NAME.put(name, a);
        return a;
    }

    static Account byNameOrPhone(String s) {
        Account a = BY_NAME.get(s);
        if (a == null) {
            for (Account x : BY_UID.values()) {
                if (!x.phone.isEmpty() && x.phone.equals(s)) {
                    return x;
                }
            }
        }
        return a;
    }

    static Account byPhone(String phone) {
        for (Account x : BY_UID.values()) {
            if (!x.phone.isEmpty() && x.phone.equals(phone)) {
                return x;
            }
        }
        return null;
    }

    /** The account of the request's token, or the 1003/1006 answer. */
    static Object auth(Http.Req req) {
        String token = req.p("token");
        Account a = BY_TOKEN.get(token);
        if (token.isEmpty() || a == null) {
            return Api.err(1006, "token illegal");
        }
        if (!token.equals(a.token) || a.tokenExpired) {
            return Api.err(1003, "token expired");
        }
        return a;
    }

    private static void newToken(Account a) {
        if (a.token != null) {
            BY_TOKEN.put(a.token, a);
        }
        a.token = Crypto.md5(a.uid + ":" + System.nanoTime() + ":" + Crypto.randomKey());
        a.tokenExpired = false;
        BY_TOKEN.put(a.token, a);
    }

    static void revokeTokens(String uid) {
        BY_TOKEN.values().removeIf(a -> a.uid.equals(uid));
        Account a = BY_UID.get(uid);
        if (a != null) {
            a.token = null;
        }
    }

    /** A successful login: a fresh token and tick, and the LoginData.DataBean fields. */
    static JsonObject login(Account a) {
        return Api.ok(loginData(a, true));
    }

    static JsonObject loginData(Account a, boolean newToken) {
        if (newToken || a.token == null) {
            newToken(a);
        }
        String ts = String.valueOf(Api.now());
        String tick = Crypto.sha1(a.uid + ":" + ts + ":" + Crypto.randomKey());
        TICKS.put(tick, new String[]{a.uid, ts});
        boolean reg = a.registeredPending;
        a.registeredPending = false;
        String shown = a.name;
        if (a.name.equals(a.phone) && a.phone.length() == 11) {
            shown = a.phone.substring(0, 3) + "****" + a.phone.substring(7);
        }
        Map<String, String> real = RealNameArea.describe(a.uid);
        boolean isReal = "true".equals(real.get("is_real"));
        return Api.obj("token", a.token, "ts", ts, "account_id", a.uid, "name", a.name, "show_name", shown,
                "phone_number", a.phone, "bind_phone", PlainArea.setting("login_bind_phone", "gentle"),
                "user_type", a.userType, "tick", tick, "password_rsa", "",
                "help_link", StandInServer.plainBase() + "/h5/help", "birthday", isReal ? real.get("birthday") : "",
                "is_real", isReal, "is_reg_login", reg, "is_card", isReal ? 1 : 0,
                "age", isReal ? Api.toInt(real.get("age"), 0) : 0, "is_black_gold_user", 0);
    }

    /** Checks and uses an SMS code; null when right, else the answer. */
    private static JsonObject useSms(String phone, String smsType, String code) {
        Map<String, String[]> m = SMS.get(phone);
        String[] issued = m == null ? null : m.get(smsType);
        if (issued == null || code.isEmpty()) {
            return Api.err(1107, "verification code wrong");
        }
        if (Api.now() - Long.parseLong(issued[1]) > SMS_LIFETIME) {
            m.remove(smsType);
            return Api.err(1107, "verification code expired");
        }
        if (!issued[0].equals(code.trim())) {
            return Api.err(1107, "verification code wrong");
        }
        m.remove(smsType);
        return null;
    }

    static String lastSms(String phone, String smsType) {
        if (smsType == null) {
            return LAST_SMS.get(phone);
        }
        Map<String, String[]> m = SMS.get(phone);
        String[] issued = m == null ? null : m.get(smsType);
        return issued == null ? null : issued[0];
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    static Map<String, Integer> sphere(String uid) {
        return SPHERE.computeIfAbsent(uid, k -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            for (String t : new String[]{"customer_service", "notice", "gift", "account"}) {
                m.put(t, 0);
            }
            return m;
        });
    }

    // ---------------------------------------------------------------- login family

    private static Object passwordLogin(Http.Req req) {
        JsonObject gate = InitArea.captchaGate(req, "login");
        if (gate != null) {
            return gate;
        }
        String name = req.p("name").trim();
        if (name.isEmpty() || req.p("password").isEmpty()) {
            return Api.err(1000, "name and password are required");
        }
        Account a = byNameOrPhone(name);
        if (a == null) {
            return Api.err(1101, "account does not exist");
        }
        if (!a.password.equals(req.p("password"))) {
            return Api.err(1102, "wrong password");
        }
        return login(a);
    }

    private static Object phoneLogin(Http.Req req) {
        String phone = req.p("phone_number");
        if (!isPhone(phone)) {
            return Api.err(1000, "phone number invalid");
        }
        JsonObject bad = useSms(phone, "phone_reg_login", req.p("code"));
        if (bad != null) {
            return bad;
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = create(uniqueName(phone), Crypto.randomKey().substring(0, 10), phone, "5");
        }
        return login(a);
    }

    private static Object phoneRegister(Http.Req req) {
        String phone = req.p("phone_number");
        String password = req.p("password");
        if (!isPhone(phone)) {
            return Api.err(1000, "phone number invalid");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Api.err(1000, "password must have 6 to 20 characters");
        }
        if (byPhone(phone) != null || BY_NAME.containsKey(phone)) {
            return Api.err(1103, "phone number already registered");
        }
        JsonObject bad = useSms(phone, "phone_reg_login", req.p("code"));
        if (bad != null) {
            return bad;
        }
        return login(create(phone, password, phone, "5"));
    }

    private static String uniqueName(String base) {
        String name = base;
        for (int i = 1; BY_NAME.containsKey(name); i++) {
            name = base + "_" + i;
        }
        return name;
    }

    private static Object oneKeyLogin(Http.Req req) {
        String t = req.p("phoneToken").isEmpty() ? req.p("accessCode") : req.p("phoneToken");
        String phone = t.isEmpty() ? null : ONE_KEY.getOrDefault(t, simPhone);
        if (phone == null) {
            return Api.err(1144, "one-key login token unknown, use SMS login");
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = create(uniqueName(phone), Crypto.randomKey().substring(0, 10), phone, "5");
        }
        return login(a);
    }

    private static Object thirdPartyLogin(Http.Req req, String kind, String code, String userType) {
        JsonObject gate = "wechat".equals(kind) ? InitArea.captchaGate(req, "login") : null;
        if (gate != null) {
            return gate;
        }
        if (code.isEmpty()) {
            return Api.err(1000, kind + " code missing");
        }
        String openId = THIRD_PARTY.get(kind + ":" + code);
        if (openId == null) {
            openId = code;
        }
        String key = kind + ":" + openId;
        for (Account a : BY_UID.values()) {
            if (key.equals(a.thirdParty)) {
                return login(a);
            }
        }
        Account a = create(uniqueName(kind + "_" + Crypto.md5(openId).substring(0, 10)), Crypto.randomKey(), "", userType);
        a.thirdParty = key;
        return login(a);
    }

    private static Object accountRegister(Http.Req req) {
        JsonObject gate = InitArea.captchaGate(req, "reg");
        if (gate != null) {
            return gate;
        }
        String name = req.p("name").trim();
        String password = req.p("password");
        if (name.length() < 6 || name.length() > 20 || !name.matches("[A-Za-z0-9_@.]+")) {
            return Api.err(1000, "account name must have 6 to 20 letters or digits");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Api.err(1000, "password must have 6 to 20 characters");
        }
        if (BY_NAME.containsKey(name) || byPhone(name) != null) {
            return Api.err(1104, "account name already exists");
        }
        String type = req.p("user_type").isEmpty() ? "4" : req.p("user_type");
        create(name, password, "", type);
        return Api.ok(Api.obj("captcha", ""));
    }

    // ---------------------------------------------------------------- SMS and password

    private static Object sendSms(Http.Req req) {
        JsonObject gate = InitArea.captchaGate(req, "sms");
        if (gate != null) {
            return gate;
        }
        String phone = req.p("phone_number");
        String type = req.p("sms_type");
        if (!isPhone(phone)) {
            return Api.err(1000, "phone number invalid");
        }
        Account owner = byPhone(phone);
        if ("findpwd_auth".equals(type)) {
            if (owner == null) {
                return Api.err(1105, "this phone number is not bound to an account");
            }
        } else if ("phone_bind_auth".equals(type)) {
            if (owner != null) {
                return Api.err(1103, "this phone number is bound to another account");
            }
        } else if (!"phone_reg_login".equals(type)) {
            return Api.err(1000, "sms_type unknown");
        }
        String code = Crypto.randomDigits(6);
        SMS.computeIfAbsent(phone, k -> new HashMap<>()).put(type, new String[]{code, String.valueOf(Api.now())});
        LAST_SMS.put(phone, code);
        return Api.env(0, "verification code sent", null);
    }

    private static Object findPassword(Http.Req req) {
        String phone = req.p("phone_number");
        String password = req.p("password");
        Account a = byPhone(phone);
        if (a == null) {
            return Api.err(1105, "this phone number is not bound to an account");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Api.err(1000, "password must have 6 to 20 characters");
        }
        JsonObject bad = useSms(phone, "findpwd_auth", req.p("code"));
        if (bad != null) {
            return bad;
        }
        a.password = password;
        return Api.ok(Api.obj("password", password));
    }

    private static Object modifyPassword(Http.Req req) {
        Account a = byNameOrPhone(req.p("name"));
        if (a == null) {
            return Api.err(1101, "account does not exist");
        }
        if (!a.password.equals(req.p("old_password"))) {
            return Api.err(1102, "old password wrong");
        }
        String password = req.p("password");
        if (!password.equals(req.p("password_confirm"))) {
            return Api.err(1000, "the two new passwords differ");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Api.err(1000, "password must have 6 to 20 characters");
        }
        a.password = password;
        return Api.ok(Api.obj("password", password));
    }

    private static Object refresh(Http.Req req) {
        String token = req.p("token");
        Account a = BY_TOKEN.get(token);
        if (a == null || !token.equals(a.token)) {
            return Api.err(1006, "token illegal, log in again");
        }
        newToken(a);
        return Api.ok(Api.obj("token", a.token));
    }

    // ---------------------------------------------------------------- phone binding

    private static Object bindPhone(Http.Req req) {
        Object o = auth(req);
        if (!(o instanceof Account)) {
            return o;
        }
        Account a = (Account) o;
        String phone = req.p("phone_number");
        if (!isPhone(phone)) {
            return Api.err(1000, "phone number invalid");
        }
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return Api.err(1103, "this phone number is bound to another account");
        }
        JsonObject bad = useSms(phone, "phone_bind_auth", req.p("code"));
        if (bad != null) {
            return bad;
        }
        a.phone = phone;
        return Api.ok(Api.obj("phone_number", phone));
    }

    private static Object oneKeyBind(Http.Req req) {
        Object o = auth(req);
        if (!(o instanceof Account)) {
            return o;
        }
        Account a = (Account) o;
        String phone = req.p("phoneToken").isEmpty() ? null : ONE_KEY.getOrDefault(req.p("phoneToken"), simPhone);
        if (phone == null) {
            return Api.err(1305, "one-key token unknown, bind by SMS");
        }
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return Api.err(1305, "this phone number is bound to another account");
        }
        a.phone = phone;
        return Api.ok(Api.obj("phone_number", phone));
    }

    // ---------------------------------------------------------------- activation code, messages, red packets, Alipay

    private static JsonObject activationData(String statusKey, String status, String msgKey, String msg) {
        return Api.obj(statusKey, status, msgKey, msg, "extension", "", "activation_test_show_watermark", 0,
                "activation_test_no", "", "activation_test_guide_qq_group", "");
    }

    private static Object activationLoginCheck(Http.Req req) {
        Object o = auth(req);
        if (!(o instanceof Account)) {
            return o;
        }
        Account a = (Account) o;
        return a.activated
                ? Api.ok(activationData("activation_test_status", "check_is_ok", "activation_test_msg", "activated"))
                : Api.ok(activationData("activation_test_status", "need_activation_code", "activation_test_msg", "enter an activation code"));
    }

    private static Object activationCheck(Http.Req req) {
        Object o = auth(req);
        if (!(o instanceof Account)) {
            return o;
        }
        Account a = (Account) o;
        String code = req.p("activation_code").trim();
        String usedBy = ACTIVATION_CODES.get(code);
        if (usedBy == null || (!usedBy.isEmpty() && !usedBy.equals(a.uid))) {
            return Api.ok(activationData("check_status", "code_error", "notice_msg", "activation code invalid"));
        }
        ACTIVATION_CODES.put(code, a.uid);
        a.activated = true;
        return Api.ok(activationData("check_status", "test_ok", "notice_msg", "activated"));
    }

    private static Object sphereStatus(Http.Req req) {
        Object o = auth(req);
        if (!(o instanceof Account)) {
            return o;
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sphere(((Account) o).uid).entrySet()) {
            list.add(Api.obj("type", e.getKey(), "num", e.getValue()));
        }
        return Api.ok(Api.arr(list));
    }

    private static Object redActStatus(Http.Req req) {
        if (redActivity == null) {
            return Api.ok(Api.obj("activity_status", false, "activity_info", new JsonObject()));
        }
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return Api.ok(Api.obj("activity_status", true, "activity_info", Api.obj("id", "1", "name", redActivity,
                "start_at", day + " 00:00:00", "stop_at", day + " 23:59:59", "withdraw_deadline", day + " 23:59:59",
                "is_online", "1", "project_id", req.p("project_id"))));
    }

    private static Object alipayAuthInfo(Http.Req req) {
        Object o = auth(req);
        if (!(o instanceof Account)) {
            return o;
        }
        String target = Crypto.md5(((Account) o).uid + Api.now()).substring(0, 16);
        return Api.ok(Api.obj("oauth_str", "apiname=com.alipay.account.auth&app_id=" + req.p("app_id")
                + "&method=alipay.open.auth.sdk.code.get&scope=kuaijie&target_id=" + target));
    }

    private static Object alipayBind(Http.Req req) {
        Object o = auth(req);
        if (!(o instanceof Account)) {
            return o;
        }
        Account a = (Account) o;
        String user = req.p("user_id").isEmpty() ? req.p("alipay_open_id") : req.p("user_id");
        if (user.isEmpty() || req.p("auth_code").isEmpty()) {
            return Api.err(1000, "Alipay user and auth code are required");
        }
        a.alipayUserId = user;
        return Api.ok(Api.obj("avatar", "", "nick_name", a.name, "user_id", user));
    }
}
