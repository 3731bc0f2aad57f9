/*
 * Static pass-throughs to the cookie store held by the shared NetClient instance, letting callers
 * save, read and delete cookies by giving plain URL or domain strings. Each method fetches the
 * store anew on every call, turns the string into an HttpUrl with HttpUrl.parse and forwards to
 * the store method of the same name. When the client has no store, the read methods return null
 * and the remove methods return false, so a null read means no store rather than no cookies.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;

import java.util.List;

public class OkCookieManager {


    /**
     * The store is looked up on every call, and no reference to it is kept in this class.
     */
    public static void saveCookie(String url, List<Cookie> cookies) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            // HttpUrl.parse yields null for a string that is not a well-formed http or https URL,
            // and that null is passed to the store unchecked.
            store.saveCookie(HttpUrl.parse(url), cookies);
        }
    }


    public static void saveCookie(String domain, Cookie cookie) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            store.saveCookie(HttpUrl.parse(domain), cookie);
        }
    }


    public static List<Cookie> loadCookie(String url) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.loadCookie(HttpUrl.parse(url));
        }
        return null;
    }


    public static List<Cookie> getAllCookie() {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.getAllCookie();
        }
        return null;
    }


    public static List<Cookie> getCookie(String url) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.getCookie(HttpUrl.parse(url));
        }
        return null;
    }


    public static boolean removeCookie(String domain, Cookie cookie) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.removeCookie(HttpUrl.parse(domain), cookie);
        }
        return false;
    }


    /**
     * Unlike the two-argument overload, no single cookie is named here, so the store decides what
     * to remove for that URL.
     */
    public static boolean removeCookie(String domain) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.removeCookie(HttpUrl.parse(domain));
        }
        return false;
    }


    public static boolean removeAllCookie() {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.removeAllCookie();
        }
        return false;
    }
}
