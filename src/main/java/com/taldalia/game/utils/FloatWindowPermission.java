/*
 * Checks and requests permission to draw overlay windows, choosing the method by Android version
 * and vendor ROM. Below M, each vendor that RomTypeDetector recognizes has its own helper. From M
 * onward, the standard Settings check and settings screen are used, both reached by reflection,
 * while Meizu still goes to its own helper. Each request path hands a callback to
 * showConfirmDialog, which shows a toast once, and the shared instance keeps that toast flag
 * across calls.
 */
package com.taldalia.game.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.taldalia.game.dialog.RequestPermissionDialog;
import com.taldalia.game.floatview.FloatWindowManager;
import com.taldalia.game.rom.HuaweiPermissionHelper;
import com.taldalia.game.rom.MeizuPermissionHelper;
import com.taldalia.game.rom.MiuiPermissionHelper;
import com.taldalia.game.rom.OppoPermissionHelper;
import com.taldalia.game.rom.QikuPermissionHelper;
import com.taldalia.game.rom.RomTypeDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowPermission {
    private static final String TAG = "FloatWindowPermission";
    private static FloatWindowPermission instance = null;
    private Dialog dialog;
    private boolean flag = false;


    private FloatWindowManager.VisibilityListener clickcancelcallback;
    private RequestPermissionDialog floataccreditDialog;

    private FloatWindowPermission() {
    }


    private void ROM360PermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    QikuPermissionHelper.apply(context);
                }

            }
        });
    }

    /**
     * Meizu keeps its own request path on every version. Other ROMs are prompted only from M
     * onward, and an error while opening settings is caught.
     */
    private void commonROMPermissionApply(final Context context) {

        if (RomTypeDetector.isMeizu()) {
            meizuROMPermissionApply(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showConfirmDialog(context, new OnConfirmResult() {
                    @Override
                    public void confirmResult(boolean confirm) {
                        if (confirm) {
                            try {
                                commonROMPermissionApplyInternal(context);
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Reads the action name by reflection on Settings and opens that screen. Throws
     * NoSuchFieldException when the constant is absent.
     */
    public static void commonROMPermissionApplyInternal(Context context) throws NoSuchFieldException, IllegalAccessException {

        Class clazz = Settings.class;
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK lets the start succeed when context is not an Activity. The package: URI opens
        // the screen for this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    //没有申请过悬浮窗权限或者悬浮窗权限被取消判断
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = false;
        if (RomTypeDetector.isMeizu()) {
            return meizuPermissionCheck(context);
        } else {
            // Non-Meizu ROMs default to granted. Pre-M devices return this value, and so do M and
            // later when the reflective call fails.
            result = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    // Calls the static canDrawOverlays by reflection and unboxes its Boolean
                    // result.
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
            return result;
        }

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static FloatWindowPermission getInstance() {
        if (instance == null) {
            synchronized (FloatWindowPermission.class) {
                if (instance == null) {
                    instance = new FloatWindowPermission();
                }
            }
        }
        return instance;
    }


    private boolean huaweiPermissionCheck(Context context) {
        return HuaweiPermissionHelper.check(context);
    }

    private void huaweiROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    HuaweiPermissionHelper.apply(context);
                }

            }
        });
    }

    private boolean meizuPermissionCheck(Context context) {
        return MeizuPermissionHelper.check(context);

    }

    private void meizuROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    MeizuPermissionHelper.apply(context);
                }

            }
        });
    }

    private boolean miuiPermissionCheck(Context context) {
        return MiuiPermissionHelper.check(context);

    }

    private void miuiROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    MiuiPermissionHelper.apply(context);
                }
            }
        });
    }

    private void oppoROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    OppoPermissionHelper.apply(context);
                }
            }
        });
    }

    private boolean oppoROMPermissionCheck(Context context) {
        return OppoPermissionHelper.check(context);
    }

    private boolean qikuPermissionCheck(Context context) {
        return QikuPermissionHelper.check(context);
    }


    /**
     * Shows the localized permission toast only on the first call in the singleton's lifetime,
     * because flag is never cleared.
     */
    private void showConfirmDialog(Context context, OnConfirmResult confirmResult) {
        if (!flag) {
            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_setting_permission"));
            flag = true;
        }

    }

    public void applyPermission(Context context) {
        // Before M, the first vendor that matches wins, and an unrecognized ROM makes no request.
        // From M onward every ROM goes through commonROMPermissionApply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomTypeDetector.isMiui()) {
                miuiROMPermissionApply(context);
            } else if (RomTypeDetector.isMeizu()) {
                meizuROMPermissionApply(context);
            } else if (RomTypeDetector.isHuawei()) {
                huaweiROMPermissionApply(context);
            } else if (RomTypeDetector.is360()) {
                ROM360PermissionApply(context);
            } else if (RomTypeDetector.isOppo()) {
                oppoROMPermissionApply(context);
            }
        } else {
            commonROMPermissionApply(context);
        }

    }

    public boolean checkPermission(Context context) {

        // Uses the same vendor order as applyPermission, so a ROM is checked by the same helper
        // that requests for it. Pre-M ROMs outside the list fall through and are reported as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomTypeDetector.isMiui()) {
                return miuiPermissionCheck(context);
            } else if (RomTypeDetector.isMeizu()) {
                return meizuPermissionCheck(context);
            } else if (RomTypeDetector.isHuawei()) {
                return huaweiPermissionCheck(context);
            } else if (RomTypeDetector.is360()) {
                return qikuPermissionCheck(context);
            } else if (RomTypeDetector.isOppo()) {
                return oppoROMPermissionCheck(context);
            }
        }
        return commonROMPermissionCheck(context);
    }

    public void setAuthenticationListener(FloatWindowManager.VisibilityListener clickcancel) {
        clickcancelcallback = clickcancel;
    }

   public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }
}
