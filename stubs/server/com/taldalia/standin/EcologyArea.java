// Stand-in for the SDK's aggregation (RH) host endpoints: zones, ecology role list, reports, time list, RH setting;
// test code.
package com.taldalia.standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * /rh/start_zone, /rh/check_status (1 = success), /rh/role_info, /rh/report/config, /rh/report/analysis,
 * /rh/time_list (0 = success), /rh/setting (1 = success). All are form POSTs signed with
 * lower(sha1(sorted + TALDALIA_APPKEY)). Roles come from tests (StandInServer.addRole) and from the game's role
 * reports (/rh/data/report).
 */
final class EcologyArea {

    static final class Role {
        String uid;
        String productName;
        String srvId;
        String srvName;
        int rid;
        String name;
        int lev;
        int power;
        int money;
        String regAt;
        String logoutDate = "";
    }

    static final Map<Integer, Role> ROLES = new LinkedHashMap<>();
    /** rid -> field_key -> open_day -> val */
    private static final Map<Integer, Map<String, TreeMap<Integer, Integer>>> REPORTS = new LinkedHashMap<>();
    /** srv_id -> back_date -> [back_time, status] */
    private static final Map<String, TreeMap<String, List<String[]>>> BACK_TIMES = new LinkedHashMap<>();
    static final Map<String, String> ZONES = new LinkedHashMap<>();
    static final Map<String, String> RH_SETTING = new LinkedHashMap<>();
    private static final String[][] FIELDS = {{"power", "Power"}, {"money", "Money"}, {"lev", "Level"}};
    /** How many of FIELDS the report config lists. */
    private static int reportFields = FIELDS.length;

    private EcologyArea() {
    }

    static {
        reset();
    }

    static void reset() {
        ROLES.clear();
        REPORTS.clear();
        reportFields = FIELDS.length;
        BACK_TIMES.clear();
        ZONES.clear();
        RH_SETTING.clear();
        String[] d = {"wechat_status", "0", "qq_status", "0", "ali_status", "0", "taptap_status", "0",
                "le_lan_taptap_update_status", "0", "le_lan_ali_secret", "", "le_lan_wechat_app_id", "",
                "le_lan_qq_app_id", "", "le_lan_taptap_client_id", "", "le_lan_taptap_client_token", ""};
        for (int i = 0; i < d.length; i += 2) {
            RH_SETTING.put(d[i], d[i + 1]);
        }
    }

    static void register(Http.Routes plain) {
        plain.add("/rh/start_zone", signed(req -> {
            String device = req.params.getOrDefault("deviceID", "");
            String ext = req.params.getOrDefault("extension", "");
            if (device.isEmpty() || ext.isEmpty()) {
                return Api.err(0, "deviceID and extension are required");
            }
            ZONES.put(device, ext);
            return Api.env(1, "success", null);
        }, 0, "extension", "deviceID"));
        plain.add("/rh/check_status", signed(req -> {
            String ext = req.params.getOrDefault("extension", "");
            return ZONES.containsValue(ext) ? Api.env(1, "success", null) : Api.err(2, "zone not started");
        }, 0, "extension"));
        plain.add("/rh/role_info", signed(EcologyArea::roleInfo, 1000, "keyword", "srv_id", "product_name"));
        plain.add("/rh/report/config", signed(EcologyArea::reportConfig, 1000, "product_name", "rid"));
        plain.add("/rh/report/analysis", signed(EcologyArea::reportAnalysis, 1000, "product_name", "rid", "srv_id",
                "filter_field_key", "filter_field_val", "field_key"));
        plain.add("/rh/time_list", signed(EcologyArea::timeList, 1000, "srv_id", "product_name"));
        plain.add("/rh/setting", signed(req -> {
            JsonObject data = new JsonObject();
            for (Map.Entry<String, String> e : RH_SETTING.entrySet()) {
                if (e.getKey().endsWith("_status")) {
                    data.addProperty(e.getKey(), Api.toInt(e.getValue(), 0));
                } else {
                    data.addProperty(e.getKey(), e.getValue());
                }
            }
            return Api.env(1, "success", data);
        }, 0, "sdkVersionCode", "pack_distribute"));
    }

    /** Wraps a handler with the RH sign check; a wrong sign answers failCode. */
    private static Http.Handler signed(Http.Handler h, int failCode, String... maybeNull) {
        return req -> {
            PlainArea.record(req);
            String bad = PlainArea.rhSignError(req, maybeNull);
            return bad != null ? Api.err(failCode, bad) : h.handle(req);
        };
    }

    private static JsonObject withTs(JsonObject envelope) {
        envelope.addProperty("ts", String.valueOf(Api.now()));
        return envelope;
    }

    static void addRole(String uid, String productName, String srvId, String srvName, int rid, String name,
                        int lev, int power, int money) {
        Role r = ROLES.get(rid);
        if (r == null) {
            r = new Role();
            r.rid = rid;
            r.regAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            ROLES.put(rid, r);
        }
        r.uid = uid;
        r.productName = productName;
        r.srvId = srvId;
        r.srvName = srvName;
        r.name = name;
        r.lev = lev;
        r.power = power;
        r.money = money;
    }

    /** Takes a role from the game's role report when it names one (roleID/role_id, roleName/role_name, serverID/srv_id...). */
    static void roleFromReport(Map<String, String> params) {
        Map<String, String> p = new LinkedHashMap<>(params);
        try {
            // IntegratedataSDK.reportGameData: the game's event JSON goes in "data"
            p.putAll(Http.flat(com.google.gson.JsonParser.parseString(params.getOrDefault("data", "")).getAsJsonObject()));
        } catch (Exception ignored) {
            // no event JSON
        }
        String roleId = first(p, "roleID", "role_id", "roleId", "rid");
        if (roleId.isEmpty()) {
            return;
        }
        int rid = roleId.matches("\\d{1,9}") ? Integer.parseInt(roleId) : roleId.hashCode() & 0x7fffffff;
        Role old = ROLES.get(rid);
        addRole(first(p, "uid", "user_id", "account_id", "userID"), first(p, "product_name", "productName", "appID"),
                first(p, "serverID", "srv_id", "server_id", "serverId"), first(p, "serverName", "server_name", "srv_name"), rid,
                first(p, "roleName", "role_name"), Api.toInt(first(p, "roleLevel", "role_lev", "role_level", "lev"), old == null ? 0 : old.lev),
                Api.toInt(first(p, "power"), old == null ? 0 : old.power), Api.toInt(first(p, "money", "vip"), old == null ? 0 : old.money));
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    static void setReportFields(int count) {
        reportFields = count;
    }

    static void addReportValue(int rid, String fieldKey, int openDay, int val) {
        REPORTS.computeIfAbsent(rid, k -> new LinkedHashMap<>()).computeIfAbsent(fieldKey, k -> new TreeMap<>()).put(openDay, val);
    }

    static void addBackTime(String srvId, String backDate, String backTime, int status) {
        BACK_TIMES.computeIfAbsent(srvId, k -> new TreeMap<>()).computeIfAbsent(backDate, k -> new ArrayList<>())
                .add(new String[]{backTime, String.valueOf(status)});
    }

    private static Object roleInfo(Http.Req req) {
        int pageNum = Math.max(1, Api.toInt(req.params.getOrDefault("page_num", "1"), 1));
        int pageSize = Math.max(1, Api.toInt(req.params.getOrDefault("page_size", "20"), 20));
        String keyword = req.params.getOrDefault("keyword", "");
        String srv = req.params.getOrDefault("srv_id", "");
        String product = req.params.getOrDefault("product_name", "");
        List<Object> all = new ArrayList<>();
        for (Role r : ROLES.values()) {
            if ((srv.isEmpty() || srv.equals(r.srvId)) && (product.isEmpty() || product.equals(r.productName))
                    && (keyword.isEmpty() || r.name.contains(keyword) || String.valueOf(r.rid).equals(keyword))) {
                TreeMap<Integer, Integer> days = days(r.rid);
                all.add(Api.obj("logout_date", r.logoutDate, "product_name", r.productName, "srv_id", r.srvId,
                        "rid", r.rid, "reg_at", r.regAt, "lev", r.lev, "power", r.power, "money", r.money, "name", r.name,
                        "open_day", days.isEmpty() ? 0 : days.lastKey(), "loss_day", 0,
                        "u_id", r.uid.matches("\\d+") ? Long.parseLong(r.uid) : 0L, "srv_name", r.srvName));
            }
        }
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        List<Object> page = all.subList(from, Math.min(all.size(), from + pageSize));
        return withTs(Api.ok(Api.obj("total", all.size(), "page_num", pageNum, "page_size", pageSize,
                "return_list", Api.arr(page))));
    }

    private static TreeMap<Integer, Integer> days(int rid) {
        TreeMap<Integer, Integer> all = new TreeMap<>();
        Map<String, TreeMap<Integer, Integer>> m = REPORTS.get(rid);
        if (m != null) {
            for (TreeMap<Integer, Integer> t : m.values()) {
                all.putAll(t);
            }
        }
        return all;
    }

    private static Object reportConfig(Http.Req req) {
        int rid = Api.toInt(req.params.getOrDefault("rid", ""), -1);
        Role r = ROLES.get(rid);
        if (r == null) {
            return withTs(Api.err(2, "role not found"));
        }
        List<Object> fields = new ArrayList<>();
        for (String[] f : java.util.Arrays.asList(FIELDS).subList(0, reportFields)) {
            fields.add(Api.obj("field_key", f[0], "field_name", f[1],
                    "child", Api.arr(java.util.Collections.singletonList(Api.obj("field_key", f[0], "field_name", f[1])))));
        }
        List<Object> filters = new ArrayList<>();
        filters.add(Api.obj("filter_field_key", "srv_id", "filter_field_name", "Server", "filter_field_val", r.srvId));
        TreeMap<Integer, Integer> days = days(rid);
        return withTs(Api.ok(Api.obj("max_open_day", days.isEmpty() ? 0 : days.lastKey(),
                "field_list", Api.arr(fields), "filter_field_list", Api.arr(filters))));
    }

    private static Object reportAnalysis(Http.Req req) {
        int rid = Api.toInt(req.params.getOrDefault("rid", ""), -1);
        Role r = ROLES.get(rid);
        if (r == null) {
            return withTs(Api.err(2, "role not found"));
        }
        List<Object> list = new ArrayList<>();
        Map<String, TreeMap<Integer, Integer>> m = REPORTS.get(rid);
        TreeMap<Integer, Integer> values = m == null ? null : m.get(req.params.getOrDefault("field_key", ""));
        if (values != null) {
            for (Map.Entry<Integer, Integer> e : values.entrySet()) {
                list.add(Api.obj("open_day", e.getKey(), "val", e.getValue()));
            }
        }
        return withTs(Api.ok(Api.obj("role_info", Api.obj("money", r.money, "name", r.name, "power", r.power, "rid", r.rid),
                "return_list", Api.arr(list))));
    }

    private static Object timeList(Http.Req req) throws Exception {
        int pageNum = Math.max(1, Api.toInt(req.params.getOrDefault("page_num", "1"), 1));
        int pageSize = Math.max(1, Api.toInt(req.params.getOrDefault("page_size", "20"), 20));
        TreeMap<String, List<String[]>> dates = BACK_TIMES.get(req.params.getOrDefault("srv_id", ""));
        List<Object> all = new ArrayList<>();
        String openAt = "";
        if (dates != null) {
            openAt = dates.firstKey();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (Map.Entry<String, List<String[]>> e : dates.descendingMap().entrySet()) {
                List<Object> backs = new ArrayList<>();
                for (String[] b : e.getValue()) {
                    long stamp = f.parse(e.getKey() + " " + b[0]).getTime() / 1000;
                    backs.add(Api.obj("back_time", b[0], "hour", b[0].split(":")[0],
                            "status", Api.toInt(b[1], 0), "back_timestamp", String.valueOf(stamp)));
                }
                all.add(Api.obj("back_date", e.getKey(), "back_list", Api.arr(backs)));
            }
        }
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return withTs(Api.ok(Api.obj("page_size", pageSize, "total", all.size(), "page_num", pageNum, "open_at", openAt,
                "return_list", Api.arr(all.subList(from, Math.min(all.size(), from + pageSize))))));
    }
}
