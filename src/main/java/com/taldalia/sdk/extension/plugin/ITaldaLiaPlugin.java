/*
 * The contract for an extension plugin: a start hook at Application attach, then a yes-or-no
 * chance to take each extended-function code before the user plugin sees it.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;

/**
 * An extension plugin, listed in the channel config key TALDALIA_EXTENSION_PLUGINS (comma-separated
 * class names, no-arg constructors).
 */
public interface ITaldaLiaPlugin {

    void onAppAttach(Context base);

    /** True when the plugin handled the code; the user plugin then skips it. */
    boolean handleExtendedFunction(Context context, int code, String msg);
}
