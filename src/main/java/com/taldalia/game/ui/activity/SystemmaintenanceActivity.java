/*
 * Shows a system-maintenance notice that the back key cannot leave. onCreate inflates the layout
 * and applies the configured orientation the same way as the other SDK pages. initView then puts
 * the maintenance brief from the SDK's init info into the "vindicate_time" text view.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class SystemmaintenanceActivity extends BaseActivity {
	public Context context = this;
	public TextView vindicate_time;
	public String content;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vindicatePage = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_systemmaintenance"), null);

		//设置屏幕方向
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			int screen_orientation = LeLanConfig.screen_orientation;
			if (screen_orientation == 1002) {
				// 横屏显示
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else if (screen_orientation == 1001) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		setContentView(vindicatePage);
        initView();
    }
	public final void initView(){
        vindicate_time = (TextView) findViewById(ResourceUtil.getId(context, "vindicate_time"));
        LeLanLog.e("initview +  vindicatetime >>>.   "+vindicate_time);
        //显示的内容
		content = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
		vindicate_time.setText(content);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press shows the maintenance toast and returns false without calling super, so the
		// default back handling that would close the activity is skipped.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_system_maintain"));
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
