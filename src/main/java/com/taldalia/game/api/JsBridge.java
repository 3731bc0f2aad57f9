/*
 * Connects pages in a WebView to the host Activity. A page calls getParamsFromInterface with a
 * JSON string, and the work is posted to the main thread. The action, message and navigation are
 * stored in static fields, and the action picks a handler that finishes activities, updates login
 * data, launches intents or calls handleActivitySwitch. handleActivitySwitch records the activity
 * name and calls LeLanSDK onSwitch, either at once or after 500 ms. The WebViewClient and
 * WebChromeClient built here intercept "js" scheme URLs and prompts, open weixin links and the
 * cached service URL outside the WebView, and record the last finished page URL. Static helpers
 * classify activities by their simple class name.
 */
package com.taldalia.game.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatball.FloatBallManager;
import com.taldalia.game.ui.activity.WebServiceTwoActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.AliPayLoginUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.CheckEmulatorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS桥接类，用于WebView的JavaScript与Android间的通信
 */
public class JsBridge {
    public static final String JAVA_METHOD_TAG = "JavaMethod";//log TAG
    /**
     * Static, so every bridge instance shares it and each JSON call overwrites it. If the key is
     * absent, optString stores an empty string.
     */
    public static String action = "";//方法
    public static String message = "";
    /**
     * Starts at 1, but each call resets it with optInt, which yields 0 when the JSON has no
     * "navigation" key.
     */
    public static int navigation = 1;
    /**
     * Written only by setCurrentActivityName and read by isCurrentPageNormal.
     */
    public static String currentActivityName = "";
    /**
     * handleActivitySwitch sets this to any activity name. setSwitchAcName accepts only
     * web-service and account-center names, and resetSwitchAcName clears it.
     */
    public static String switchAcName;
    public Activity activity;
    /**
     * Filled by the "ManualService" action. shouldOverrideUrlLoading then opens a URL equal to it
     * in an external app instead of the WebView.
     */
    public String cachedParam = "";
    /**
     * Null when the one-argument constructor is used, in which case "RefreshPage" and
     * "OpenLinkWidthWebview" do nothing.
     */
    public  WebView webView;
    /**
     * Set in onPageFinished, so it holds the URL of the last page that finished loading.
     */
    public String pageUrl;
    /**
     * 通过Handler更新UI
     */
    public Handler mainHandler;

    /**
     * Leaves webView null, so the actions that need it are skipped.
     */
    public JsBridge(Activity activity) {
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
        this.webView = webView;
    }

    public static String getAction() {
        return action;
    }

    public static String getMessage() {
        return message;
    }

    public static int getNavigation() {
        return navigation;
    }

    /**
     * Returns false when the recorded name is empty or names a web-service or account-center page.
     * Otherwise it applies the same name test to the activity ActivityUtil reports as current. For
     * example, a recorded "MainActivity" with a current "AccountCenterActivity" gives false.
     */
    public static boolean isCurrentPageNormal() {
        System.out.println("11111=" + currentActivityName);
        boolean b;
        if (TextUtils.isEmpty(currentActivityName)) {
            b = false;
        } else if (currentActivityName.contains("WebServiceActivity") ||
                currentActivityName.contains("AccountCenter")) {
            b = false;
        } else {
            b = ActivityUtil.getInstance().getCurrentActivity().getClass().getSimpleName()
                    .contains("WebServiceActivity") ||
                    ActivityUtil.getInstance().getCurrentActivity().getClass().getSimpleName()
                            .contains("AccountCenter") ? false : true;
        }
        return b;
    }

    /**
     * Returns false when ActivityUtil has no last activity, or when its simple name contains
     * "WebServiceActivity" or "AccountCenter". Any other name gives true.
     */
    public static boolean isLastActivityNormal() {
        String str = "";
        if (ActivityUtil.getInstance().getCurrentLastActivity() != null) {
            System.out.println("ActivityUtil="
                    + ActivityUtil.getInstance().getCurrentLastActivity().getClass().getSimpleName());
            str = ActivityUtil.getInstance().getCurrentLastActivity().getClass().getSimpleName();
        }
        return TextUtils.isEmpty(str) || (str.contains("WebServiceActivity") || str.contains("AccountCenter")) ? false : true;
    }

    public static void resetSwitchAcName() {
        switchAcName = "";
    }

    /**
     * True only when a name is recorded and that name contains one of the two account-page
     * markers.
     */
    public static boolean isSwitchAccountPage() {
        return !(TextUtils.isEmpty(switchAcName)) &&
                (switchAcName.contains("WebServiceActivity") || switchAcName.contains("AccountCenter"));
    }

    /**
     * 获取WebChromeClient对象，用于处理WebView中的JavaScript弹窗
     */
    public WebChromeClient createWebChromeClient() {
        // Handles prompt() calls whose message parses as a "js" scheme URI. Any such message is
        // consumed by returning true, so the default dialog never shows. Other messages go to the
        // default handling.
        return new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                boolean returnValue = false;
                Uri captureUrlData = Uri.parse(message);
                // Only an authority of "jstojava" confirms the prompt. The fixed text is confirmed
                // on the main thread and becomes the value prompt() returns to the page.
                if ("js".equals(captureUrlData.getScheme())) {
                    if (captureUrlData.getAuthority().equals("jstojava")) {
                        String arg3 = captureUrlData.getQueryParameter("arg3");
                        String arg4 = captureUrlData.getQueryParameter("arg4");

                        getMainHandler(JsBridge.this).post(new Runnable() {
                            @Override
                            public void run() {
                                result.confirm("我来自onJsPrompt");
                            }
                        });

                    }
                    returnValue = true;
                } else {
                    returnValue = super.onJsPrompt(view, url, message, defaultValue, result);
                }
                return returnValue;
            }
        };
    }

    public static void logSwitchAcName() {
        System.out.println("switchAcName=" + switchAcName);
    }

    /**
     * Matches on substrings of the simple class name. True for names containing
     * WebServiceActivity, AccountCenter, WebPayActivity or WebPayShowActivity, and false for every
     * other name.
     */
    public static boolean isWebOrPayActivity(Activity activity) {
        String name = activity.getClass().getSimpleName();
        boolean isSwitchAc = false;
        if (!(TextUtils.isEmpty(name))) {
            if (name.contains("WebServiceActivity")) {
                isSwitchAc = true;
            } else if (name.contains("AccountCenter")) {
                isSwitchAc = true;
            } else if (name.contains("WebPayActivity")) {
                isSwitchAc = true;
            } else if (name.contains("WebPayShowActivity")) {
                isSwitchAc = true;
            }
        }
        return isSwitchAc;
    }

    /**
     * Names that do not contain either marker are ignored and the previous value is kept. The
     * argument must not be null.
     */
    public static void setSwitchAcName(String name) {
        if (name.contains("WebServiceActivity") || name.contains("AccountCenter")) {
            switchAcName = name;
        }
    }

    /**
     * 用于通过Javascript方式向Android端传递参数
     */
    @JavascriptInterface
    public void getParamsFromInterface(final String json) {

        // The JSON is parsed and dispatched on the main thread. For example,
        // {"action":"RealNameBack","message":"17"} marks the user as real-named with age 17 and
        // sets IS_GROW_UP to false.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LeLanLog.e("webparam= " + json.toString());
                try {
                    JSONObject object = new JSONObject(json);
                    action = object.optString("action");
                    message = object.optString("message");
                    navigation = object.optInt("navigation");
                    // Checked in order with exact, case-sensitive matches. An unknown action
                    // changes only the static fields.
                    if ("GoBack".equals(action)) {
                        ActivityUtil.getInstance().finishActivity(activity);
                        LeLanLog.d("AccountCenter JavaMethod GoBack message=" + message);
                    } else if ("BindPhoneBack".equals(action)) {
                        // A phone number already on record means the user is changing an existing
                        // binding, so the float ball is hidden and the account switch runs.
                        // Otherwise the message is stored as both the bound phone and the phone
                        // number.
                        LoginData.DataBean data = LeLanSDK.getInstance().getLoginData().getData();
                        if (!TextUtils.isEmpty(data.getPhone_number())) {
                            FloatBallManager.getInstance().dismiss();
                            handleActivitySwitch(activity);
                        } else {
                            data.setBind_phone(message);
                            data.setPhone_number(message);
                            LeLanSDK.getInstance().getLoginData().setData(data);
                        }
                        LeLanLog.d("AccountCenter JavaMethod BindPhoneBack message=" + message);
                    } else if ("ChangePhoneBack".equals(action)) {
                        FloatBallManager.getInstance().dismiss();
                        handleActivitySwitch(activity);
                    } else if ("RealNameBack".equals(action)) {
                        LoginData.DataBean data = LeLanSDK.getInstance().getLoginData().getData();
                        // The user is marked real-named even when the message is not a number. In
                        // that case age and IS_GROW_UP keep their previous values.
                        data.setIs_real(true);
                        try {
                            int age = Integer.parseInt(message);
                            data.setAge(age);
                            // The adult threshold is 18: age 17 gives false, and age 18 gives
                            // true.
                            if (age < 18) {
                                LeLanConfig.IS_GROW_UP = false;
                            } else {
                                LeLanConfig.IS_GROW_UP = true;
                            }
                        } catch (Exception e) {
                            // 年龄不是数字时不更新
                        }
                        LeLanConfig.is_real = true;
                        LeLanSDK.getInstance().getLoginData().setData(data);
                        LeLanLog.d("AccountCenter JavaMethod RealNameBack message=" + message);
                    } else if ("ChangePasswordBack".equals(action)) {
                        FloatBallManager.getInstance().dismiss();
                        // The stored password is updated to the message before the activity
                        // finishes and the switch runs.
                        Util.changeSharePreferencesPassword(activity, message);
                        ActivityUtil.getInstance().finishActivity(activity);
                        handleActivitySwitch(activity);
                        LeLanLog.d("AccountCenter JavaMethod ChangePasswordBack message=" + message);
                    } else if ("SwitchAccount".equals(action)) {
                        FloatBallManager.getInstance().dismiss();
                        ActivityUtil.getInstance().finishActivity(activity);
                        handleActivitySwitch(activity);
                    } else if ("tokenIllegal".equals(action)) {
                        FloatBallManager.getInstance().dismiss();
                        ActivityUtil.getInstance().finishActivity(activity);
                        handleActivitySwitch(activity);
                    } else if ("BindWeixin".equals(action)) {//微信绑定
                        LoginUtils.getInstance().wxLogin(activity, "bind");
                    } else if ("BindQQ".equals(action)) {//QQ绑定
                        LoginUtils.getInstance().qqLogin(activity, "bind");
                    } else if ("CloseRedPkt".equals(action)) {//红包关闭
                        ActivityUtil.getInstance().finishActivity(activity);
                    } else if ("BindAlipay".equals(action)) {//BindAlipay
                        LeLanLog.e("支付宝授权");
                        AliPayLoginUtil.getInstance().aliPayBind(activity);
                    } else if ("OpenWeview".equals(action)) {
                        // Returns at once without doing any work for this action.
                        return;
                    } else if ("ManualService".equals(action)) {//客服
                        // Caches the service URL so a later navigation to exactly this URL is
                        // opened outside the WebView.
                        cachedParam = message;
                    } else if ("TelChat".equals(action)) {//电话咨询
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + message));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // With no dialer app installed, the number is copied to the clipboard
                            // instead. Any other failure only shows a toast.
                            if (e.toString().contains("No Activity found to handle Intent")) {
                                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cmb.setPrimaryClip(ClipData.newPlainText("Label", message));
                                ToastUtil.showInfo(activity, "已复制客服电话号码~");
                            } else {
                                ToastUtil.showInfo(activity, "电话调起失败，请联系客服");
                            }
                        }
                    } else if ("CloseAccount".equals(action)) {//移除当前账户的本地记录
                        // Removes the current account from both local user stores, looked up by
                        // the account id in the login data.
                        String accountId = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
                        SelectPhone phone = UserUtils.getInstance().getThisUser(activity, accountId);
                        UserUtils.getInstance().removeLocalUser(phone);
                        UserUtils.getInstance().removeAppUser(activity, phone);
                    } else {
                        if ("OpenLinkWidthBrowser".equals(action)) {
                            // An empty message is ignored, so no intent is built from an empty
                            // URI.
                            if (TextUtils.isEmpty(message)) {
                                return;
                            }
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                                activity.startActivity(intent);
                            } catch (Exception ex) {
                                ToastUtil.showInfo(activity, "跳转失败" + ex.toString());
                            }
                        } else if ("Close".equals(action)) {//使用WebView关闭当前WebView页面
                            ActivityUtil.getInstance().finishActivity(activity);
                        } else if ("RefreshPage".equals(action)) {//刷新页面
                            if (webView != null) {
                                webView.reload();
                            }
                        } else if ("OpenLinkWidthWebview".equals(action)) {//WebView打开页面
                            // Requires a non-null webView even though the new page is started from
                            // the activity. The current static navigation value is passed along.
                            if (webView != null) {
                                if (!TextUtils.isEmpty(message)) {
                                    Intent intent = new Intent(activity, WebServiceTwoActivity.class);
                                    intent.putExtra("loadWebViewLink", message);
                                    intent.putExtra("navigation", getNavigation());
                                    activity.startActivity(intent);
                                }
                            }
                        } else if ("GoIndex".equals(action)) {//回到首页
                            // All tracked activities are finished first, then the switch is
                            // scheduled, and finally this activity is finished.
                            ActivityUtil.getInstance().finishAllActivity();
                            FloatBallManager.getInstance().dismiss();
                            handleActivitySwitch(activity);
                            activity.finish();
                        }
                    }

                } catch (JSONException e) {
                    LeLanLog.e("javaMethod getParamsFromInterface e=" + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records the activity's simple name in switchAcName, then calls onSwitch. screen_orientation
     * 1001 calls it immediately. 1002 on API above 28 calls it immediately only when the input
     * method contains "nemu-vinput" and CheckEmulatorUtils reports an emulator. Every other case
     * waits 500 ms.
     */
    public void handleActivitySwitch(Activity finalActivity) {
        switchAcName = finalActivity.getClass().getSimpleName();

        if (LeLanConfig.screen_orientation == 1001) {
            LeLanSDK.getInstance().onSwitch(finalActivity);
        }else if(LeLanConfig.screen_orientation == 1002) {
            if(Build.VERSION.SDK_INT > 28) {//P以上且是网易类模拟器
                String inputMethodType = SystemUtil.getInputMethod(finalActivity);
                if (inputMethodType.contains("nemu-vinput")) {
                    if(CheckEmulatorUtils.isEmulator(finalActivity)) {
                        LeLanSDK.getInstance().onSwitch(finalActivity);
                        return;
                    }
                }
                // new Handler() binds to the calling thread's looper. Calls from
                // getParamsFromInterface already run on the main thread, so the delayed onSwitch
                // runs there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LeLanSDK.getInstance().onSwitch(finalActivity);
                    }
                }, 500);
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LeLanSDK.getInstance().onSwitch(finalActivity);
                    }
                }, 500);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LeLanSDK.getInstance().onSwitch(finalActivity);
                }
            }, 500);
        }

    }

    /**
     * 获取WebViewClient对象，用于处理WebView的一些交互
     */
    public WebViewClient createWebViewClient() {
        return new WebViewClient() {

            // returnValue starts as true, so "js" URLs, weixin links and the cached service URL
            // are all kept out of the WebView. Only other URLs fall through to the default
            // handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView mWebView, String url) {
                boolean returnValue = true;
                Uri captureUrlData = Uri.parse(url);
                LeLanLog.d("Uri is " + url.toString() + ", Scheme：" + captureUrlData.getScheme());
                // Calls getScheme() on the parsed URL. A URL with no scheme makes this return
                // null.
                if (captureUrlData.getScheme().equals("js")) {
                    if (captureUrlData.getAuthority().equals("jstojava")) {
                        String arg1 = captureUrlData.getQueryParameter("arg1");
                        String arg2 = captureUrlData.getQueryParameter("arg2");

                        getMainHandler(JsBridge.this).post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } else if (url.startsWith("weixin://")) {
                    // The weixin link is handed to an external app. The activity is finished
                    // afterwards whether or not that launch succeeded.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showInfo(activity, "当前未安装微信，请安装微信再进行操作");
                    }
                    activity.finish();
                } else if (url.equals(cachedParam)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showInfo(activity, "跳转失败" + e.toString());
                    }
                } else {
                    returnValue = super.shouldOverrideUrlLoading(mWebView, url);
                }
                return returnValue;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Updated before the super call, so pageUrl always follows the latest finished
                // load, including the final URL after redirects.
                pageUrl = url;
                super.onPageFinished(view, url);
            }
        };
    }

    /**
     * Lets the anonymous client classes reach the outer bridge's main-thread handler.
     */
    public static Handler getMainHandler(JsBridge bridge) {
        return bridge.mainHandler;
    }

    /**
     * A null activity is ignored and the previous name is kept.
     */
    public static void setCurrentActivityName(Activity activity) {
        if (activity != null) {
            currentActivityName = activity.getClass().getSimpleName();
        }
    }
}
