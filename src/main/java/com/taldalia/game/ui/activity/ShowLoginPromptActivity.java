/*
 * Shows a short auto-login welcome screen with the user's name and icon, then closes itself.
 * onCreate inflates the layout whose name goes through LayoutUtils.transGoldLayoutName and applies
 * the configured orientation. initView then fills the views from the "loginUsernameText" and
 * "mImgShowpath" extras and schedules finish two seconds later. The back key is swallowed, so the
 * screen stays up for the full delay.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;

/** 
* 显示自动登录的提示页面
*/
public class ShowLoginPromptActivity extends BaseActivity {

	public static final String TAG = "ShowLoginPromptActivity";

	/**
	 * Holds this same instance; getActivity and finishRunnable reach the activity through it, so
	 * their null check never fails while the object exists.
	 */
	public Activity activity = this;
	//用户名控件,显示头像控件
	public ImageView iconView;
	public TextView usernameView;
	// 关闭当前页面
	public Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				getActivity(ShowLoginPromptActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (getActivity(ShowLoginPromptActivity.this) != null
						&& getActivity(ShowLoginPromptActivity.this) instanceof Activity) {
					getActivity(ShowLoginPromptActivity.this).finish();
				}
			}
		}
	};

	public static Activity getActivity(ShowLoginPromptActivity prompt) {
		return prompt.activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 显示登录欢迎页面
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loginPromptView = inflater
				.inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_activity_show_login_prompt")), null);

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

		setContentView(loginPromptView);
		initView();
	}
	public void initView(){

		iconView  =(ImageView) findViewById(ResourceUtil.getId(activity, "icon"));
		usernameView = (TextView) findViewById(ResourceUtil.getId(activity, "login_username"));
		Intent intent = getIntent();
		final String loginUsernameText = intent.getStringExtra("loginUsernameText");
		final String mImgShowpath = intent.getStringExtra("mImgShowpath");
		if (!TextUtils.isEmpty(mImgShowpath)){
			// The path string is not loaded as a file: ShowUtils turns it into a resource id,
			// which is set as the icon's background.
			int imgId = ShowUtils.getInstance().showImgId(activity,mImgShowpath);
			iconView.setBackgroundResource(imgId);
		}
		if(!TextUtils.isEmpty(loginUsernameText)){
			usernameView.setText(loginUsernameText);

		}else {
			// Without a name extra, a fixed placeholder name is shown.
			usernameView.setText("guest123456");
		}
		// onCreate runs on the main thread, so this Handler posts to the main looper and finish
		// runs there 2000 ms later.
		new Handler().postDelayed((Runnable) () -> finish(), 2000);
	}

	//屏蔽返回键
	@Override
	public void onBackPressed() {
	}


}
