/*
 * Tells an underage player that today's play-time limit has been passed, and offers a single
 * control that ends the whole app. onCreate inflates the hint layout by its raw name, applies the
 * configured orientation except on API 26, sets the content view and then calls initViews.
 * initViews closes the screen when the adult flag is "hidden" or the configured duration is 0.
 * Otherwise it builds a message around that duration in minutes and highlights the number. Back
 * presses are ignored.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 未成年人游戏时长超限提示
 * 
 */

public class NoGrowUpHint extends BaseActivity {

	public static final String TAG = "NoGrowUpHint";
	public Context context = this;

	public LinearLayout helpLayout; // 回退
	public TextView exerciseShow;

	
	public final void initViews() {
		
		// 从intent中取得参数
		Intent intent = getIntent();

		// Reads the "duration" extra, defaulting to 0 when absent.
		intent.getIntExtra("duration", 0);
		if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
			finish();
		}
		exerciseShow = (TextView) findViewById(ResourceUtil.getId(context, "exercise_show"));
		helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));

		// The same help_imageview_ll view that triggers onSwitch in NoGrowUpCanNotEnter ends the
		// whole app here.
		helpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.getInstance().finishAPP();
			}
		});
	
		// The limit in minutes comes from the SDK init info rather than the intent, and 0 makes
		// the activity finish.
		int length=LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonageDuration();
		if(length==0){finish();}
		SpannableString string = new SpannableString("您今日累计游戏时间已超过"+length+"分钟，根据健康游戏规则，您今日将无法体验游戏。请合理安排时间，劳逸结合。");
		// The span starts right after the 12-character prefix and covers the digits plus the
		// two-character unit; for example, length 90 gives 12 to 16.
		string.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")),12, 12 + String.valueOf(length).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
		exerciseShow.setText(string);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only delegates to the superclass; this activity handles no results itself.
		super.onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLanLog.i("ActivityLife NoGrowUpHint onCreate");
		// 将自定义视图加载到当前窗口（文件中的根控件）
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The raw layout name is used here, with no transGoldLayoutName step.
		View view = inflate.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_real_name_nogrowup_hint"), null);

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			// 按配置的屏幕方向设置（1002 横屏，1001 竖屏）
			if (LeLanConfig.screen_orientation == 1002) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else if (LeLanConfig.screen_orientation == 1001) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		// Views must be set before initViews runs findViewById.
		this.setContentView(view);

		initViews();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With an empty body and no super call, Back does nothing, leaving the help control as the
	 * only way out.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void gettouchlistenersuccess(Boolean istouch) {
		
	}
}
