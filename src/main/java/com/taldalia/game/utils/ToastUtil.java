/*
 * Shows centered short toasts through one shared Toast, so a new message replaces the current text
 * instead of queueing. The debug variant shows only when SERVER_TYPE is 2002 and prefixes the SDK
 * version.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.log.LeLanLog;

public class ToastUtil {
	private static Toast toast;

	public static void showDebugToast(Context context, String str) {
		try {
			str = "LeLanSDK_Version" + LeLanConfig.lelan_version + ":" + str;
			if (LeLanCode.SERVER_TYPE == 2002) {
				LeLanLog.d(str);
				if (toast == null) {
					// The toast is built from the application context, so the static field does
					// not hold the caller's activity.
					toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
				} else {
					toast.setText(str);
				}
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ShowToast")
	public static void showInfo(Context context, String str) {
		try {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
			} else {
				toast.setText(str);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}

}
