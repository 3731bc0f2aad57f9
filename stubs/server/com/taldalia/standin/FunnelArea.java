// Stand-in for the SDK funnel service at TALDALIA_FUNNEL_URL: the switch and the event reports; test code.
package com.taldalia.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /funnel/conf (appIdChannelId, packageName, extention, ts, sign = md5(sorted)) answers
 * {"code":0,"data":{"funnelUp":1|0}} from the switch; GET /sdk_funnel_event.gif records the event's params and
 * answers a 1x1 GIF.
 */
final class FunnelArea {

    static final List<Map<String, String>> REPORTS = new ArrayList<>();
    static volatile boolean switchOn = true;
    private static final byte[] GIF = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    private FunnelArea() {
    }

    static void reset() {
        REPORTS.clear();
        switchOn = true;
    }

    static void register(Http.Routes funnel) {
        funnel.add("/funnel/conf", req -> {
            Map<String, String> p = new LinkedHashMap<>(req.params);
            String sign = p.remove("sign");
            if (Api.signCheck && !Crypto.getSign(Crypto.sortedString(p), "").equalsIgnoreCase(sign == null ? "" : sign)) {
                return Api.err(1000, "sign error");
            }
            if (p.getOrDefault("appIdChannelId", "").isEmpty() && p.getOrDefault("packageName", "").isEmpty()) {
                return Api.err(1000, "appIdChannelId or packageName required");
            }
            return Api.ok(Api.obj("funnelUp", switchOn ? 1 : 0));
        });
        funnel.add("/sdk_funnel_event.gif", req -> {
            if (req.params.getOrDefault("event_code", "").isEmpty()) {
                return new Http.Reply(400, "text/plain", "event_code missing".getBytes());
            }
            REPORTS.add(new LinkedHashMap<>(req.params));
            return new Http.Reply(200, "image/gif", GIF);
        });
    }
}
