// Stand-in for ByteDance's adnet (not served): the network client, here only its in-memory cookie store.
package com.bytedance.sdk.adnet.game.http;

import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetClient {
    private static final NetClient INSTANCE = new NetClient();
    private final ICookieStore cookieStore = new MemoryCookieStore();

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public ICookieStore cookieStore() {
        return cookieStore;
    }

    /** Cookies by host; a cookie replaces one of the same name; expired ones are dropped on read. */
    private static final class MemoryCookieStore implements ICookieStore {
        private final Map<String, List<Cookie>> byHost = new LinkedHashMap<>();

        @Override
        public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
            if (url == null || cookies == null) {
                return;
            }
            for (Cookie cookie : cookies) {
                saveCookie(url, cookie);
            }
        }

        @Override
        public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
            if (url == null || cookie == null) {
                return;
            }
            List<Cookie> list = byHost.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                byHost.put(url.host(), list);
            }
            for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            list.add(cookie);
        }

        @Override
        public synchronized List<Cookie> loadCookie(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> list = url == null ? null : byHost.get(url.host());
            if (list != null) {
                long now = System.currentTimeMillis();
                for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                    Cookie cookie = it.next();
                    if (cookie.expiresAt() > 0 && cookie.expiresAt() < now) {
                        it.remove();
                    } else {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }

        @Override
        public synchronized List<Cookie> getAllCookie() {
            List<Cookie> all = new ArrayList<>();
            for (List<Cookie> list : byHost.values()) {
                all.addAll(list);
            }
            return all;
        }

        @Override
        public synchronized List<Cookie> getCookie(HttpUrl url) {
            return loadCookie(url);
        }

        @Override
        public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
            List<Cookie> list = url == null ? null : byHost.get(url.host());
            return list != null && list.remove(cookie);
        }

        @Override
        public synchronized boolean removeCookie(HttpUrl url) {
            return url != null && byHost.remove(url.host()) != null;
        }

        @Override
        public synchronized boolean removeAllCookie() {
            boolean had = !byHost.isEmpty();
            byHost.clear();
            return had;
        }
    }
}
