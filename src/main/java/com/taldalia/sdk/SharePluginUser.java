/*
 * Adapts the share interface by forwarding init, activity results and share requests to the
 * SharePluginSDK singleton, while isSupportMethod reports true for any name.
 */
package com.taldalia.sdk;

import android.content.Intent;

public class SharePluginUser implements IShare {

    @Override
    public void init() {
        SharePluginSDK.getInstance().init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SharePluginSDK.getInstance().onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void share(ShareParams shareParams) {
        SharePluginSDK.getInstance().share(shareParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
