/*
 * Logs values read from a properties file in assets, and builds a sorted, URL-encoded query string
 * from a map.
 */
package com.taldalia.game.utils;

import android.content.Context;

import com.taldalia.game.utils.log.LeLanLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;

public class AssetsUtils {

    private static AssetsUtils instance;

    /**
     * Created on first call, with no locking.
     */
    public static AssetsUtils getInstance() {
        if (instance == null) {
            instance = new AssetsUtils();
        }

        return instance;
    }
    /**
     * Reads taldalia.properties from assets. The values are only logged, with aid defaulting to "0".
     * A missing file is logged and ignored.
     */
    public void getFromAssets(Context context) {
        Properties properties = new Properties();
        try {
            LeLanLog.d("AssetsUtils getFromAssets");
            // A missing file raises IOException, which the catch below handles. A null context is
            // not caught.
            InputStream in = context.getAssets().open("taldalia.properties");
            properties.load(in);
            String gameName = properties.getProperty("app_name");
            String channel = properties.getProperty("channel");
            String aid = properties.getProperty("aid");
            if (aid == null) {
                aid = "0";
                LeLanLog.e("AssetsUtils getFromAssets aid == null ");
            }

            LeLanLog.d("AssetsUtils aid=" + aid);

        } catch (IOException e) {
            LeLanLog.e("AssetsUtils getFromAssets e=" + e);
            e.printStackTrace();
        }
    }


    /**
     * Sorts keys in natural order, URL-encodes each value as UTF-8 and joins them as key=value
     * pairs separated by &. For example, {b:"x y", a:"1"} gives a=1&b=x%20y. Values must be
     * Strings for the cast to work. The map must be non-empty, because deleting the last character
     * of an empty builder throws.
     */
    public String stringSplicing(java.util.Map<String, ?> dataMap) {
        Object[] keys = dataMap.keySet().toArray();
        java.util.Arrays.sort(keys);
        StringBuilder urlBuilder = new StringBuilder();

        for (Object key : keys) {
            String value = (String) dataMap.get(key);
            try {
                //对参数encode
                urlBuilder.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //删掉最后一个&字符
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        LeLanLog.d("getSign_urlBuilder=" + urlBuilder.toString());
        // URLEncoder writes a space as '+', and that '+' is replaced with %20. A literal '+' in a
        // value was already encoded as %2B, so only spaces are affected.
        String replaceSign_url = urlBuilder.toString().replaceAll("\\+", "%20");
        return replaceSign_url;
    }
}
