// Stand-in for the SDK API host's real-name, age and play-time endpoints; test code.
package com.taldalia.standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * /sdk/real_name (submit with card_id and card_name, query without), /sdk/real_name/auth, /sdk/real_name/age,
 * /sdk/online_time/get, /sdk/online_time/set. The ID number must have the GB 11643 form (17 digits, a valid birth
 * date, check character); the age comes from its birth date. Each account has REAL_NAME_TRIES tries: a wrong
 * submission answers 2210 with surplus_cnt, none left 2225; an account already verified answers 2207.
 * Play time is kept per account, type and day in seconds; the get answers the day's minutes (duration) and the
 * number of reports (num) for that type.
 */
final class RealNameArea {

    static final int REAL_NAME_TRIES = 5;

    private static final class Identity {
        String cardName;
        String cardId;
        String birthday;
        int triesLeft = REAL_NAME_TRIES;
        boolean real;
    }

    private static final Map<String, Identity> IDS = new HashMap<>();
    /** uid -> "type|yyyyMMdd" -> {seconds, reports} */
    private static final Map<String, Map<String, long[]>> PLAY = new HashMap<>();

    private RealNameArea() {
    }

    static void reset() {
        IDS.clear();
        PLAY.clear();
    }

    static void register(Http.Routes api) {
        api.add("/sdk/real_name", req -> req.inner.containsKey("card_id") ? submit(req) : query(req));
        api.add("/sdk/real_name/auth", RealNameArea::submit);
        api.add("/sdk/real_name/age", req -> {
            Object o = AccountArea.auth(req);
            if (!(o instanceof AccountArea.Account)) {
                return o;
            }
            return Api.ok(Api.obj("age", age(((AccountArea.Account) o).uid)));
        });
        api.add("/sdk/online_time/get", RealNameArea::getTime);
        api.add("/sdk/online_time/set", RealNameArea::setTime);
    }

    private static Identity id(String uid) {
        return IDS.computeIfAbsent(uid, k -> new Identity());
    }

    /** Age in whole years today, 0 when the account is not verified. */
    static int age(String uid) {
        Identity i = IDS.get(uid);
        return i == null || !i.real ? 0 : ageOf(i.birthday);
    }

    static boolean isReal(String uid) {
        Identity i = IDS.get(uid);
        return i != null && i.real;
    }

    static Map<String, String> describe(String uid) {
        Identity i = IDS.get(uid);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("is_real", String.valueOf(i != null && i.real));
        m.put("card_name", i == null || i.cardName == null ? "" : i.cardName);
        m.put("card_id", i == null || i.cardId == null ? "" : i.cardId);
        m.put("birthday", i == null || i.birthday == null ? "" : i.birthday);
        m.put("age", String.valueOf(age(uid)));
        m.put("real_name_tries_left", String.valueOf(i == null ? REAL_NAME_TRIES : i.triesLeft));
        return m;
    }

    /** The birth date (yyyy-MM-dd) of a GB 11643 ID number, or null when the number has not that form. */
    static String checkIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return null;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Date birth = f.parse(id.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return null;
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(birth);
        } catch (Exception e) {
            return null;
        }
    }

    static int ageOf(String birthday) {
        Calendar now = Calendar.getInstance();
        int y = Integer.parseInt(birthday.substring(0, 4));
        int md = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
        int age = now.get(Calendar.YEAR) - y;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md) {
            age--;
        }
        return Math.max(age, 0);
    }

    private static Object submit(Http.Req req) {
        Object o = AccountArea.auth(req);
        if (!(o instanceof AccountArea.Account)) {
            return o;
        }
        AccountArea.Account a = (AccountArea.Account) o;
        Identity i = id(a.uid);
        String help = StandInServer.plainBase() + "/h5/help";
        if (i.real) {
            return Api.env(2207, "already verified", data(i, a.uid, help));
        }
        if (i.triesLeft <= 0) {
            return Api.env(2225, "no verification tries left, contact customer service", Api.obj("help_link", help, "surplus_cnt", 0));
        }
        String name = req.p("card_name").trim();
        String card = req.p("card_id").trim().toUpperCase();
        String birthday = checkIdNumber(card);
        if (birthday == null || name.length() < 2 || name.length() > 30) {
            i.triesLeft--;
            if (i.triesLeft <= 0) {
                return Api.env(2225, "no verification tries left, contact customer service", Api.obj("help_link", help, "surplus_cnt", 0));
            }
            return Api.env(2210, "name or ID number wrong", Api.obj("surplus_cnt", i.triesLeft, "help_link", help));
        }
        verify(a.uid, name, card);
        return Api.env(0, "verified", data(i, a.uid, help));
    }

    /** Marks the account verified with this identity; the age, or -1 when the ID number has not the form. */
    static int verify(String uid, String cardName, String cardId) {
        String birthday = checkIdNumber(cardId == null ? null : cardId.toUpperCase());
        if (birthday == null) {
            return -1;
        }
        Identity i = id(uid);
        i.cardName = cardName;
        i.cardId = cardId.toUpperCase();
        i.birthday = birthday;
        i.real = true;
        return age(uid);
    }

    private static JsonObject data(Identity i, String uid, String help) {
        return Api.obj("age", age(uid), "is_real", i.real, "help_link", help, "surplus_cnt", i.triesLeft,
                "card_id", masked(i.cardId), "card_name", i.cardName);
    }

    private static String masked(String card) {
        return card == null || card.length() < 18 ? card : card.substring(0, 6) + "********" + card.substring(14);
    }

    private static Object query(Http.Req req) {
        Object o = AccountArea.auth(req);
        if (!(o instanceof AccountArea.Account)) {
            return o;
        }
        String uid = ((AccountArea.Account) o).uid;
        Identity i = IDS.get(uid);
        if (i == null || !i.real) {
            return Api.env(2201, "not verified", Api.obj("age", 0, "is_real", false, "card_id", "", "card_name", ""));
        }
        return Api.ok(Api.obj("age", age(uid), "is_real", true, "card_id", masked(i.cardId), "card_name", i.cardName));
    }

    // ---------------------------------------------------------------- play time

    private static String day() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static long seconds(String uid, String type) {
        Map<String, long[]> m = PLAY.get(uid);
        long[] v = m == null ? null : m.get(type + "|" + day());
        return v == null ? 0 : v[0];
    }

    private static Object getTime(Http.Req req) {
        Object o = AccountArea.auth(req);
        if (!(o instanceof AccountArea.Account)) {
            return o;
        }
        String type = req.p("type");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return Api.err(1000, "type must be 1, 2 or 3");
        }
        Map<String, long[]> m = PLAY.get(((AccountArea.Account) o).uid);
        long[] v = m == null ? null : m.get(type + "|" + day());
        long secs = v == null ? 0 : v[0];
        int limit = Api.toInt("1".equals(type) ? InitArea.INIT.get("visitor_duration") : InitArea.INIT.get("nonage_duration"), 0);
        JsonObject data = Api.obj("num", v == null ? 0 : (int) v[1], "duration", (int) (secs / 60));
        data.addProperty("limit", limit);
        data.addProperty("remain", Math.max(0, limit - (int) (secs / 60)));
        return Api.ok(data);
    }

    private static Object setTime(Http.Req req) {
        Object o = AccountArea.auth(req);
        if (!(o instanceof AccountArea.Account)) {
            return o;
        }
        String type = req.p("type");
        long secs;
        try {
            secs = Long.parseLong(req.p("duration").trim());
        } catch (Exception e) {
            return Api.err(1000, "duration must be seconds");
        }
        if (secs < 0 || (!"1".equals(type) && !"2".equals(type) && !"3".equals(type))) {
            return Api.err(1000, "bad type or duration");
        }
        record(((AccountArea.Account) o).uid, type, secs);
        return Api.env(0, "play time recorded", null);
    }

    /** Adds one report of secs seconds to the account's play time of today under type. */
    static void record(String uid, String type, long secs) {
        long[] v = PLAY.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(type + "|" + day(), k -> new long[2]);
        v[0] += secs;
        v[1]++;
    }
}
