/*
 * Builds the canonical query string used for request signing. Parameters are copied into a TreeMap
 * ordered by MapKeyComparator, then each key and value is percent-encoded and joined as k=v pairs.
 */
package com.taldalia.sdkfunnel.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.module_oaid.MapKeyComparator;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>
 * Desc: URL排序加密
 * </p>
 */

public class URLSortEncode {


    public static String encrypt(Map<String, String> paramsData) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> sourResultMap = sortMapByKey(paramsData);
        Set<Map.Entry<String, String>> map1Entry = sourResultMap.entrySet();
        Iterator<Map.Entry<String, String>> map1it = map1Entry.iterator();
        Map.Entry<String, String> entry1;
        while (map1it.hasNext()) {
            entry1 = map1it.next();
            // "&" goes only between pairs, never at the end; two entries give "a=1&b=2".
            if (map1it.hasNext()) {
                sb.append(urlEncoded(entry1.getKey()) + "=").append(TextUtils.isEmpty(urlEncoded(entry1.getValue())) ? "" : urlEncoded(entry1.getValue())).append("&");
            } else {
                sb.append(urlEncoded(entry1.getKey()) + "=").append(TextUtils.isEmpty(urlEncoded(entry1.getValue())) ? "" : urlEncoded(entry1.getValue()));
            }
        }

        Log.d("TaldaLiaSDK", "URLSortEncode encrypt sb=" + sb.toString());
        return sb.toString();

    }

    /**
     * Adjusts URLEncoder's form encoding: '*' becomes %2A, an encoded space '+' becomes %20, and
     * %7E goes back to '~'. A literal '+' was already encoded as %2B, so it is unaffected. A null
     * input throws and yields "".
     */
    private static String urlEncoded(String str) {
        String temp;
        try {
            temp = URLEncoder.encode(str, "UTF-8");
            temp = temp.replace("*", "%2A");
            temp = temp.replace("+", "%20");
            temp = temp.replace("%7E", "~");
        } catch (Exception e) {
            temp = "";
            Log.d("TaldaLiaSDK", "URLSortEncode urlEncode Exception=" + e);
            e.printStackTrace();
        }

        return temp;
    }

    private static Map<String, String> sortMapByKey(Map<String, String> soruceMap) {
        // Null or empty input gives an empty map, so encrypt returns "".
        if (soruceMap == null || soruceMap.isEmpty()) {
            return new TreeMap<String, String>();
        }
        Map<String, String> treeMap = new TreeMap<String, String>(new MapKeyComparator());
        treeMap.putAll(soruceMap);
        return treeMap;
    }

}
