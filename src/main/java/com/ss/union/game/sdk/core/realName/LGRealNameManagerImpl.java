/*
 * Singleton behind LGRealNameManager that checks device real-name status, starts real-name
 * verification, and relays results to globally registered callbacks. realNameAuth looks at SDK
 * init, the no-user-login config, login state and verification state. It then either reports a
 * failure, opens RealNameFragment directly, or first shows an account-router selection window.
 * Failures reach the callback set by setGlobalRealNameAuthCallback through globalRealNameFail.
 * globalRealNameSuccess and globalAntiAddiction are public for callers to report outcomes. Each
 * callback is a single slot that is replaced on every set call.
 */
package com.ss.union.game.sdk.core.realName;

import android.app.Activity;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.realName.status.RealNameStatusHolder.RealNameStatus;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.device.DeviceRealNameChecker;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.router.account.RouterAccountManager;
import com.ss.union.game.sdk.v.core.VGameCore;

/**
 * 实名业务
 */
public class LGRealNameManagerImpl implements LGRealNameManager {

    private LGRealNameCallback realNameCallback;

    private LGAntiAddictionGlobalCallback antiAddictionCallback;

    /**
     * Volatile, so double-checked locking in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile LGRealNameManagerImpl instance;

    private LGRealNameManagerImpl() {
    }

    public static LGRealNameManagerImpl getInstance() {
        if (instance == null) {
            synchronized (LGRealNameManagerImpl.class) {
                if (instance == null) {
                    instance = new LGRealNameManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void checkDeviceRealName(final LGRealNameCallback callback) {
        LogUtils.log("start check Device RealName");
        // Wraps the caller's callback to log each result before forwarding it; the callback is
        // dereferenced on either outcome, so it must be non-null.
        DeviceRealNameChecker.check(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                LogUtils.log("check Device RealName success isRealNameValid=" + isRealNameValid
                        + " isAdult= " + isAdult);
                callback.onSuccess(isRealNameValid, isAdult);
            }

            @Override
            public void onFail(int code, String msg) {

                LogUtils.log("check Device RealName fail code=" + code + " msg= " + msg);
                callback.onFail(code, msg);
            }
        });

    }

    @Override
    public void realNameAuth(Activity activity) {
        LogUtils.log("start RealName from outer");
        // Checks run in a fixed order: SDK init (-204), then the no-user-login branch, then login
        // (-4001), then an existing verification (-5001).
        if (!VGameCore.isSdkInitSuccess()) {
            globalRealNameFail(-204, "SDK还未初始化完成");
            return;
        }
        // In no-user-login mode, verification is judged by RealNameStatus rather than by account
        // data, and the method returns without reaching the login check.
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            if (RealNameStatus.isVerified()) {
                globalRealNameFail(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
            } else {
                RealNameFragment.show(108, null);
            }
            return;
        }
        if (!LGAccountDataUtil.isLogined()) {
            globalRealNameFail(-4001, "请先登录");
        } else {
            if (LGAccountDataUtil.isIdentifyValidated()) {
                globalRealNameFail(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
                return;
            }

            // When the router asks for the selection window, the listener's button override pushes
            // a RealNameFragment onto the dialog's own fragment and returns true; otherwise the
            // fragment is shown directly.
            if (RouterAccountManager.getAccountRouter().isShowLoginRealNameSelectWindow(108)) {
                RouterAccountManager.getAccountRouter().invokeLoginRealNameSelect(108, new StandardDialogListenerAdapter() {
                    @Override
                    public boolean onWeaknessBtnClick(BaseFragment fragment) {
                        fragment.navigation(RealNameFragment.newInstance(108, true, null));
                        return true;
                    }
                });
            } else { // 直接打开实名认证界面
                RealNameFragment.show(108, null);
            }
        }
    }

    @Override
    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        this.antiAddictionCallback = callback;
    }

    public void globalAntiAddiction(LGAntiAddictionGlobalResult data) {
        // A missing callback or null data is skipped silently.
        if (antiAddictionCallback != null && data != null) {
            antiAddictionCallback.onTriggerAntiAddiction(data);
        }

    }


    @Override
    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        realNameCallback = callback;
    }

    /**
     * Always logs, but forwards only when a callback has been registered, so failures before
     * registration are only logged.
     */
    public void globalRealNameFail(int code, String msg) {
        LogUtils.log("RealName result error: code=" + code + " msg=" + msg);
        if (realNameCallback != null) {
            realNameCallback.onFail(code, msg);
        }
    }

    /**
     * Like globalRealNameFail, it logs and then forwards only to a registered callback.
     */
    public void globalRealNameSuccess(boolean isRealNameValid, boolean isAdult) {
        LogUtils.log("RealName result success: isRealNameValid=" + isRealNameValid + " isAdult=" + isAdult);
        if (realNameCallback != null) {
            realNameCallback.onSuccess(isRealNameValid, isAdult);
        }
    }
}
