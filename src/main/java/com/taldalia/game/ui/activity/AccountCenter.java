/*
 * Hosts an account-center web page in a full-screen WebView. The page's query string is built from
 * intent extras, SDK common parameters, device data and the logged-in role, and it is loaded on a
 * host picked by page, project, server type and help flag. onCreate sizes and orients the screen,
 * inflates the layout and calls loadPage. loadPage sets one JsBridge as both the WebViewClient and
 * the "android" script object. File uploads the page asks for go out through
 * startActivityForResult and are answered in onActivityResult through the stored callbacks. The
 * WebView is held in a static field so sendJsMessage can push messages to the page, and onDestroy
 * tears it down and nulls it.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.ConvertUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NavigationUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.notchfit.ScreenUtil;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */

public class AccountCenter extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "AccountCenter";
	/**
	 * Static so sendJsMessage can reach it without an instance. Each loadPage overwrites it, so
	 * only the latest created page can be addressed, and onDestroy nulls it.
	 */
	public static WebView webView;
	public FrameLayout container;
	public JsBridge jsBridge;
	public Context context = this;
	public boolean isHelp;
	/**
	 * Pending callback for the pre-21 openFileChooser overloads; answered and cleared in
	 * onActivityResult for LEGACY_FILE_CHOOSER_REQUEST_CODE.
	 */
	public ValueCallback<Uri> uploadMessage;
	/**
	 * Pending callback for onShowFileChooser on API 21 and above; at most one is held, because an
	 * older one is answered with null before it is replaced.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	/**
	 * Full URL, including the token in its query string; only the part before '?' is ever logged.
	 */
	public String currentUrl = "";
	public CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();

	// 记录当前页
	public String page = "server";

	/**
	 * Read from the is_nologin_show extra in loadPage; when true, the page is forced to "server"
	 * and an empty token is sent.
	 */
	public boolean isNoLoginShow = false;

	/**
	 * These request codes tie chooser results in onActivityResult back to the matching callback;
	 * the legacy code is checked only below API 21 and the other only at 21 and above.
	 */
	public static final int LEGACY_FILE_CHOOSER_REQUEST_CODE = 2;
	public static final int FILE_CHOOSER_REQUEST_CODE = 100;

	/**
	 * Launches an intent: URI in another activity, then closes this screen. Clearing component and
	 * selector and adding BROWSABLE means the target is found by intent resolution among browsable
	 * activities, not by a class named in the URI. A parse error or missing handler is only
	 * printed, and the screen stays open.
	 */
	public final void startIntentUri(String url) {
		try {
			Intent intent;
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.setComponent(null);
			intent.setSelector(null);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (Build.VERSION.SDK_INT >= 21) {
			if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
				if (filePathCallback == null) {
					return;
				}
				// parseResult gives null when the user cancels; the callback is still answered and
				// then cleared so a later chooser can be stored.
				Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

				filePathCallback.onReceiveValue(results);
				filePathCallback = null;
			}
		} else {
			if (requestCode == LEGACY_FILE_CHOOSER_REQUEST_CODE) {
				if (uploadMessage == null) {
					return;
				}
				// A cancelled or data-less result hands null to the page.
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			} else {
				Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG)
						.show();
			}
		}

		// Runs for every result and every request code, after the chooser handling, so login flows
		// started from here still get their results.
		LoginUtils.getInstance().onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			finish();
			return;
		}
		// is_help makes loadPage choose the help-desk host instead of the normal H5 host.
		isHelp = getIntent().getBooleanExtra("is_help", false);

		// 在 nemu-vinput 输入法的特定条件下跳过 AutoSize 适配
		if (LeLanConfig.screen_orientation == 1002
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.P
				&& SystemUtil.getInputMethod(this).contains("nemu-vinput")
				&& SystemUtil.getSystemVersionInteger() > 6) {
		} else {
			// Otherwise the screen density is rescaled by AutoSize with 845 as the design size.
			AutoSize.autoConvertDensity(this, 845 , false);
		}

		View view = inflater
				.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_account_center"), null);
		overridePendingTransition(ResourceUtil.getAnimId(context, "lelangf_push_bottom_in"),
				0);
		// Portrait is forced on every API level except 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(view);
		/**
		 * 设置延伸全屏区域
		 */
		StBarUtil.setOccupationHeight(AccountCenter.this,null,false);
		// loadPage declares UnsupportedEncodingException; if it throws, hideBottomUIMenu is
		// skipped too.
		try {
			loadPage();
			NavigationUtils.hideBottomUIMenu(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Blanks the page, detaches the view from its container and destroys it, then nulls
			// the static field so sendJsMessage stops targeting a dead view.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.setTag(null);
			webView.clearHistory();
			ViewGroup group = (ViewGroup) webView.getParent();
			group.removeView(webView);
			webView.destroy();
			webView = null;
		}
		// The status request runs on every close; any exception from it is swallowed so
		// super.onDestroy still runs.
		try {
			ApiRequests.requestSphereMsgStatus();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint({"SetJavaScriptEnabled", "WrongConstant"})
	public final void loadPage() throws UnsupportedEncodingException {

		isNoLoginShow = getIntent().getBooleanExtra("is_nologin_show", false);

		container = (FrameLayout) findViewById(ResourceUtil.getId(context, "account_center"));
		// The new WebView replaces the static field, so sendJsMessage now talks to this page.
		jsBridge = new JsBridge(this);
		webView = new WebView(this);

		Intent intent = getIntent();
		// The page extra selects the H5 section; when it is absent, "server" is used.
		if (null != intent.getStringExtra("page")) {
			page = intent.getStringExtra("page");
		}else {
			LeLanLog.e("AccountCenter intent != null");
			page = "server";
		}

		webView.getSettings().setDomStorageEnabled(true);
		//webView开启js支持
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(true);

		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		//设置支持缩放
		webView.getSettings().setSupportZoom(true);
		//设置触摸缩放
		webView.getSettings().setBuiltInZoomControls(true);
		//设置适合屏幕大小
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// Pins text scaling at 100 percent so the system font size does not reflow the page.
		webView.getSettings().setTextZoom(100);
		if (Build.VERSION.SDK_INT >= 21) {
			// Compatibility mode lets an https page load some http subresources.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// The same jsBridge also becomes the "android" script object below, so navigation
		// callbacks and page calls share one bridge.
		webView.setWebViewClient(jsBridge.createWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				LeLanLog.e("title:" + title);
			}

			// These overloads carry no @Override because they are not in the public
			// WebChromeClient API; older WebViews call them by signature. All three store the
			// callback and open a chooser limited to images, ignoring acceptType and capture.
			public void openFileChooser(ValueCallback<Uri> callback) {
				uploadMessage = callback;
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/*");
				AccountCenter.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"),
						LEGACY_FILE_CHOOSER_REQUEST_CODE);
			}

			public void openFileChooser(ValueCallback callback, String acceptType) {
				uploadMessage = callback;
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "File Browser"),
						LEGACY_FILE_CHOOSER_REQUEST_CODE);
			}

			@Override
			@TargetApi(21)
			public boolean onShowFileChooser(WebView webView,
											 ValueCallback<Uri[]> filePathCallback,
											 WebChromeClient.FileChooserParams fileChooserParams) {
				// A previous unanswered callback is cancelled with null first, so the page's
				// earlier request is not left hanging.
				if (AccountCenter.this.filePathCallback != null) {
					AccountCenter.this.filePathCallback.onReceiveValue(null);
					AccountCenter.this.filePathCallback = null;
				}
				AccountCenter.this.filePathCallback = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
				try {
					AccountCenter.this.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
					return true;
				} catch (ActivityNotFoundException e) {
					// Returning false with the field cleared tells the WebView no chooser was
					// shown.
					AccountCenter.this.filePathCallback = null;
					Toast.makeText(AccountCenter.this.getBaseContext(), "Cannot Open File Chooser",
							Toast.LENGTH_LONG).show();
				}
				return false;
			}

			public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
				uploadMessage = callback;
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "File Browser"),
						LEGACY_FILE_CHOOSER_REQUEST_CODE);
			}

		});

		webView.addJavascriptInterface(jsBridge, "android");
		container.addView(webView);

		Map<String, String> map = new HashMap<>();

		// Keys from the json_params extra become query parameters. "page" and "url" are dropped,
		// and values that cannot be read as strings are skipped. Fixed keys put afterwards
		// overwrite same-named ones; e.g. {"page":"x","foo":"1","token":"t"} keeps foo=1, while
		// token is replaced below.
		String jsonParams = getIntent().getStringExtra("json_params");
		System.out.println("lelan json_params=" + jsonParams);

		if (!TextUtils.isEmpty(jsonParams)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonParams);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					final String key = iterator.next();
					try {
						String value = jsonObject.getString(key);
						if (key.equals("page") || key.equals("url")) {
							continue;
						}
						map.put(key, value);
					} catch (JSONException e) {
						continue;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		map.put("project_id", commonParameter.getProjectId());
		map.put("app_id", commonParameter.getAppId());
		map.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(AccountCenter.this));
		map.put("sdk_ver", commonParameter.getSdkVer());

		// 系统时间
		map.put("ts", "" + (System.currentTimeMillis() / 1000));

		// A config value of 0 means unset, so the id is read through Util; any non-zero config
		// value wins. channel_id below follows the same rule.
		map.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0
				? Util.getADChannelIDFromJSON(this)
				: LeLanConfig.ad_channel_id));
		map.put("channel_id", "" + (LeLanConfig.channel_id == 0
				? Util.getChannelIdFromJSON(this)
				: LeLanConfig.channel_id));
		map.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
		map.put("os_ver", SystemUtil.getSystemVersion());

		map.put("is_sdk", "1");
		map.put("sdk_dev", "android");
		map.put("source_mod", "sdk");

		// 安全区域
		int notchHeight;
		try {
			// safe_top is sent only for a non-zero notch height, converted from px to dp; any
			// failure leaves it out.
			notchHeight = ScreenUtil.getNotchHeight(AccountCenter.this);
			System.out.println("lelan " + notchHeight);
			if (notchHeight != 0) {
				map.put("safe_top", String.valueOf(ConvertUtils.pxToDp(notchHeight)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Both lookups share one try, so if the carrier lookup throws, network is omitted as
			// well.
			map.put("carrier",
					CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext())); // 移动运营商
			map.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext()))); // 网络类型
		} catch (Exception e) {

		}
		map.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

		//若是未登录界面，则打开 server 页面
		if (isNoLoginShow) {
			// The logged-out path ignores the page extra and never sends role data.
			map.put("page", "server");
			map.put("token", "");
		}
		else {
			map.put("token", LeLanConfig.login_token);
			try {
				// Role fields are added only when a role id is set; an exception partway keeps the
				// fields already put and skips the rest. act_id is added only while the login data
				// flags the red-packet activity.
				if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
					map.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
					map.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
					map.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
					map.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
					//红包悬浮窗
					if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()){
						map.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
					}
					if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
						map.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// page is never null here, but an empty page extra still falls back to "server".
			if (!TextUtils.isEmpty(page)) {
				map.put("page", page);
			} else {
				map.put("page", "server");
			}
		}

		String paramsString = AssetsUtils.getInstance().stringSplicing(map);

		// Project "11" on the gifts page goes to a mini-page host with fixed did/pid, and the '&'
		// is left off when params are empty. Otherwise SERVER_TYPE 2002 selects the test hosts and
		// any other value the production hosts; in both, isHelp picks the help host.
		if ("gifts".equals(page) && "11".equals(commonParameter.getProjectId())) {
			if (paramsString.isEmpty()) {
				currentUrl = "https://to-mini-pg.gamehub.example/to-mini-pg" + "?did=601&pid=11";
			} else {
				currentUrl = "https://to-mini-pg.gamehub.example/to-mini-pg" + "?did=601&pid=11&" + paramsString;
			}
		} else if (LeLanCode.SERVER_TYPE == 2002) {
			currentUrl = "http://test-h5.gamehub.example" + "?" + paramsString;
			if (isHelp) {
				currentUrl = "https://test-kf.gamehub.example" + "?" + paramsString;
			} else {
				currentUrl = "http://test-h5.gamehub.example" + "?" + paramsString;
			}
		} else {
			if (isHelp) {
				currentUrl = "https://kf.gamehub.example" + "?" + paramsString;
			} else {
				currentUrl = "https://api-h5.gamehub.example" + "?" + paramsString;
			}
		}

		webView.loadUrl(currentUrl);
		// 日志中不输出带 token 的参数
		String logUrl = currentUrl.split("\\?")[0];
		LeLanLog.d("AccountCenter" + " FullUrl is = " + logUrl);
		System.out.println("AccountCenter" + " FullUrl is = " + logUrl);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, ResourceUtil.getAnimId(context, "lelangf_push_bottom_out"));
	}

	/**
	 * Calls the page's SDKApi.receive with the message as one JSON-quoted string, so quotes or
	 * backslashes in it cannot break the script. Nothing happens when no page is open or the
	 * message is empty, and the script result is ignored.
	 */
	public static void sendJsMessage(final String message) {
		//4.4 以上使用
		if (webView != null && !TextUtils.isEmpty(message)) {
			webView.evaluateJavascript("javascript:SDKApi.receive(" + JSONObject.quote(message) + ")", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {

				}
			});
		}
	}

	@Override
	public void onClick(View v) {

	}
}
