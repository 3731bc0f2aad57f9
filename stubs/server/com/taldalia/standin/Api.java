// Stand-in for the transport of the SDK's API host (LELAN_API_HOST): RSA init, AES payloads, signs; test code.
package com.taldalia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API host. A request carries app_id, sdk_ver, dev_str and encrypt_params. For /sdk/init encrypt_params is
 * RSA (public key) and the reply is {"data": private-key blocks}; everything else is AES with the randStr that the
 * init reply handed to that device, and every reply is {"data":"Base64 AES of {code,message,msg,data}"}.
 * The inner params must carry sign = md5(sorted string + app secret) (NativeUtils.getSign).
 */
final class Api {

    static final String INIT_PATH = "/sdk/init";
    /** Keys that ParamBuilder always puts into the inner map; a null value there is dropped by Gson but signed as "". */
    private static final String[] COMMON_KEYS = {"source_mod", "os_type", "device_type", "os_ver", "carrier", "network",
            "oaid", "imei", "mac", "project_id", "app_id", "is_visitor", "android_id", "dev_str", "sdk_ver", "ts",
            "server_dev_str", "gyroscope", "versionName"};

    /** randStr per device (dev_str), newest last; earlier keys stay readable for requests still on their way. */
    private static final Map<String, String> KEYS = new LinkedHashMap<>();
    private static final List<String> OLD_KEYS = new ArrayList<>();
    static boolean signCheck = true;

    private Api() {
    }

    static void reset() {
        synchronized (KEYS) {
            KEYS.clear();
            OLD_KEYS.clear();
        }
        signCheck = true;
    }

    static String newKey(String devStr) {
        String key = Crypto.randomKey();
        synchronized (KEYS) {
            String old = KEYS.remove(devStr);
            if (old != null) {
                OLD_KEYS.add(old);
                if (OLD_KEYS.size() > 32) {
                    OLD_KEYS.remove(0);
                }
            }
            KEYS.put(devStr, key);
        }
        return key;
    }

    static final Http.Host HOST = (req, routes) -> {
        Http.Handler h = routes.find(req.path);
        if (h == null) {
            StandInServer.log("no route " + req.method + " " + req.path);
            return Http.json(404, env(404, "no such path " + req.path, null));
        }
        boolean init = INIT_PATH.equals(req.path) || req.path.equals(INIT_PATH + "/");
        String enc = req.params.get("encrypt_params");
        String key = null;
        if (enc != null && !enc.isEmpty()) {
            String plain = null;
            if (init) {
                plain = Crypto.rsaDecrypt(enc);
            } else {
                for (String k : candidateKeys(req.params.get("dev_str"))) {
                    try {
                        plain = Crypto.aesDecrypt(enc, k);
                        JsonParser.parseString(plain).getAsJsonObject();
                        key = k;
                        break;
                    } catch (Exception e) {
                        plain = null;
                    }
                }
                if (plain == null) {
                    // no "data" member: the client reads this reply in clear
                    return Http.json(200, env(1000, "encrypt_params cannot be read: init first", null));
                }
            }
            req.inner = Http.flat(JsonParser.parseString(plain).getAsJsonObject());
        } else {
            return Http.json(200, env(1000, "encrypt_params missing", null));
        }
        JsonObject envelope;
        String why = signCheck ? checkSign(req.inner) : null;
        if (why != null) {
            StandInServer.log("sign rejected on " + req.path + ": " + why);
            envelope = env(1000, "sign error", null);
        } else {
            synchronized (StandInServer.LOCK) {
                Object r = h.handle(req);
                if (!(r instanceof JsonObject)) {
                    return Http.toReply(r);
                }
                envelope = (JsonObject) r;
            }
        }
        String text = Http.GSON.toJson(envelope);
        JsonObject outer = new JsonObject();
        if (init) {
            outer.addProperty("data", Crypto.rsaPrivateEncrypt(text));
        } else {
            if (key == null) {
                List<String> keys = candidateKeys(req.params.get("dev_str"));
                key = keys.isEmpty() ? null : keys.get(0);
            }
            if (key == null) {
                return Http.json(200, envelope);
            }
            outer.addProperty("data", Crypto.aesEncrypt(text, key));
        }
        return Http.json(200, outer);
    };

    private static List<String> candidateKeys(String devStr) {
        List<String> keys = new ArrayList<>();
        synchronized (KEYS) {
            if (devStr != null && KEYS.containsKey(devStr)) {
                keys.add(KEYS.get(devStr));
            }
            List<String> all = new ArrayList<>(OLD_KEYS);
            all.addAll(KEYS.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                if (!keys.contains(all.get(i))) {
                    keys.add(all.get(i));
                }
            }
        }
        return keys;
    }

    /** null when the sign is right, else why not. */
    static String checkSign(Map<String, String> inner) {
        Map<String, String> signed = new LinkedHashMap<>(inner);
        String sign = signed.remove("sign");
        if (sign == null || sign.isEmpty()) {
            return "no sign";
        }
        for (String k : COMMON_KEYS) {
            if (!signed.containsKey(k)) {
                signed.put(k, "");
            }
        }
        String str = Crypto.sortedString(signed);
        String expect = Crypto.getSign(str, StandInServer.appSecret());
        return expect.equalsIgnoreCase(sign) ? null : "got " + sign + ", expected " + expect + " over " + str;
    }

    // ---- envelopes and JSON ----

    static JsonObject env(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        if (data != null) {
            o.add("data", json(data));
        }
        return o;
    }

    static JsonObject ok(Object data) {
        return env(0, "success", data);
    }

    static JsonObject err(int code, String message) {
        return env(code, message, null);
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add(String.valueOf(kv[i]), json(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(json(item));
        }
        return a;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return Http.GSON.toJsonTree(v);
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (Exception e2) {
                return def;
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
