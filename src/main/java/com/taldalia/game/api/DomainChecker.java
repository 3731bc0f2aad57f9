/*
 * Decides whether a URL's host is one of a fixed set of domains or a subdomain of one. Both host
 * and domain are lowercased before comparing, and the result is false for empty input, a null or
 * empty list, or any URL that fails to parse.
 */
package com.taldalia.game.api;

import android.text.TextUtils;

import com.taldalia.game.utils.log.LeLanLog;

import java.net.URL;

/**
 * 域名检查器，判断URL是否属于允许的域名
 */
public class DomainChecker {

    public static String[] allowedDomains = {"sdk-test.studio.example","rhsdk.publisher.example","sdk.studio.example"};

    /**
     * 检查URL的域名是否在允许列表中（含子域名）
     * @param url 要检查的URL
     * @return true表示允许，false表示不允许
     */
    public static boolean isUrlAllowed(String url) {
        if (TextUtils.isEmpty(url) || allowedDomains == null || allowedDomains.length == 0) {
            return false;
        }
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost().toLowerCase();
            for (String domain : allowedDomains) {
                String allowedDomain = domain.toLowerCase();
                // The dot before the domain makes a subdomain match but not a lookalike: for
                // domain "b.example", "a.b.example" passes while "xb.example" fails.
                if (host.equals(allowedDomain) || host.endsWith("." + allowedDomain)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LeLanLog.e("isUrlInAllowedDomains error: " + e.getMessage());
        }
        return false;
    }

}
