// Stand-in for the SDK's own servers (API host, clear/aggregation host, fusion server, funnel, QR-login websocket),
// which cannot be had; test code, run in the same JVM as the tests and the start.
package com.taldalia.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry point. start() reads the shipped setting src/main/assets/taldalia_game_config.properties (path relative to
 * the working directory, or the system property standin.config) and binds, on 127.0.0.1:
 * LELAN_API_HOST (API host, {@link Api}), LELAN_PLAIN_HOST (clear and RH endpoints, pages, files),
 * TALDALIA_SERVER_URL (fusion server, {@link FusionArea}), TALDALIA_FUNNEL_URL ({@link FunnelArea}) and
 * LELAN_QR_SOCKET_URL ({@link QrLogin}). State lives in the area classes; the static methods below let tests
 * read and drive it. Other areas register their paths in {@link #registerAll()}.
 */
public final class StandInServer {

    static final Object LOCK = new Object();
    static final String CONFIG = "src/main/assets/taldalia_game_config.properties";

    static final Http.Routes API = new Http.Routes();
    static final Http.Routes PLAIN = new Http.Routes();
    static final Http.Routes FUSION = new Http.Routes();
    static final Http.Routes FUNNEL = new Http.Routes();

    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static QrLogin.Socket socket;
    private static Properties conf = new Properties();
    private static File root = new File(".");
    private static boolean registered;
    static boolean verbose = Boolean.getBoolean("standin.verbose");

    private StandInServer() {
    }

    /** Binds every port of the setting; a second call while running does nothing. */
    public static synchronized void start() {
        if (!SERVERS.isEmpty()) {
            return;
        }
        try {
            conf = loadConfig();
            if (!registered) {
                registerAll();
                registered = true;
            }
            SERVERS.add(Http.start(port(conf.getProperty("LELAN_API_HOST")), API, Api.HOST, "api"));
            SERVERS.add(Http.start(port(conf.getProperty("LELAN_PLAIN_HOST")), PLAIN, Http.PLAIN, "plain"));
            SERVERS.add(Http.start(port(conf.getProperty("TALDALIA_SERVER_URL")), FUSION, Http.PLAIN, "fusion"));
            SERVERS.add(Http.start(port(conf.getProperty("TALDALIA_FUNNEL_URL")), FUNNEL, Http.PLAIN, "funnel"));
            socket = new QrLogin.Socket(port(conf.getProperty("LELAN_QR_SOCKET_URL")));
            socket.startAndWait();
            log("started from " + root.getAbsolutePath());
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in servers cannot start: " + e, e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : SERVERS) {
            s.stop(0);
        }
        SERVERS.clear();
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (Exception ignored) {
                // already down
            }
            socket = null;
        }
    }

    public static synchronized boolean isRunning() {
        return !SERVERS.isEmpty();
    }

    /** Forgets all state (accounts, codes, orders, settings, reports...) and goes back to the defaults. */
    public static void reset() {
        synchronized (LOCK) {
            Api.reset();
            InitArea.reset();
            AccountArea.reset();
            RealNameArea.reset();
            PayArea.reset();
            PlainArea.reset();
            EcologyArea.reset();
            QrLogin.reset();
            FusionArea.reset();
            FunnelArea.reset();
        }
    }

    static void registerAll() {
        InitArea.register(API);
        AccountArea.register(API);
        RealNameArea.register(API);
        PayArea.register(API, PLAIN);
        PlainArea.register(PLAIN);
        EcologyArea.register(PLAIN);
        QrLogin.register(API, PLAIN);
        FusionArea.register(FUSION);
        FunnelArea.register(FUNNEL);
    }

    // ---------------------------------------------------------------- settings and keys

    private static Properties loadConfig() throws Exception {
        String given = System.getProperty("standin.config");
        File f = given != null ? new File(given) : null;
        if (f == null) {
            for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File c = new File(dir, CONFIG);
                if (c.isFile()) {
                    f = c;
                    break;
                }
            }
        }
        if (f == null || !f.isFile()) {
            throw new IllegalStateException(CONFIG + " not found from " + System.getProperty("user.dir"));
        }
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        root = f.getAbsoluteFile().getParentFile().getParentFile().getParentFile().getParentFile();
        return p;
    }

    private static int port(String hostOrUrl) {
        if (hostOrUrl == null || hostOrUrl.trim().isEmpty()) {
            throw new IllegalStateException("a host setting is missing in " + CONFIG);
        }
        String s = hostOrUrl.trim();
        if (s.contains("://")) {
            return URI.create(s).getPort();
        }
        return Integer.parseInt(s.substring(s.lastIndexOf(':') + 1).replaceAll("/.*", ""));
    }

    static String setting(String key) {
        return conf.getProperty(key);
    }

    /** http://LELAN_PLAIN_HOST, for links the replies carry (images, files, pages). */
    static String plainBase() {
        return "http://" + conf.getProperty("LELAN_PLAIN_HOST", "127.0.0.1");
    }

    /** The signing key of the clear and RH requests and of the fusion server: TALDALIA_APPKEY as Util.getAppKey reads it. */
    static String appKey() {
        return "" + conf.getProperty("TALDALIA_APPKEY");
    }

    /** The versionUpdate secret (NativeUtils.hfuSILfz: LELAN_UPDATE_KEY). */
    static String updateKey() {
        return conf.getProperty("LELAN_UPDATE_KEY", "");
    }

    /**
     * The app secret that signs the API host's inner params: LELAN_APP_SECRET from the game setting, else the
     * manifest meta-data of that name, else "" (what getSign gets when CommonParameter holds none).
     */
    static String appSecret() {
        String s = conf.getProperty("LELAN_APP_SECRET");
        if (s == null) {
            s = manifestMeta("LELAN_APP_SECRET");
        }
        return s == null ? "" : s;
    }

    static String manifestMeta(String name) {
        try {
            File m = new File(root, "src/main/AndroidManifest.xml");
            String xml = new String(java.nio.file.Files.readAllBytes(m.toPath()), StandardCharsets.UTF_8);
            Matcher x = Pattern.compile("android:name=\"" + Pattern.quote(name) + "\"\\s+android:value=\"([^\"]*)\"").matcher(xml);
            return x.find() ? x.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static void log(String s) {
        if (verbose || s.contains("rejected") || s.contains("failed")) {
            System.out.println("[stand-in] " + s);
        }
    }

    // ---------------------------------------------------------------- test accessors: init and settings

    /** Sets a field of the init reply's data (e.g. "activation_test", "visitor_duration", "pay_sdk"). */
    public static void setInit(String key, String value) {
        synchronized (LOCK) {
            InitArea.INIT.put(key, value);
        }
    }

    /** A server-side policy: login_bind_phone (hard|medium|gentle, default gentle), pay_type (1 web pay, 4; default 1). */
    public static void setSetting(String key, String value) {
        synchronized (LOCK) {
            PlainArea.SETTINGS.put(key, value);
        }
    }

    /** Turns every sign check (API host, clear hosts, fusion, funnel) on or off (on by default). */
    public static void setSignCheck(boolean on) {
        Api.signCheck = on;
    }

    /** The captcha kind (taldalia|tencent) that /sdk/config names for func login|reg|sms. */
    public static void setCaptchaKind(String func, String kind) {
        synchronized (LOCK) {
            InitArea.CAPTCHA_KIND.put(func, kind);
        }
    }

    /** Makes the requests of func (login|reg|sms) answer code (2604 or 2605) until they carry a valid captcha; 0 turns it off. */
    public static void requireCaptcha(String func, int code) {
        synchronized (LOCK) {
            if (code == 0) {
                InitArea.CAPTCHA_REQUIRED.remove(func);
            } else {
                InitArea.CAPTCHA_REQUIRED.put(func, code);
            }
        }
    }

    /** The code drawn in the last image captcha issued for func (login|reg|sms). */
    public static String captchaCode(String func) {
        synchronized (LOCK) {
            return InitArea.lastCaptcha(func);
        }
    }

    // ---------------------------------------------------------------- accounts

    /** The last SMS code issued to phone (any sms_type), or null. */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            return AccountArea.lastSms(phone, null);
        }
    }

    /** The last SMS code issued to phone for sms_type (phone_reg_login|findpwd_auth|phone_bind_auth), or null. */
    public static String smsCode(String phone, String smsType) {
        synchronized (LOCK) {
            return AccountArea.lastSms(phone, smsType);
        }
    }

    /** Creates an account as a manual registration would; returns its uid (account_id). */
    public static String createAccount(String name, String password) {
        synchronized (LOCK) {
            return AccountArea.create(name, password, "", "4").uid;
        }
    }

    /** Creates an account with a bound phone number; returns its uid. */
    public static String createAccount(String name, String password, String phone) {
        synchronized (LOCK) {
            return AccountArea.create(name, password, phone, "4").uid;
        }
    }

    /** The phone number of this device's SIM, which one-key tokens stand for when none was registered (null: none). */
    public static void setSimPhone(String phone) {
        synchronized (LOCK) {
            AccountArea.simPhone = phone;
        }
    }

    /** The uid of the account with this name or bound phone, or null. */
    public static String accountUid(String nameOrPhone) {
        synchronized (LOCK) {
            AccountArea.Account a = AccountArea.byNameOrPhone(nameOrPhone);
            return a == null ? null : a.uid;
        }
    }

    /** The account's current login token, or null. */
    public static String accountToken(String uid) {
        synchronized (LOCK) {
            AccountArea.Account a = AccountArea.BY_UID.get(uid);
            return a == null ? null : a.token;
        }
    }

    /** The account's password, phone, real name state etc. as a map (a copy). */
    public static Map<String, String> account(String uid) {
        synchronized (LOCK) {
            AccountArea.Account a = AccountArea.BY_UID.get(uid);
            return a == null ? null : a.describe();
        }
    }

    /** Makes the account's current token answer 1003 (expired) until it is refreshed. */
    public static void expireToken(String uid) {
        synchronized (LOCK) {
            AccountArea.Account a = AccountArea.BY_UID.get(uid);
            if (a != null) {
                a.tokenExpired = true;
            }
        }
    }

    /** Makes every token the account was given unknown (a login or call with one answers 1006). */
    public static void revokeTokens(String uid) {
        synchronized (LOCK) {
            AccountArea.revokeTokens(uid);
        }
    }

    /** Lets the one-key login/binding stand-in's phoneToken (or accessCode) stand for this phone number. */
    public static void registerOneKeyToken(String phoneToken, String phone) {
        synchronized (LOCK) {
            AccountArea.ONE_KEY.put(phoneToken, phone);
        }
    }

    /** Lets a WeChat/QQ/TapTap auth code or token (kind wechat|qq|tap) stand for that platform's user openId. */
    public static void registerThirdPartyCode(String kind, String code, String openId) {
        synchronized (LOCK) {
            AccountArea.THIRD_PARTY.put(kind + ":" + code, openId);
        }
    }

    /** Adds an unused activation code (activation test). */
    public static void addActivationCode(String code) {
        synchronized (LOCK) {
            AccountArea.ACTIVATION_CODES.put(code, "");
        }
    }

    /** Sets the account's unread count of a float-ball message type (customer_service|notice|gift|account). */
    public static void setSphereMessage(String uid, String type, int num) {
        synchronized (LOCK) {
            AccountArea.sphere(uid).put(type, num);
        }
    }

    /** Turns the red-packet activity on (with its name) or off (name null). */
    public static void setRedPacketActivity(String name) {
        synchronized (LOCK) {
            AccountArea.redActivity = name;
        }
    }

    // ---------------------------------------------------------------- real name and play time

    /** Seconds of play time the server has recorded for the account under type (1 visitor, 2 minor, 3 other). */
    public static long playSeconds(String uid, String type) {
        synchronized (LOCK) {
            return RealNameArea.seconds(uid, type);
        }
    }

    /** Records play time the server was sent earlier today (one report of seconds under type 1, 2 or 3). */
    public static void addPlayTime(String uid, String type, long seconds) {
        synchronized (LOCK) {
            RealNameArea.record(uid, type, seconds);
        }
    }

    /** Verifies the account's real name as an earlier submission would; returns the age, or -1 for a bad ID number. */
    public static int verifyRealName(String uid, String cardName, String cardId) {
        synchronized (LOCK) {
            return RealNameArea.verify(uid, cardName, cardId);
        }
    }

    // ---------------------------------------------------------------- pay

    /** Marks the order paid; the query then answers 0. Returns false for an unknown order. */
    public static boolean markPaid(String orderId) {
        synchronized (LOCK) {
            return PayArea.markPaid(orderId);
        }
    }

    /** The order (order_id, account_id, amount, product_id, subject, paid...) or null. */
    public static Map<String, String> order(String orderId) {
        synchronized (LOCK) {
            PayArea.Order o = PayArea.ORDERS.get(orderId);
            return o == null ? null : o.describe();
        }
    }

    /** The ids of all orders, oldest first. */
    public static List<String> orderIds() {
        synchronized (LOCK) {
            return new ArrayList<>(PayArea.ORDERS.keySet());
        }
    }

    // ---------------------------------------------------------------- announcement, update, red dot, reward codes

    /** Sets the announcement shown after login (title null: none, the reply then says code 0). */
    public static void setAnnouncement(String title, String content) {
        synchronized (LOCK) {
            PlainArea.setAnnouncement(title, content);
        }
    }

    /** Offers an update to sdkVersion with a small file to download (served on the plain host); null: no update. */
    public static void setUpdate(String sdkVersion, String content, boolean force) {
        synchronized (LOCK) {
            PlainArea.setUpdate(sdkVersion, content, force);
        }
    }

    /** Turns the account-centre red dot (a coupon) on or off. */
    public static void setRedDot(boolean coupon) {
        synchronized (LOCK) {
            PlainArea.redDotCoupon = coupon;
        }
    }

    /** Adds a reward QR code that /sdk/qrcode/info answers for. */
    public static void addRewardCode(String rewardCode, String rewardItem, String jumpUrl) {
        synchronized (LOCK) {
            PlainArea.addRewardCode(rewardCode, rewardItem, jumpUrl);
        }
    }

    /** The bodies the clear host received on a path (e.g. "/sdk/upload_step", "/rh/data/report"), oldest first. */
    public static List<Map<String, String>> received(String path) {
        synchronized (LOCK) {
            List<Map<String, String>> l = PlainArea.RECEIVED.get(path);
            return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(l);
        }
    }

    // ---------------------------------------------------------------- scan and QR login

    /** Issues a scan-login code as another device would show it; returns the QR text (Base64 of its JSON). */
    public static String issueScanCode(boolean withSdkVer) {
        synchronized (LOCK) {
            return QrLogin.issue(withSdkVer, null).content;
        }
    }

    /** The state of a scan-login code (issued|scan_connect|scan_success|confirmed|cancelled) or null. */
    public static String scanCodeState(String contentOrId) {
        synchronized (LOCK) {
            QrLogin.Code c = QrLogin.find(contentOrId);
            return c == null ? null : c.state;
        }
    }

    /** The uid that scanned the code, or null. */
    public static String scanCodeAccount(String contentOrId) {
        synchronized (LOCK) {
            QrLogin.Code c = QrLogin.find(contentOrId);
            return c == null ? null : c.uid;
        }
    }

    /** The ids of the QR codes shown to websocket clients, oldest first. */
    public static List<String> shownQrCodes() {
        synchronized (LOCK) {
            return QrLogin.shownIds();
        }
    }

    /** The QR text of a code (what a scanning device reads). */
    public static String qrContent(String qrId) {
        synchronized (LOCK) {
            QrLogin.Code c = QrLogin.find(qrId);
            return c == null ? null : c.content;
        }
    }

    /** Confirms the QR login of code qrId for the account uid: the showing client gets qrcodeAuthLogin. */
    public static boolean confirmQrLogin(String qrId, String uid) {
        synchronized (LOCK) {
            return QrLogin.confirm(qrId, uid);
        }
    }

    /** Sends the error action to the client showing qrId. */
    public static boolean failQrLogin(String qrId) {
        synchronized (LOCK) {
            return QrLogin.fail(qrId);
        }
    }

    // ---------------------------------------------------------------- ecology (RH host)

    /** Adds a game role to the ecology role list. */
    public static void addRole(String uid, String productName, String srvId, String srvName, int rid, String name,
                               int lev, int power, int money) {
        synchronized (LOCK) {
            EcologyArea.addRole(uid, productName, srvId, srvName, rid, name, lev, power, money);
        }
    }

    /** Records a role's daily value of a report field (open_day counts from the server's open day). */
    public static void addReportValue(int rid, String fieldKey, int openDay, int val) {
        synchronized (LOCK) {
            EcologyArea.addReportValue(rid, fieldKey, openDay, val);
        }
    }

    /** Lists only the first count report fields (power, money, level) in the report config. */
    public static void setReportFields(int count) {
        synchronized (LOCK) {
            EcologyArea.setReportFields(count);
        }
    }

    /** Records a time-list entry (a server's back time) for srvId. */
    public static void addBackTime(String srvId, String backDate, String backTime, int status) {
        synchronized (LOCK) {
            EcologyArea.addBackTime(srvId, backDate, backTime, status);
        }
    }

    /** Sets a field of the RH setting reply (e.g. "wechat_status" to "1"). */
    public static void setRhSetting(String key, String value) {
        synchronized (LOCK) {
            EcologyArea.RH_SETTING.put(key, value);
        }
    }

    /** The zone state of a device (started zone extension) or null. */
    public static String zoneOf(String deviceId) {
        synchronized (LOCK) {
            return EcologyArea.ZONES.get(deviceId);
        }
    }

    // ---------------------------------------------------------------- fusion server and funnel

    /** The ad reward callbacks the fusion server accepted (trans_id, user_id, extra...), oldest first. */
    public static List<Map<String, String>> adRewards() {
        synchronized (LOCK) {
            return new ArrayList<>(FusionArea.REWARDS.values());
        }
    }

    /** The fusion user id given to a channel account (uid), or 0. */
    public static long fusionUserId(String uid) {
        synchronized (LOCK) {
            FusionArea.User u = FusionArea.USERS.get(uid);
            return u == null ? 0 : u.userId;
        }
    }

    /** The app starts the fusion server was told of (packageName, dev_str, appID...), oldest first. */
    public static List<Map<String, String>> appStarts() {
        synchronized (LOCK) {
            return new ArrayList<>(FusionArea.APP_STARTS);
        }
    }

    /** Turns the funnel switch (funnelUp) on or off; on by default. */
    public static void setFunnelSwitch(boolean on) {
        FunnelArea.switchOn = on;
    }

    /** The funnel reports received (each the request's params), oldest first. */
    public static List<Map<String, String>> funnelReports() {
        synchronized (LOCK) {
            return new ArrayList<>(FunnelArea.REPORTS);
        }
    }
}
