// Stand-in for the ss.union game SDK (not served): checks that the vendor app id was configured.
package com.ss.union.game.sdk.core.base.checker;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

public class AppIdChecker {
    public AppIdChecker() {
    }

    /** Logs a missing lg app id; with showTips it also toasts it. */
    public void start(boolean showTips) {
        if (TextUtils.isEmpty(AppIdManager.lgAppID())) {
            LogUtils.log("AppIdChecker", "lg app id is not configured");
            if (showTips) {
                ToastUtils.getInstance().toast("lg app id is not configured");
            }
        }
    }
}
