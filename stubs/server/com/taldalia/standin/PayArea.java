// Stand-in for the SDK's pay endpoints (API host) and web pay page (clear host); test code.
package com.taldalia.standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * /sdk/pay/setting (pay_type), /sdk/pay/submit (creates an order, answers the external_order_payload),
 * /sdk/pay/query (0 once paid, 2301 while unpaid), /sdk/pay/minor_check (minor pay limits) and the web pay page
 * /h5/pay (creates the order from its query, hands the id to the app's androidjs bridge and offers the wallets),
 * /h5/pay/cashier (order_id, way wechat|alipay: records the way and sends the page on to the wallet app's URL).
 * An order stays unpaid: only a test's StandInServer.markPaid(orderId) pays it.
 * Minor limits (by the verified age): under 8 no pay (2212); 8-15 at most 50 a payment (2213) and 200 a month
 * (2215); 16-17 at most 100 and 400. Not verified: 2214 unless the init setting auth_pay is "gentle".
 */
final class PayArea {

    static final class Order {
        String id;
        String uid;
        BigDecimal amount;
        String productId;
        String subject;
        String roleId;
        String srvId;
        String notifyUrl;
        String exdata;
        String channel;
        String way = "";
        long created = Api.now();
        long paidAt;

        Map<String, String> describe() {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("order_id", id);
            m.put("account_id", uid);
            m.put("amount", amount.toPlainString());
            m.put("product_id", productId);
            m.put("subject", subject);
            m.put("role_id", roleId);
            m.put("srv_id", srvId);
            m.put("notify_url", notifyUrl);
            m.put("exdata", exdata);
            m.put("channel", channel);
            m.put("way", way);
            m.put("created", String.valueOf(created));
            m.put("paid", String.valueOf(paidAt > 0));
            return m;
        }
    }

    static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static int seq;

    private PayArea() {
    }

    static void reset() {
        ORDERS.clear();
        seq = 0;
    }

    static void register(Http.Routes api, Http.Routes plain) {
        api.add("/sdk/pay/setting", req -> {
            Object o = AccountArea.auth(req);
            if (!(o instanceof AccountArea.Account)) {
                return o;
            }
            return Api.ok(Api.obj("pay_type", PlainArea.setting("pay_type", "1")));
        });
        api.add("/sdk/pay/submit", PayArea::submit);
        api.add("/sdk/pay/query", PayArea::query);
        api.add("/sdk/pay/minor_check", PayArea::minorCheck);
        plain.add("/h5/pay", PayArea::page);
        plain.add("/h5/pay/cashier", PayArea::cashier);
    }

    static boolean markPaid(String orderId) {
        Order o = ORDERS.get(orderId);
        if (o == null) {
            return false;
        }
        if (o.paidAt == 0) {
            o.paidAt = Api.now();
        }
        return true;
    }

    private static Order newOrder(AccountArea.Account a, Map<String, String> p, String channel) {
        Order o = new Order();
        o.id = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
        o.uid = a.uid;
        o.amount = new BigDecimal(p.get("amount").trim());
        o.productId = p.get("product_id");
        o.subject = p.getOrDefault("subject", "");
        o.roleId = p.getOrDefault("role_id", "");
        o.srvId = p.getOrDefault("srv_id", "");
        o.notifyUrl = p.getOrDefault("notify_url", "");
        o.exdata = p.getOrDefault("exdata", "");
        o.channel = channel;
        ORDERS.put(o.id, o);
        return o;
    }

    /** null when amount and product are usable, else why not. */
    private static String badOrder(Map<String, String> p) {
        try {
            if (new BigDecimal(p.getOrDefault("amount", "").trim()).signum() <= 0) {
                return "amount must be positive";
            }
        } catch (Exception e) {
            return "amount invalid";
        }
        String product = p.get("product_id");
        return product == null || product.isEmpty() ? "product_id missing" : null;
    }

    private static Object submit(Http.Req req) {
        Object a = AccountArea.auth(req);
        if (!(a instanceof AccountArea.Account)) {
            return a;
        }
        String bad = badOrder(req.inner);
        if (bad != null) {
            return Api.err(1000, bad);
        }
        Order o = newOrder((AccountArea.Account) a, req.inner, req.params.getOrDefault("payment_type", "momoyu"));
        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("body", o.subject);
        payload.put("cp_user_id", o.uid);
        payload.put("custom_callback_info", o.exdata);
        payload.put("notify_url", o.notifyUrl);
        payload.put("order_no", o.id);
        payload.put("product_id", o.productId);
        payload.put("subject", o.subject);
        payload.put("total_amount", o.amount.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString());
        payload.put("trade_time", String.valueOf(o.created));
        payload.put("valid_time", "900");
        payload.put("sign_type", "MD5");
        payload.put("sign", Crypto.md5(Crypto.sortedString(payload) + StandInServer.appKey()));
        JsonObject ext = new JsonObject();
        for (Map.Entry<String, String> e : payload.entrySet()) {
            if (e.getKey().equals("total_amount") || e.getKey().equals("trade_time") || e.getKey().equals("valid_time")) {
                ext.addProperty(e.getKey(), Long.parseLong(e.getValue()));
            } else {
                ext.addProperty(e.getKey(), e.getValue());
            }
        }
        return Api.ok(Api.obj("order_id", o.id, "external_order_payload", ext));
    }

    private static Object query(Http.Req req) {
        Object a = AccountArea.auth(req);
        if (!(a instanceof AccountArea.Account)) {
            return a;
        }
        Order o = ORDERS.get(req.p("order_id"));
        if (o == null || !o.uid.equals(((AccountArea.Account) a).uid)) {
            return Api.err(2302, "order not found");
        }
        return o.paidAt > 0 ? Api.env(0, "paid", null) : Api.err(2301, "order not paid");
    }

    private static Object minorCheck(Http.Req req) {
        Object o = AccountArea.auth(req);
        if (!(o instanceof AccountArea.Account)) {
            return o;
        }
        String uid = ((AccountArea.Account) o).uid;
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.p("amount").trim());
        } catch (Exception e) {
            return Api.err(1000, "amount invalid");
        }
        if (!RealNameArea.isReal(uid)) {
            return "gentle".equals(InitArea.INIT.get("auth_pay")) ? Api.env(0, "pay allowed", null)
                    : Api.err(2214, "verify your real name before paying");
        }
        int age = RealNameArea.age(uid);
        if (age >= 18) {
            return Api.env(0, "pay allowed", null);
        }
        if (age < 8) {
            return Api.err(2212, "players under 8 cannot pay");
        }
        BigDecimal single = new BigDecimal(age < 16 ? 50 : 100);
        BigDecimal month = new BigDecimal(age < 16 ? 200 : 400);
        if (amount.compareTo(single) > 0) {
            return Api.err(2213, "a single payment may not exceed " + single);
        }
        if (paidThisMonth(uid).add(amount).compareTo(month) > 0) {
            return Api.err(2215, "payments this month may not exceed " + month);
        }
        return Api.env(0, "pay allowed", null);
    }

    private static BigDecimal paidThisMonth(String uid) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long from = c.getTimeInMillis() / 1000;
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : ORDERS.values()) {
            if (o.uid.equals(uid) && o.paidAt >= from) {
                sum = sum.add(o.amount);
            }
        }
        return sum;
    }

    /** The web pay page: the query is not URL-encoded (StringUtils.getUrlParamsByMap) and signed with the app secret. */
    private static Object page(Http.Req req) throws Exception {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = req.rawQuery == null ? "" : req.rawQuery;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i >= 0) {
                String v = pair.substring(i + 1);
                try {
                    v = java.net.URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
                } catch (Exception ignored) {
                    // raw text as sent
                }
                q.put(pair.substring(0, i), v);
            }
        }
        String sign = q.remove("sign");
        String why = null;
        if (Api.signCheck && sign == null) {
            why = "sign missing";
        } else if (Api.signCheck) {
            String expect = Crypto.getSign(Crypto.sortedString(q), StandInServer.appSecret());
            if (!expect.equalsIgnoreCase(sign)) {
                why = "sign error";
            }
        }
        Http.Req auth = new Http.Req();
        auth.inner = q;
        Object a = why != null ? null : AccountArea.auth(auth);
        if (why == null && !(a instanceof AccountArea.Account)) {
            why = "login expired";
        }
        if (why == null) {
            why = badOrder(q);
        }
        if (why != null) {
            return Http.Reply.html("<html><body><p>" + why + "</p><script>"
                    + "if(window.androidjs){window.androidjs.messages(JSON.stringify({action:'GoBack',message:'" + why + "'}));}"
                    + "</script></body></html>");
        }
        Order o = newOrder((AccountArea.Account) a, q, "web");
        String cashier = StandInServer.plainBase() + "/h5/pay/cashier?order_id=" + o.id + "&way=";
        return Http.Reply.html("<html><head><meta charset='utf-8'><title>Pay</title></head><body>"
                + "<p>Order " + o.id + "</p><p>" + esc(o.subject) + "</p><p>" + o.amount.toPlainString() + "</p>"
                + "<a id='wechat' href='" + cashier + "wechat'>WeChat Pay</a> <a id='alipay' href='" + cashier + "alipay'>Alipay</a>"
                + "<script>if(window.androidjs){window.androidjs.messages(JSON.stringify({action:'OrderId',message:'" + o.id + "'}));"
                + "window.androidjs.messages(JSON.stringify({action:'show',message:'Payment'}));}"
                + "</script></body></html>");
    }

    /** The chosen wallet: an H5 pay hands over to the wallet app by its URL scheme, carrying the order. */
    private static Object cashier(Http.Req req) throws Exception {
        Order o = ORDERS.get(req.p("order_id"));
        String way = req.p("way");
        String to;
        if (o == null || o.paidAt > 0) {
            to = null;
        } else if ("wechat".equals(way)) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("prepayid", "wx" + o.id);
            p.put("package", o.amount.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString());
            p.put("noncestr", Crypto.randomKey());
            p.put("sign", Crypto.md5(Crypto.sortedString(p) + StandInServer.appKey()));
            to = "weixin://wap/pay?" + java.net.URLEncoder.encode(Crypto.sortedString(p), "UTF-8");
        } else if ("alipay".equals(way)) {
            String qr = StandInServer.plainBase() + "/h5/pay/cashier?order_id=" + o.id + "&way=alipay";
            to = "alipays://platformapi/startapp?saId=10000007&qrcode=" + java.net.URLEncoder.encode(qr, "UTF-8");
        } else {
            to = null;
        }
        if (to == null) {
            return Http.Reply.html("<html><body><p>no such unpaid order or way</p><script>"
                    + "if(window.androidjs){window.androidjs.messages(JSON.stringify({action:'GoBack',message:'no order'}));}"
                    + "</script></body></html>");
        }
        o.way = way;
        return Http.Reply.html("<html><body><p>Opening " + way + " for " + o.id + "</p>"
                + "<script>location.href='" + to + "';</script></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
