/*
 * Contract for the share plugin. TaldaLiaSDK calls init once, forwards every Activity result to it
 * and passes each share request through.
 */
package com.taldalia.sdk;

import android.content.Intent;

/**
 * The share plugin. Its class is named in the channel config key TALDALIA_PLUGIN_SHARE and has a
 * no-arg constructor; init() runs right after it is created.
 */
public interface IShare {

    boolean isSupportMethod(String methodName);

    void init();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void share(ShareParams params);
}
