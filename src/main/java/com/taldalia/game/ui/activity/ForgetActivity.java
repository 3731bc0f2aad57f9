/*
 * Shows a password-reset screen where the user enters a phone number, requests an SMS code, then
 * types the code and a new password and submits them to the server. The get-code button calls
 * ApiRequests.sendSmsCodeByType. Its smsCodeListener then does one of three things: starts a
 * background countdown that relabels the button each second, routes through a graphic verification
 * step and retries, or re-enables the button. The submit button checks that all three fields are
 * filled and the password is 6 to 20 characters, then calls ApiRequests.resetPassword; on success
 * resetPwdListener logs straight in through ApiRequests.loginByType. The phoneNumber field is
 * written by both button handlers and read by the verification retry and the login, so it holds
 * whatever was typed at the last button press. Focus and text listeners toggle a clear icon beside
 * each field, and every funnel report call is wrapped in try/catch so a reporting error never
 * stops the flow.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity hosting the reset flow; it overrides BaseActivity's touch hook gettouchlistenersuccess
 * to drop field focus.
 */
public class ForgetActivity extends BaseActivity {
	public static final String TAG = "ForgetActivity";
	/**
	* 获取验证码按钮
	* */
	public TextView getSmsCodeBtn;
	/**
	 * 找回密码按钮
	 * */
	public TextView findPasswordBtn;
	/**
	 * 手机号输入框
	 * */
	public EditText phoneEdit;
	/**
	 * 验证码输入框
	 * */
	public EditText smsCodeEdit;
	/**
	 * 新密码输入框
	 * */
	public EditText newPasswordEdit;
	
	/**
	 * Read from their fields only when the submit button is pressed, so they hold the last
	 * submitted values, not live input.
	 */
	public String smsCode;
	public String newPassword;
	
	//获取验证码按钮倒计时
	public int countdown = 62;
	/**
	 * Loop flag for the countdown thread: set true when a countdown starts, cleared on the UI
	 * thread once countdown falls below zero.
	 */
	public boolean countingDown = true;
	
	/**
	 * The activity itself used as Context, assigned at construction so it is ready before onCreate
	 * inflates anything.
	 */
	public Context context = this;
	public LinearLayout  helpLayout;
	public ImageView pswLookImage;
	public RelativeLayout pswLookLayout;
	/**
	 * Captured on the last press of either button; the get-code handler trims it, the submit
	 * handler does not, and the verification retry and post-reset login both read it from here.
	 */
	public String phoneNumber;
	/**
	 * Whether the new-password field shows plain text; starts false to match the masking applied
	 * in initViews.
	 */
	public Boolean pswVisible = false;
	public String cardAuthName;
	/**
	 * Copied from the SDK init info; when false, cardAuthName gets "hidden" instead of the server
	 * value.
	 */
	public Boolean initResult;
	public LinearLayout goBackLayout;
	public ImageView goBackImage;
	public KeyboardLayout keyboardLayout;
	public TextView titleView;
	public TextView unusedTextView;
	public ImageView deletePhoneImage;
	public ImageView deleteCodeImage;
	public ImageView deletePswImage;
	public ImageView titleImage;

	/**
	 * Passes activity results on to VerifyCodeUtils, the helper opened for the graphic
	 * verification step in smsCodeListener, so that step can complete.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inflates the reset layout, whose name LayoutUtils may swap for a themed variant, applies
	 * orientation, then wires views; initViews must follow setContentView or every findViewById
	 * lookup fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLanLog.i("ActivityLife ForgetActivity onCreate");
		int id = ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_forget_dialog"));
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(id, null);
		//8.0 系统上不修改横竖屏
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			// Orientation is only forced when the device is not on API 26; config 1002 requests
			// sensor landscape, 1001 portrait, and any other value leaves orientation unchanged.
			if (LeLanConfig.screen_orientation == 1002) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else if (LeLanConfig.screen_orientation == 1001) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		setContentView(view);
		initViews();
	}
	
	/**
	 * Looks up views by resource name, then attaches listeners. A view keeps only one focus
	 * listener, so the later setOnFocusChangeListener calls below replace the earlier ones, while
	 * addTextChangedListener calls accumulate and all run.
	 */
	public final void initViews() {
		getSmsCodeBtn = (TextView) findViewById(ResourceUtil.getId(context, "btn_getsmscode"));
		pswLookImage = (ImageView) findViewById(ResourceUtil.getId(context, "pswlook_image"));
		pswLookLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "pswlook_image_layout"));
		phoneEdit = (EditText) findViewById(ResourceUtil.getId(context, "phone_ed"));
		smsCodeEdit = (EditText) findViewById(ResourceUtil.getId(context, "smscode_ed"));
		newPasswordEdit = (EditText) findViewById(ResourceUtil.getId(context, "newpsw_ed"));

		findPasswordBtn = (TextView) findViewById(ResourceUtil.getId(context, "account_password_findbtn"));
		helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
		helpLayout.setVisibility(View.VISIBLE);
		goBackLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "goback"));
		keyboardLayout = findViewById(ResourceUtil.getId(context, "smsphone_rl"));
		titleView = (TextView) findViewById(ResourceUtil.getId(context, "title"));
		titleView.setText(ResourceUtil.getStringId(context, "lelangf_forget_password"));
		titleImage = (ImageView) findViewById(ResourceUtil.getId(context, "image"));
		titleImage.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(ResourceUtil.getStringId(context, "lelangf_forget_password"));
		deletePhoneImage = (ImageView) findViewById(ResourceUtil.getId(context, "delete_phone"));
		deleteCodeImage = (ImageView) findViewById(ResourceUtil.getId(context, "delete_code"));
		deletePswImage = (ImageView) findViewById(ResourceUtil.getId(context, "delete_psw"));
		goBackImage =  (ImageView) findViewById(ResourceUtil.getId(context, "gobackIv"));
		try {
			TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3500,"");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The back/help area shows only when the init info's help flag equals "display"; the gold
		// or standard icon follows the user's theme.
		if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())){
			goBackLayout.setVisibility(View.VISIBLE);
			if (UserUtils.isBlackGoldUser(context)) {
				goBackImage.setBackgroundResource(ResourceUtil.getDrawableId(context,"lelangf_gold_help_icon"));
			}else{
				goBackImage.setBackgroundResource(ResourceUtil.getDrawableId(context,"lelangf_help_icon"));
			}
		}else{
			goBackLayout.setVisibility(View.INVISIBLE);
		}
		goBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3230, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				StartActivityUtil.JumpWebServiceActivity();
			}
		});
		// Moves the cursor to the end of any prefilled phone text.
		if(phoneEdit.getText().toString().length() > 0) {
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
		}
		// Replaced by the phoneEdit focus listener set further down before this method returns, so
		// on focus the clear icon is driven only by the text watchers.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(phoneEdit.getText().toString().length() > 0){
						//显示清除按钮
						deletePhoneImage.setVisibility(View.VISIBLE);
					}
					deletePswImage.setVisibility(View.GONE);
					deleteCodeImage.setVisibility(View.GONE);
					//让其余Edit不再获取焦点
					newPasswordEdit.clearFocus();
					smsCodeEdit.clearFocus();
				}
			}
		});
		// Shows the phone clear icon only while the field is focused and non-empty, hiding the
		// other icons; an empty or unfocused change hides it, e.g. deleting the last digit.
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if(phoneEdit.hasFocus() && text.length() > 0){
					deletePhoneImage.setVisibility(View.VISIBLE);
					deletePswImage.setVisibility(View.GONE);
					deleteCodeImage.setVisibility(View.GONE);
					newPasswordEdit.clearFocus();
					smsCodeEdit.clearFocus();
				}else {
					deletePhoneImage.setVisibility(View.GONE);
				}
			}
		});
		// Also replaced by the smsCodeEdit focus listener set further down.
		smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(smsCodeEdit.getText().toString().length() > 0){
						deleteCodeImage.setVisibility(View.VISIBLE);
					}
					deletePswImage.setVisibility(View.GONE);
					deletePhoneImage.setVisibility(View.GONE);
					newPasswordEdit.clearFocus();
					phoneEdit.clearFocus();
				}
			}
		});
		smsCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if(smsCodeEdit.hasFocus() && text.length() > 0){
					deleteCodeImage.setVisibility(View.VISIBLE);
					deletePswImage.setVisibility(View.GONE);
					deletePhoneImage.setVisibility(View.GONE);
					newPasswordEdit.clearFocus();
					phoneEdit.clearFocus();
				}else {
					deleteCodeImage.setVisibility(View.GONE);
				}
			}
		});
		// Also replaced by the newPasswordEdit focus listener set further down.
		newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(newPasswordEdit.getText().toString().length() > 0){
						deletePswImage.setVisibility(View.VISIBLE);
					}
					deleteCodeImage.setVisibility(View.GONE);
					deletePhoneImage.setVisibility(View.GONE);
					phoneEdit.clearFocus();
					smsCodeEdit.clearFocus();
				}
			}
		});
		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if(newPasswordEdit.hasFocus() && text.length() > 0){
					deleteCodeImage.setVisibility(View.GONE);
					deletePswImage.setVisibility(View.VISIBLE);
					deletePhoneImage.setVisibility(View.GONE);
					phoneEdit.clearFocus();
					smsCodeEdit.clearFocus();
				}else {
					deletePswImage.setVisibility(View.GONE);
				}
			}
		});
		// Setting empty text fires the watchers, which hide the icon too; requestFocus keeps the
		// cursor in the field for retyping.
		deletePhoneImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEdit.setText("");
				phoneEdit.requestFocus();
				deletePhoneImage.setVisibility(View.GONE);
			}
		});
		deleteCodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smsCodeEdit.setText("");
				smsCodeEdit.requestFocus();
				deleteCodeImage.setVisibility(View.GONE);
			}
		});
		deletePswImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newPasswordEdit.setText("");
				newPasswordEdit.requestFocus();
				deletePswImage.setVisibility(View.GONE);
			}
		});
		newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		setupKeyboardListener();

		// Init info is read here; cardAuthName falls back to "hidden" when initialization did not
		// succeed.
		initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();//判断初始化成功失败
		if (initResult) {
			cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
		}else{
			cardAuthName = "hidden";
		}

		// Opens SMSRegister in phone-only mode and closes this screen; finish runs even if
		// starting the activity threw.
		helpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3530,"");
					Intent phoneIntent = new Intent(context, SMSRegister.class);
					phoneIntent.putExtra("only_phone_login", true);
					context.startActivity(phoneIntent);
				}catch (Exception e){
					e.printStackTrace();
				}
				finish();
			}
		});
		// Swaps the transformation method and eye icon; the setSelection calls keep the cursor at
		// the end of the password after the swap.
		pswLookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pswVisible){
					//点击隐藏密码
					pswVisible = false;
					int id = ResourceUtil.getDrawableId(context,
							LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_account_list_eye"));
					pswLookImage.setImageResource(id);
					newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());

				}else{
					//点击显示密码
					pswVisible = true;
					int id = ResourceUtil.getDrawableId(context,
							LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_show"));
					pswLookImage.setImageResource(id);
					//编辑框密码可见
					newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());

				}
			}
		});

		// Final phone focus listener: gaining focus only drops focus from the password field.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					newPasswordEdit.clearFocus();
				}
			}
		});
		// Runs in addition to the earlier phone watcher, not instead of it.
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if(phoneEdit.hasFocus() && text.length() > 0){
					newPasswordEdit.clearFocus();
				}
			}
		});
		newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phoneEdit.clearFocus();
				}
			}
		});
		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Strips every space as it is typed or pasted: typing a space at index 2 of "abc"
				// gives "ab c", which becomes "abc" with the cursor at start, 2. setText fires
				// this watcher again, but the new text has no space, so it stops there.
				if(s.toString().contains(" ")){
					String[] str = s.toString().split(" ");
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < str.length;i++){
						sb.append(str[i]);
					}
					newPasswordEdit.setText(sb.toString());
					newPasswordEdit.setSelection(start);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if(newPasswordEdit.hasFocus() && text.length() > 0){
					phoneEdit.clearFocus();
				}
			}
		});

		// Final code-field focus listener; drops focus from the other two fields and leaves the
		// clear icons to the text watchers.
		smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phoneEdit.clearFocus();
					newPasswordEdit.clearFocus();
				}
			}
		});

		/* 设置获取短信验证码事件 */
		getSmsCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before the empty check and the GeneralUtils.isMatchered format check,
				// each of which returns early with a toast.
				phoneNumber = phoneEdit.getText().toString().trim();
				try{
					TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3510,"");
				}catch (Exception e) {
					e.printStackTrace();
				}

				if(TextUtils.isEmpty(phoneNumber)){
					ToastUtil.showInfo(context, LanguageUtil.showString(context,
							"lelangf_phone_null_remind"));
					return;
				}
				if (!GeneralUtils.isMatchered(phoneNumber)) {
					ToastUtil.showInfo(context, "手机号码格式错误，请重新输入");
					return;
				}
				//发送获取验证码请求之前禁用按钮，回调中开启按钮

				getSmsCodeBtn.setEnabled(false);
				// The button is disabled just above; smsCodeListener re-enables it on any non-zero
				// code or failure, while code 0 keeps it disabled until the countdown ends.
				ApiRequests.sendSmsCodeByType(phoneNumber, 1, smsCodeListener);
			}
		});
		
		/* 提交新密码按钮 */
		findPasswordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed here, so the phone number is sent as typed.
				phoneNumber = phoneEdit.getText().toString();
				smsCode = smsCodeEdit.getText().toString();
				newPassword = newPasswordEdit.getText().toString();
				try{
					TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3520,"");
				}catch (Exception e) {
					e.printStackTrace();
				}
				if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(newPassword)){
					ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_info_null_remind"));
					return;
				}
				//密码长度限制
				if (newPassword.length() >= 6 && newPassword.length() <= 20) {
					// Reached only for lengths 6 to 20 inclusive: 5 shows the length toast, 6 and
					// 20 are sent, 21 is refused. getsms_type(1) uses the same type number passed
					// to sendSmsCodeByType.
					Map<String, String> map = new HashMap<>();
					map.put("sms_type",LeLanConfig.getsms_type(1));
					map.put("phone_number", phoneNumber);
					map.put("code", smsCode);
					map.put("password", newPassword);
					ApiRequests.resetPassword(map,resetPwdListener);
				} else {
					ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_password_length_remind"));
				}
			}
		});
		
	}
	/**
	 * Registers a keyboard listener that ignores every change.
	 */
	public void setupKeyboardListener() {
		keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
			@Override
			public void onKeyboardChanged(boolean isActive, int keyboardHeight) {
				//键盘状态变化时不做处理
			}
		});
	}
	/**
	 * Called when BaseActivity reports a touch; drops focus from the phone and password fields,
	 * while the code field keeps its focus.
	 */
	@Override
	public void gettouchlistenersuccess(Boolean result) {
		newPasswordEdit.clearFocus();
		phoneEdit.clearFocus();
	}
	
	/**重置密码接口回调 */
	public ResetPwdListener resetPwdListener = new ResetPwdListener() {
		// On request failure only makes the submit button clickable again; no message is shown.
		@Override
		public void getreserpswerror() {
			//请求重置密码失败之后，启用点击按钮
			findPasswordBtn.setClickable(true);
		}


		@Override
		public void getresetpswsucceess(ResetPwdInfo resetPwdInfo) {
			findPasswordBtn.setClickable(true);
			// Code 0 means the reset went through. The login then uses the stored phone number as
			// the name and the password from the response data, not the typed one; other codes
			// show the server message.
			int code = resetPwdInfo.getCode();
			String msg = resetPwdInfo.getMessage();
			if (code == 0) {
				String pwd = resetPwdInfo.getData().getPassword();

				//重置成功后用接口直接登录
				Map<String, String> map = new HashMap<>();
				map.put("name", phoneNumber);
				map.put("password", pwd);
				// Each channel id falls back to the value read from JSON when the config value is
				// 0; e.g. ad_channel_id 0 uses Util.getADChannelIDFromJSON. The login result goes
				// to LoginUtils' listener for this activity.
				map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0? Util.getADChannelIDFromJSON(ForgetActivity.this):LeLanConfig.ad_channel_id)+ "");
				map.put("channel_id", (LeLanConfig.channel_id == 0? Util.getChannelIdFromJSON(ForgetActivity.this):LeLanConfig.channel_id) + "");
				ApiRequests.loginByType(context, map, 0, LoginUtils.getInstance().loginToListen(ForgetActivity.this, null, false, false));
			} else {
				ToastUtil.showInfo(context, msg);
			}
		}
		
	};
	/**获取短信验证码接口回调*/
	public SmsCodelistener smsCodeListener = new SmsCodelistener() {
		@Override
		public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
			int code = allbackinfo.getCode();
			String msg = allbackinfo.getMessage();
			switch (code) {
			
			// Code 0 starts the countdown and leaves the button disabled; trggerCountdown
			// re-enables it when the count runs out.
			case 0:
				//发送验证码成功后倒计时启动
				trggerCountdown();
				ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_get_phone_code_success"));
				break;
			// The verification result map is extended with sms_type and the stored phone number,
			// and the button is disabled again. The code is then requested through this same
			// listener, so another 2604 or 2605 repeats the step.
			case 2604:
			case 2605:
				//需要图形验证码时先启用按钮，再弹出验证
				getSmsCodeBtn.setEnabled(true);
				VerifyCodeUtils.getInstance().getCode(ForgetActivity.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
					@Override
					public void onSuccess(Map<String, String> map) {
						map.put("sms_type",LeLanConfig.getsms_type(1));
						map.put("phone_number", phoneNumber);
						//请求重新获取验证码之前禁用按钮
						getSmsCodeBtn.setEnabled(false);
						ApiRequests.requestSmsCodeWithMap(map, smsCodeListener);
					}
				});
				break;
			// Any other code re-enables the button without a countdown and shows the server
			// message.
			default:
				//请求发生错误不启用倒计时，启用按钮
				getSmsCodeBtn.setEnabled(true);
				ToastUtil.showInfo(context, msg);
				break;
			}
		}


		// Transport failure: re-enables the button and shows a generic network error instead of a
		// server message.
		@Override
		public void ongetsmscodeFailed(String error) {
			//请求失败时启用按钮
			getSmsCodeBtn.setEnabled(true);
			ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_net_request_error"));

		}
	};
	/**
	 * 开始倒计时
	 * */
	public final void trggerCountdown() {
		// Sets the flag, then starts a worker thread. Each pass decrements countdown, sleeps one
		// second, then posts a label update to the UI thread, so the displayed number is the value
		// after the sleep.
		countingDown = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (countingDown) {
					countdown--;
					//倒计时每自减，休眠1s
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// When the label last read "0S", the next pass makes countdown -1 and
							// this branch clears the flag, re-enables the button and restores its
							// label; the worker loop ends when it next reads the flag as false.
							if (countdown < 0) {
								countingDown = false;
								//启用按钮
								getSmsCodeBtn.setEnabled(true);
								if (UserUtils.isBlackGoldUser(context)) {
									getSmsCodeBtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"lelangf_gold_title_color")));
								}else{
									getSmsCodeBtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"lelangf_activityBlueButton")));
								}
								getSmsCodeBtn.setText(LanguageUtil.showString(context, "lelangf_get_message_code"));
							} else {
								// The text colour is reapplied on every tick from the user's
								// theme, gold or blue, so the button keeps the right colour while
								// its label changes.
								if (UserUtils.isBlackGoldUser(context)) {
									getSmsCodeBtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"lelangf_gold_title_color")));
								}else{
									getSmsCodeBtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"lelangf_activityBlueButton")));
								}
								getSmsCodeBtn.setText(countdown + "S");
							}
						}
					});
				}
			}
		}).start();
		countdown = 62;
	}
}
