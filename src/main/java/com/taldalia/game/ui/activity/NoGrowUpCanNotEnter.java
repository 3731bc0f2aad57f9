/*
 * Shows underage players a notice that they are outside the allowed play hours, and offers two
 * ways out: quit the whole app or hand control to the SDK's onSwitch. onCreate inflates the
 * layout, applies the configured orientation, sets the content view and only then calls initViews.
 * initViews reads the SDK init info and binds the two buttons. It then fills the message with a
 * highlighted span. Back presses do nothing, so one of the two buttons must be used.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class NoGrowUpCanNotEnter extends BaseActivity {

	public static final String TAG = "NoGrowUpCanNotEnter";
	/**
	 * Set to this activity at construction, so resource lookups in onCreate can use it before any
	 * view exists.
	 */
	public Context context = this;

	public LinearLayout helpLayout; // 回退
	public TextView exerciseShow, exitConfirm;

	
	public final void initViews() {
		// Putting the literal first keeps a null adult flag from throwing.
		if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
			finish();
		}
		exerciseShow = (TextView) findViewById(ResourceUtil.getId(context, "exercise_show"));
		helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
		exitConfirm = (TextView) findViewById(ResourceUtil.getId(context, "exit_confirm"));

		// Ends the whole app through ActivityUtil, not just this screen.
		exitConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.getInstance().finishAPP();
			}
		});
		// 点击回退按钮
		helpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// onSwitch gets this activity before finish() is called, so the SDK receives an
				// activity that is still running.
				LeLanSDK.getInstance().onSwitch(NoGrowUpCanNotEnter.this);
				finish();
			}
		});

		String start = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_st();
		String end = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_end();
		// TextUtils.isEmpty treats null and "" alike, so a missing start or end time also closes
		// the screen.
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)){
			finish();
		}
		DateUtil.getStringToDate(start,"yyyy-MM-dd HH:mm:ss");
		DateUtil.getStringToDate(end,"yyyy-MM-dd HH:mm:ss");

		SpannableString string = new SpannableString("亲爱的玩家，根据国家防沉迷通知的相关要求，您是未成年玩家，仅能在周五、周六、周日和法定节假日的20时至21时登录游戏，在上述时段之外无法进入游戏。\n\n请合理安排游戏时间，保障您的身心健康！");
		// The span runs from character 29 inclusive to 58 exclusive, which is 29 characters of the
		// fixed message, so these indices must move if the text changes.
		string.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")),29,58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
		exerciseShow.setText(string);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLanLog.i("ActivityLife NoGrowUpHint onCreate");
		// 将自定义视图加载到当前窗口（文件中的根控件）
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout name goes through transGoldLayoutName before the id lookup, whereas
		// NoGrowUpHint looks up the raw name.
		View view = inflate.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_activity_real_name_nogrowup_hint")), null);

		// On API 26 no orientation is requested, and any configured value other than 1001 or 1002
		// also leaves the default orientation.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			// 按配置的屏幕方向设置（1002 横屏，1001 竖屏）
			if (LeLanConfig.screen_orientation == 1002) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else if (LeLanConfig.screen_orientation == 1001) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		this.setContentView(view);

		// Must come after setContentView, because findViewById only finds views in the inflated
		// content.
		initViews();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Not calling super leaves Back with no effect, so the activity is not closed by it.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void gettouchlistenersuccess(Boolean istouch) {
		
	}
}
