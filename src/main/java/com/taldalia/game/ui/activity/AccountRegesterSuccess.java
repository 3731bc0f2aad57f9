/*
 * Shows the newly registered account name and password, and sends the user to the next step when
 * the login button is tapped. initView reads the intent extras and the init settings once; if init
 * failed, every setting is null. The button then picks phone binding, real-name verification, or
 * reporting age info and closing. Each focus change also saves a screenshot of the screen locally.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.bitmaputil.BitmapUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.IOException;

public class AccountRegesterSuccess extends BaseActivity {
	public Context context = this;
	public String accountName;
	public String password;
	public String phoneNumber;
	public TextView nameText;
	public TextView passwordText;
	public Button loginButton;
	public static final String TAG = "AccountRegesterSuccess";
	public ImageView logoImage;
	public String logoMode;
	public int initialMode = 0;
	public int defaultMode = 1;
	public Boolean initResult;
	public String authName;
	public String bindPhone;
	public String cardAuthName;
	/**
	 * From the is_real extra, false when absent; decides between opening verification and
	 * reporting age info directly.
	 */
	public Boolean isReal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater
				.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_account_regester_success"), null);
		// Orientation follows LeLanConfig.screen_orientation: 1002 gives sensor landscape, 1001
		// portrait, and other values leave it alone. None of it applies on API 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			if (LeLanConfig.screen_orientation == 1002) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

			} else if (LeLanConfig.screen_orientation == 1001) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		setContentView(v);

		initView();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			Bitmap bitmap = BitmapUtils.activityShot(this);
			if (bitmap != null) {
				BitmapUtils.saveToLocal(bitmap, bitmap + "", this);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void initView() {
		Intent intent = getIntent();

		if (intent != null) {
			isReal = intent.getBooleanExtra("is_real", false);
			accountName = getIntent().getStringExtra("name");
			password = getIntent().getStringExtra("password");
			phoneNumber = getIntent().getStringExtra("phone_number");
			StringBuilder builder = new StringBuilder();
			builder.append("initview: ");
			builder.append(isReal);
		}
		nameText = (TextView) findViewById(ResourceUtil.getId(context, "account_regester_name_text"));
		passwordText = (TextView) findViewById(ResourceUtil.getId(context, "account_regester_psw_text"));

		logoImage = (ImageView) findViewById(ResourceUtil.getId(context, "account_regester_imagelogo"));
		// Hidden by default; shown only when the init logo mode is "display".
		logoImage.setVisibility(View.GONE);

		initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
		if (initResult) {
			authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
			bindPhone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
			logoMode = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
			cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
		} else {
			logoMode = null;
			authName = null;
			bindPhone = null;
			cardAuthName = null;
		}
		// A null or empty logo mode, which includes failed init, shows a server-exception toast.
		if (!TextUtils.isEmpty(logoMode)) {
			if ("display".equals(logoMode)) {
				logoImage.setVisibility(View.VISIBLE);
			} else {
				logoImage.setVisibility(View.GONE);
			}

		} else {
			ToastUtil.showInfo(context,
					LanguageUtil.showString(context, "lelangf_server_exception_over"));
		}

		nameText.setText(accountName);
		passwordText.setText(password);

		loginButton = (Button) findViewById(ResourceUtil.getId(context, "account_regester_login_btn"));
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone binding comes first: with no phone number and bind mode "hard" or
				// "medium", PhoneBinding opens and is_real is passed on.
				if (TextUtils.isEmpty(phoneNumber) && ("hard".equals(bindPhone)
						|| "medium".equals(bindPhone))) {
					Intent intent = new Intent(AccountRegesterSuccess.this,
							PhoneBinding.class);
					intent.putExtra("is_real", isReal);
					startActivity(intent);
					finish();
				} else if ("display".equals(cardAuthName)) {
					LeLanLog.d(TAG,"后端开启 强制实名认证");
					LeLanLog.d(TAG + " is_real=" + isReal);
					if (!isReal) {
						StartActivityUtil.activityJumpAndFinish(AccountRegesterSuccess.this, RealNameActivity.class);
					} else {
						ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
						finish();
					}
				} else {
					// Otherwise an unverified user with auth name "gentle" skips verification, and
					// any other auth name opens RealNameActivity with openmode "login". The auth
					// name is read again from the init info, not from the authName field.
					if (!isReal) {
						LeLanLog.d("AutomaticLogin is_real = " + isReal);
						if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null
								&& "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
							ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
							finish();
						} else {
							Intent intent = new Intent(AccountRegesterSuccess.this,
									RealNameActivity.class);
							intent.putExtra("openmode", "login");
							startActivity(intent);
							finish();
						}
					} else {
						ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
						finish();
					}

				}
			}
		});

	}
}
