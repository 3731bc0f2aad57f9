// Stand-in for ByteDance's adtnc (not served): traffic control that swaps a failing host for the default URL.
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.bytedance.sdk.adtnc.sdk.inter.ITNCDepend;

import java.util.HashMap;
import java.util.Map;

/**
 * No remote control config: a host that failed MAX_ERRORS times in a row is routed to the
 * caller's default URL until a response from it arrives again.
 */
public class AdTNCSdk {
    private static final int MAX_ERRORS = 3;
    private static final AdTNCSdk INSTANCE = new AdTNCSdk();
    private final Map<String, Integer> errors = new HashMap<>();
    private ITNCDepend depend;

    public static AdTNCSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ITNCDepend depend) {
        this.depend = depend;
    }

    public synchronized String filterUrl(String url, String defaultUrl) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return defaultUrl;
        }
        Integer count = errors.get(parsed.host());
        return count != null && count >= MAX_ERRORS ? defaultUrl : url;
    }

    public synchronized void onResponse(String url, TNCRequest request, TNCResponse response) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed != null) {
            errors.remove(parsed.host());
        }
    }

    public synchronized void onError(String url, TNCRequest request, Throwable throwable) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed != null) {
            Integer count = errors.get(parsed.host());
            errors.put(parsed.host(), count == null ? 1 : count + 1);
        }
    }
}
