/*
 * Loads the extension plugins once, by reflection, from the comma-separated class list in the
 * channel config asset. It then forwards the attach hook to each of them and offers every
 * extended-function code to them in list order. onAppAttach must run before
 * handleExtendedFunction; otherwise the list is empty and every code returns false. The
 * copy-on-write list gives each loop a stable snapshot.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of extension plugins (channel config key TALDALIA_EXTENSION_PLUGINS). They start at
 * Application attach and get the first chance at every extended-function code.
 */
public class TaldaLiaPlugins {

    public static final String KEY_EXTENSION_PLUGINS = "TALDALIA_EXTENSION_PLUGINS";

    private static volatile TaldaLiaPlugins instance;
    private final List<ITaldaLiaPlugin> plugins = new CopyOnWriteArrayList<>();
    /**
     * Makes onAppAttach do its work only once. Later calls return at once, even with a different
     * Context.
     */
    private boolean attached;

    private TaldaLiaPlugins() {
    }

    public static TaldaLiaPlugins getInstance() {
        if (instance == null) {
            synchronized (TaldaLiaPlugins.class) {
                if (instance == null) {
                    instance = new TaldaLiaPlugins();
                }
            }
        }
        return instance;
    }

    public void onAppAttach(Context base) {
        if (attached) {
            return;
        }
        attached = true;
        String names = SDKTools.getAssetPropConfig(base, TaldaLiaSDK.CHANNEL_CONFIG).get(KEY_EXTENSION_PLUGINS);
        if (!TextUtils.isEmpty(names)) {
            // Names are trimmed, so "a.B, c.D" works. An empty item left by a trailing comma fails
            // Class.forName and is only logged.
            for (String name : names.split(",")) {
                try {
                    // Requires a public no-argument constructor. Any exception, including one
                    // thrown by the constructor, skips only that class.
                    Object plugin = Class.forName(name.trim()).getConstructor().newInstance();
                    if (plugin instanceof ITaldaLiaPlugin) {
                        plugins.add((ITaldaLiaPlugin) plugin);
                    } else {
                        TaldaLiaLog.e("TaldaLiaPlugins: " + name + " is not an ITaldaLiaPlugin");
                    }
                } catch (Exception e) {
                    TaldaLiaLog.e("TaldaLiaPlugins: cannot create " + name + ": " + e);
                }
            }
        }
        TaldaLiaLog.d("TaldaLiaPlugins: " + plugins.size() + " extension plugins");
        for (ITaldaLiaPlugin plugin : plugins) {
            // Each hook is guarded on its own, so one throwing plugin does not stop the rest.
            try {
                plugin.onAppAttach(base);
            } catch (Exception e) {
                TaldaLiaLog.e("TaldaLiaPlugins onAppAttach failed: " + e);
            }
        }
    }

    /** True when an extension plugin handled the code. */
    public boolean handleExtendedFunction(Context context, int code, String msg) {
        for (ITaldaLiaPlugin plugin : plugins) {
            // The first plugin that returns true wins, and later plugins never see the code. An
            // exception from a plugin here is not caught and reaches the caller.
            if (plugin.handleExtendedFunction(context, code, msg)) {
                return true;
            }
        }
        return false;
    }
}
