package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class LGUris {

    /**
     * The suffix is appended as given with no separator, so it must carry its own leading slash.
     */
    public static String path(String pathSuffix) {
        return HTTPS_PREFIX + getCurrentDomain() + pathSuffix;
    }

    /**
     * Ignores the environment and the debug flag, always giving the release host.
     */
    public static String onlineHost() {
        return HTTPS_PREFIX + RELEASE_HOST;
    }

    public static String getCurrentDomain() {
        String serverDomain;
        if (currentEnv == null) {
            serverDomain = ConfigManager.AppConfig.isDebug() ? SANDBOX_HOST : RELEASE_HOST;
        } else {
            switch (currentEnv) {
                case SEND_BOX:
                    serverDomain = SANDBOX_HOST;
                    break;
                case BOE:
                    serverDomain = BOE_HOST;
                    break;
                case PREVIEW_ONLINE:
                    serverDomain = API_HOST_PREVIEW_OHAYOO;
                    break;
                // ONLINE has no case of its own and lands here, selecting the release host.
                default:
                    serverDomain = RELEASE_HOST;
                    break;
            }
        }
        return serverDomain;
    }

    private enum ServerEnv {
        ONLINE,
        PREVIEW_ONLINE,
        BOE,
        SEND_BOX
    }

    private static ServerEnv currentEnv = null;

    public static String getServerEnv() {
        String env = getCurrentDomain();
        if (!TextUtils.isEmpty(env)) {
            if (BOE_HOST.equals(env)) {
                env = "BOE";
            } else if (SANDBOX_HOST.equals(env)) {
                env = "SANDBOX";
            } else if (API_HOST_PREVIEW_OHAYOO.equals(env)) {
                env = "PREVIEW";
            } else if (RELEASE_HOST.equals(env)) {
                env = "RELEASE";
            }
        } else {
            // Reached only when the chosen host is empty; a non-empty host that matches none of
            // the four constants is returned unchanged.
            env = "unknown";
        }
        return env;
    }

    public static final String API_HOST_PREVIEW_OHAYOO = "preview-api.example";
    private static final String BOE_HOST = "boe-api.example";
    private static final String SANDBOX_HOST = "sandbox-api.example";
    private static final String RELEASE_HOST = "api.example";
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
}
