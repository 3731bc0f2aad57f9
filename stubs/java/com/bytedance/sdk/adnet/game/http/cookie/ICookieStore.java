// Stand-in for ByteDance's adnet (not served): cookie store of the network client.
package com.bytedance.sdk.adnet.game.http.cookie;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;

import java.util.List;

public interface ICookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookie);

    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    List<Cookie> getCookie(HttpUrl url);

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookie(HttpUrl url);

    boolean removeAllCookie();
}
