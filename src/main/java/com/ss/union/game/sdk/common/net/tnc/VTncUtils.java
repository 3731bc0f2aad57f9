/*
 * Wraps the AdTNC SDK so that URL filtering and the reporting of request outcomes go through it
 * only after init has run. init registers a fixed configuration and sets a shared volatile flag,
 * which filterUrl, onResponse and onError check first. Before init, filterUrl returns defaultUrl
 * unchanged and the two reporting calls do nothing. Every method synchronizes on the class, so all
 * calls run one at a time.
 */
package com.ss.union.game.sdk.common.net.tnc;

import android.content.Context;

import com.bytedance.sdk.adtnc.AdTNCSdk;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.bytedance.sdk.adtnc.sdk.inter.ITNCDepend;

public class VTncUtils {

    public static final String TAG = "VTncUtils";

    private static volatile boolean initialized = false;

    public static synchronized void init(final Context context, final String aid) {
        initialized = true;
        AdTNCSdk.getInstance().init(new ITNCDepend() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public boolean isSdk() {
                return true;
            }

            @Override
            public String aid() {
                return aid;
            }

            // The configuration declares itself an SDK with version code 0 and lists three fixed
            // config server hosts.
            @Override
            public int versionCode() {
                return 0;
            }

            @Override
            public String[] getConfigServers() {
                return new String[]{"dm.toutiao.com", "dm-hl.toutiao.com", "dm-lq.toutiao.com"};
            }
        });
    }

    /**
     * Before init, the caller's defaultUrl is returned and url is ignored.
     */
    public static synchronized String filterUrl(String url, String defaultUrl) {
        if (initialized) {
            return AdTNCSdk.getInstance().filterUrl(url, defaultUrl);
        }
        return defaultUrl;
    }

    public static synchronized void onResponse(String url, TNCRequest request, TNCResponse response) {
        if (initialized) {
            AdTNCSdk.getInstance().onResponse(url, request, response);
        }
    }


    public static synchronized void onError(String url, TNCRequest request, Throwable throwable) {
        if (!initialized) {
            return;
        }
        // Any Throwable from the SDK is caught and discarded here, so error reporting never throws
        // to the caller. onResponse has no such guard.
        try {
            AdTNCSdk.getInstance().onError(url, request, throwable);
        } catch (Throwable ex) {
        }
    }
}
