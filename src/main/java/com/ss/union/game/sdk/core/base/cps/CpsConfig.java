/*
 * Holds channel parameters parsed from a CPS JSON configuration. Every field starts with an empty
 * default, so a no-argument instance reads as having nothing configured. The JSON constructor
 * keeps the raw object and runs one parser per section. Each parser reads a single top-level key
 * and leaves the defaults in place when that key is absent or has the wrong type.
 */
package com.ss.union.game.sdk.core.base.cps;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpsConfig {

    public String normalizedId = "";

    public String applogChannel = "";

    public String yidongAppId = "";

    public String yidongAppKey = "";

    public String liantongAppId = "";

    public String liantongAppKey = "";

    public String dianxinAppId = "";

    public String dianxinAppKey = "";

    /**
     * Maps an original ad code id to the replacement id, filled from the "ad" section.
     */
    public Map<String, String> adCodeMap = new HashMap<>();

    /**
     * True only when "push" is a JSON object with at least one entry.
     */
    public boolean pushEnabled = false;

    // 特殊参数
    public Map<String, String> extraParams = new HashMap<>();

    /**
     * Maps a key read from each entry's "cpApkValue" field to that entry's "cpNewValue".
     */
    public Map<String, String> cpSelfParams = new HashMap<>();

    /**
     * Null on a no-argument instance. The parsers run only from the JSON constructor, where it is
     * set first.
     */
    public JSONObject rawConfig;

    public CpsConfig() {

    }

    /**
     * 解析cps配置文件
     */
    public CpsConfig(JSONObject fromJson) {
        // Must be assigned before the parsers run, since each one reads from it.
        rawConfig = fromJson;
        parseInit();
        parseApplog();
        parseOneKeyLogin();
        parsePush();
        parseAd();
        parseCpSelfParams();
    }

    private void parseInit() {
        JSONObject json = rawConfig.optJSONObject("init");
        if (json != null) {
            // optString yields "" when the key is missing, which overwrites the default with the
            // same empty value.
            normalizedId = json.optString("normalizedId");
        }
    }

    private void parseApplog() {
        JSONObject json = rawConfig.optJSONObject("applog");
        if (json != null) {
            applogChannel = json.optString("applogChannel");
        }
    }

    private void parseOneKeyLogin() {
        JSONObject json = rawConfig.optJSONObject("oneKeyLoginId");
        if (json != null) {
            yidongAppId = json.optString("yidongAppId");
            yidongAppKey = json.optString("yidongAppKey");
            liantongAppId = json.optString("liantongAppId");
            liantongAppKey = json.optString("liantongAppKey");
            dianxinAppId = json.optString("dianxinAppId");
            dianxinAppKey = json.optString("dianxinAppKey");
        }
    }

    private void parsePush() {
        JSONObject pushObject = rawConfig.optJSONObject("push");
        if (pushObject == null) {
            CpsLog.d("push参数为null，默认cps没有接push功能");
            pushEnabled = false;
        } else {
            CpsLog.d("push参数为： " + pushObject);
            // For example, "push":{} gives false and "push":{"a":1} gives true.
            if (pushObject.length() > 0) {
                CpsLog.d("push.length() > 0,有push参数");
                pushEnabled = true;
            } else {
                CpsLog.d("push.length()< 0,没有push参数");
                pushEnabled = false;
            }
        }
    }

    private void parseAd() {
        JSONObject adJson = rawConfig.optJSONObject("ad");
        JSONArray adCodeIds = null;
        if (adJson != null) {
            // Must be an array of objects. Non-object entries are skipped by the null check below.
            adCodeIds = adJson.optJSONArray("adCodeIds");
        }
        if (adCodeIds != null) {
            for (int i = 0; i < adCodeIds.length(); i++) {
                JSONObject adCodeItem = adCodeIds.optJSONObject(i);
                if (adCodeItem != null) {
                    String originAdCodeId = adCodeItem.optString("originAdCodeId");
                    String newAdCodeId = adCodeItem.optString("newAdCodeId");
                    // When an origin id repeats, the later entry wins. An entry missing either
                    // field maps to or from "".
                    adCodeMap.put(originAdCodeId, newAdCodeId);
                }
            }
        }
    }

    private void parseCpSelfParams() {
        // Replaces the map with a fresh one, so only this config's entries are present.
        cpSelfParams = new HashMap<>();
        JSONObject extraParam = null;
        JSONArray extraArray = rawConfig.optJSONArray("cpSelfParams");
        if (extraArray != null) {
            for (int i = 0; i < extraArray.length(); i++) {
                extraParam = extraArray.optJSONObject(i);
                String cpApkKey = extraParam.optString("cpApkValue");
                String cpNewValue = extraParam.optString("cpNewValue");
                // When a key repeats, the last array entry's value wins.
                cpSelfParams.put(cpApkKey, cpNewValue);
            }
        }
    }

}
