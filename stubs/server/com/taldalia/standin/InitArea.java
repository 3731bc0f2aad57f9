// Stand-in for the SDK API host's init, SDK config, captcha and device endpoints; test code.
package com.taldalia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * /sdk/init (hands out a fresh randStr and the init settings), /sdk/config (captcha kinds), /sdk/captcha/number
 * (image captcha), /sdk/device/id, /sdk/device/facility_info, /sdk/user/protocol, /sdk/upload.
 * Captcha: a func (login|reg|sms) set by a test answers 2604/2605 until the request carries ticket and rand_str;
 * the image captcha's ticket is "&lt;android_id&gt;:&lt;func&gt;" and rand_str the drawn code.
 */
final class InitArea {

    static final Map<String, String> INIT = new LinkedHashMap<>();
    static final Map<String, String> CAPTCHA_KIND = new HashMap<>();
    static final Map<String, Integer> CAPTCHA_REQUIRED = new HashMap<>();
    /** ticket (android_id:func) -> drawn code */
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Map<String, String> LAST_CAPTCHA = new HashMap<>();
    /** dev_str -> server_dev_str */
    private static final Map<String, String> DEVICE_IDS = new HashMap<>();
    private static final Map<String, Map<String, String>> FACILITIES = new HashMap<>();
    private static final String[] INT_FIELDS = {"nonage_duration"};

    private InitArea() {
    }

    static {
        reset();
    }

    static void reset() {
        INIT.clear();
        String[] defaults = {"logo", "hidden", "suspension", "display", "user_protocol", "hidden", "auth_name", "gentle",
                "auth_pay", "gentle", "bind_phone", "hidden", "account_reg", "display", "pay_warning", "hidden",
                "first_page", "account_login", "maintain", "hidden", "notice", "hidden", "maintain_brief", "",
                "notice_brief", "", "kf_qq_number", "", "no_code_brief", "", "card_auth_name", "hidden", "help", "display",
                "one_key_login", "hidden", "is_force_up", "hidden", "download_url", "", "up_memo", "", "visitor", "hidden",
                "visitor_pay", "hidden", "visitor_duration", "60", "nonage_duration", "60",
                "nonage_time_st", "2020-01-01 22:00:00", "nonage_time_end", "2020-01-01 08:00:00", "adult", "hidden",
                "captcha", "hidden", "captcha_common", "hidden", "wechat_auth", "hidden", "qq_auth", "hidden",
                "auth_name_duration", "0", "bind_phone_gift", "hidden", "activation_test", "hidden",
                "internal_experience", "hidden", "protocol_version", "1", "pay_sdk", "other", "legal_agreement", "hidden",
                "qrcode_auth_login", "display"};
        for (int i = 0; i < defaults.length; i += 2) {
            INIT.put(defaults[i], defaults[i + 1]);
        }
        CAPTCHA_KIND.clear();
        CAPTCHA_KIND.put("login", "taldalia");
        CAPTCHA_KIND.put("reg", "taldalia");
        CAPTCHA_KIND.put("sms", "taldalia");
        CAPTCHA_REQUIRED.clear();
        CAPTCHAS.clear();
        LAST_CAPTCHA.clear();
        DEVICE_IDS.clear();
        FACILITIES.clear();
    }

    static void register(Http.Routes api) {
        api.add(Api.INIT_PATH, InitArea::init);
        api.add("/sdk/config", req -> {
            JsonObject captcha = Api.obj("reg", CAPTCHA_KIND.get("reg"), "sms", CAPTCHA_KIND.get("sms"),
                    "login", CAPTCHA_KIND.get("login"));
            return Api.ok(Api.obj("captcha", captcha));
        });
        api.add("/sdk/captcha/number", InitArea::numberCaptcha);
        api.add("/sdk/device/id", InitArea::deviceId);
        api.add("/sdk/device/facility_info", req -> {
            FACILITIES.put(req.p("dev_str"), new LinkedHashMap<>(req.inner));
            return Api.ok(null);
        });
        api.add("/sdk/user/protocol", req -> Api.env(0, "protocol version " + INIT.get("protocol_version"), null));
        api.add("/sdk/upload", req -> {
            JsonObject o = Api.ok(null);
            o.addProperty("success", true);
            return o;
        });
    }

    private static Object init(Http.Req req) {
        String dev = req.params.containsKey("dev_str") ? req.params.get("dev_str") : req.p("dev_str");
        if (req.p("app_id").isEmpty() && req.params.getOrDefault("app_id", "").isEmpty()) {
            return Api.err(1000, "app_id missing");
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : INIT.entrySet()) {
            if (java.util.Arrays.asList(INT_FIELDS).contains(e.getKey())) {
                data.addProperty(e.getKey(), Api.toInt(e.getValue(), 0));
            } else {
                data.addProperty(e.getKey(), e.getValue());
            }
        }
        String base = StandInServer.plainBase();
        JsonArray agreement = new JsonArray();
        agreement.add(Api.obj("type", "用户协议", "version", Api.toInt(INIT.get("protocol_version"), 1), "url", base + "/h5/user_agreement"));
        agreement.add(Api.obj("type", "隐私协议", "version", Api.toInt(INIT.get("protocol_version"), 1), "url", base + "/h5/privacy_policy"));
        data.add("agreement", agreement);
        if (!INIT.containsKey("default_help_link")) {
            data.addProperty("default_help_link", base + "/h5/help");
        }
        data.addProperty("ts", String.valueOf(Api.now()));
        data.addProperty("randStr", Api.newKey(dev));
        return Api.ok(data);
    }

    // ---------------------------------------------------------------- captcha

    /** null when func needs no captcha or the request carries a valid one; else the 2604/2605 answer. */
    static JsonObject captchaGate(Http.Req req, String func) {
        Integer code = CAPTCHA_REQUIRED.get(func);
        if (code == null) {
            return null;
        }
        String ticket = req.p("ticket");
        String rand = req.p("rand_str");
        if (ticket.isEmpty() || rand.isEmpty()) {
            return Api.err(code, "captcha required");
        }
        String drawn = CAPTCHAS.get(ticket);
        if (drawn != null) {
            if (drawn.equalsIgnoreCase(rand.trim()) && ticket.endsWith(":" + func)) {
                CAPTCHAS.remove(ticket);
                return null;
            }
            CAPTCHAS.remove(ticket);
            return Api.err(code, "captcha wrong");
        }
        // a slider ticket (tencent) cannot be checked here; an image ticket must have been drawn first
        if ("tencent".equals(CAPTCHA_KIND.get(func)) && !ticket.contains(":")) {
            return null;
        }
        return Api.err(code, "captcha expired");
    }

    static String lastCaptcha(String func) {
        return LAST_CAPTCHA.get(func);
    }

    private static Object numberCaptcha(Http.Req req) throws Exception {
        String func = req.p("func");
        if (!"login".equals(func) && !"reg".equals(func) && !"sms".equals(func)) {
            return Api.err(1000, "func must be login, reg or sms");
        }
        String code = Crypto.randomDigits(4);
        CAPTCHAS.put(req.p("android_id") + ":" + func, code);
        LAST_CAPTCHA.put(func, code);
        return Api.ok(Api.obj("captcha", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code))));
    }

    /** The digits drawn as seven-segment figures (no fonts needed). */
    static byte[] png(String digits) throws Exception {
        int[] seg = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int w = 24, h = 40, t = 4;
        BufferedImage img = new BufferedImage(digits.length() * (w + 8) + 8, h + 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new java.awt.Color(0x33, 0x33, 0x88));
        for (int i = 0; i < digits.length(); i++) {
            int m = seg[digits.charAt(i) - '0'];
            int x = 8 + i * (w + 8), y = 8, mid = y + h / 2;
            if ((m & 1) != 0) g.fillRect(x, y, w, t);
            if ((m & 2) != 0) g.fillRect(x + w - t, y, t, h / 2);
            if ((m & 4) != 0) g.fillRect(x + w - t, mid, t, h / 2);
            if ((m & 8) != 0) g.fillRect(x, y + h - t, w, t);
            if ((m & 16) != 0) g.fillRect(x, mid, t, h / 2);
            if ((m & 32) != 0) g.fillRect(x, y, t, h / 2);
            if ((m & 64) != 0) g.fillRect(x, mid - t / 2, w, t);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- device

    private static Object deviceId(Http.Req req) {
        String dev = req.p("dev_str");
        String sid = DEVICE_IDS.get(dev);
        if (sid == null) {
            sid = "SD" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + Crypto.md5(dev + DEVICE_IDS.size()).substring(0, 16);
            DEVICE_IDS.put(dev, sid);
        }
        String sim = req.p("multi_simulator_id");
        int same = 0;
        if (!sim.isEmpty()) {
            FACILITIES.computeIfAbsent(dev, k -> new LinkedHashMap<>()).put("multi_simulator_id", sim);
            for (Map<String, String> f : FACILITIES.values()) {
                if (sim.equals(f.get("multi_simulator_id"))) {
                    same++;
                }
            }
        }
        return Api.ok(Api.obj("server_dev_str", sid, "multi_simulator_id", sim, "multi_simulator_number", same));
    }
}
