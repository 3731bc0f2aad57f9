/*
 * Shows the help or service page in a portrait WebView. Its query string carries device, channel
 * and SDK parameters, plus the login token and role data when the screen is launched with
 * is_game_in. JsBridge supplies the WebViewClient, the WebChromeClient and the android script
 * interface, so page behaviour is handled there. A status view is shown only on notched screens.
 * onDestroy tears the WebView down before the base class runs its own cleanup.
 */
package com.taldalia.game.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.AndroidBug5497Workaround;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;

public class HelpActivity extends BaseActivity {
    public static final String TAG = "HelpActivity";
    public WebView webView;
    public Context context = this;
    public JsBridge webHelper;
    public boolean isGameIn = false;
    public View statusView;
    public Boolean hasNotch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                ResourceUtil.getLayoutId(context, "lelangf_activity_help"), null);
        // Passing 0 as the exit animation gives the outgoing screen no animation while this one
        // enters.
        overridePendingTransition(ResourceUtil.getAnimId(context,"lelangf_push_bottom_in"), 0);
        if (Build.VERSION.SDK_INT != 26) {
            // This screen is portrait everywhere except API 26, whatever
            // LeLanConfig.screen_orientation holds.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(view);
        // Runs after setContentView, since it works on the content view already set.
        AndroidBug5497Workaround.assistActivity(this);
        initWebView();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void initWebView() {
        isGameIn = getIntent().getBooleanExtra("is_game_in", false);
        hasNotch = Util.hasNotchScreen(this);
        webHelper = new JsBridge(this);
        webView = (WebView) findViewById(ResourceUtil.getId(context, "helpwebview"));
        statusView = findViewById(ResourceUtil.getId(context, "status_view"));
        // The status view takes space only on notched screens; GONE removes it from layout rather
        // than leaving a blank gap.
        if(hasNotch){
            statusView.setVisibility(View.VISIBLE);
        }else {
            statusView.setVisibility(View.GONE);
        }
        WebSettings webSeting = webView.getSettings();
        webSeting.setDomStorageEnabled(true);
        webSeting.setJavaScriptEnabled(true);
        webSeting.setBlockNetworkImage(true);
        webSeting.setBlockNetworkImage(false);
        webSeting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSeting.setSupportZoom(true);
        webSeting.setBuiltInZoomControls(true);
        webSeting.setUseWideViewPort(true);
        webSeting.setLoadWithOverviewMode(true);
        webSeting.setAppCacheEnabled(true);
        webSeting.setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String url;
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("project_id", commonParameter.getProjectId());
        parames.put("app_id", commonParameter.getAppId());
        parames.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        parames.put("sdk_ver", commonParameter.getSdkVer());
        // 计算时间没必要到毫秒（不用比这更精确，保留秒的10位即可）
        parames.put("ts", ""+System.currentTimeMillis()/1000);
        // A configured id of 0 counts as unset, so the value Util reads from JSON is used; any
        // non-zero config value wins.
        parames.put("ad_channel_id",""+(LeLanConfig.ad_channel_id==0?Util.getADChannelIDFromJSON(this):LeLanConfig.ad_channel_id));
        parames.put("channel_id", ""+(LeLanConfig.channel_id==0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id));
        parames.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());// 手机品牌机型
        parames.put("os_ver", SystemUtil.getSystemVersion());// 手机系统版本
        parames.put("is_sdk", "1");
        parames.put("sdk_dev", "android");
        parames.put("source_mod", "sdk");
        parames.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
        parames.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
        parames.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
        parames.put("page","server");

        // Token and role data are sent only when the launch was marked in-game; otherwise the page
        // gets just device and channel data.
        if (isGameIn) {
            parames.put("token",LeLanConfig.login_token);
            try {
                if(!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    parames.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    parames.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    parames.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    parames.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                    if(LeLanSDK.getInstance().getLoginData().getData().isRedAct()){
                        parames.put("act_id",LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if(!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        parames.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    };
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        String str = AssetsUtils.getInstance().stringSplicing(parames);
        webView.setWebViewClient(webHelper.createWebViewClient());
        webView.setWebChromeClient(webHelper.createWebChromeClient());
        webView.addJavascriptInterface(webHelper, "android");
        // 2002 picks the test host over HTTP, and any other value picks the production HTTPS host.
        if (LeLanCode.SERVER_TYPE == 2002) {
            url = "http://test-h5.sdk-vendor.example";
        }else {
            url = "https://api-h5.sdk-vendor.example";
        }
        // the query may carry the login token, so it is left out of the log
        LeLanLog.e("helpurl url = "+url);
        webView.loadUrl(url+"?"+str);
    }
    @Override
    public void onDestroy() {
        // Loading an empty document stops page activity. The view is detached from its parent
        // before destroy(), since a WebView should be out of the view tree when destroyed. Nulling
        // the field stops later use.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Runs last, so the base class's ActivityUtil removal and dialog dismissal happen after
        // the WebView is gone.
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
}
