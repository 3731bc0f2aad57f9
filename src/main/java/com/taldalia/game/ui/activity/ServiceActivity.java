/*
 * Hosts a WebView for the account center page and bridges it to native code. onCreate inflates the
 * layout, plays an entry animation, locks portrait except on API 26, and calls initWebView.
 * initWebView parses the optional trans_info extra, configures the WebView with a JsBridge as both
 * its WebViewClient source and the "android" JS interface, builds a query string of device,
 * channel and token values, and loads one of four hosts. File-upload requests from the page start
 * chooser activities whose results come back through onActivityResult. The WebView is static so
 * sendMessageToJs can reach the page, and onDestroy tears it down and clears it.
 */
package com.taldalia.game.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.ConvertUtils;
import com.taldalia.game.utils.LoginUtils;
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

import me.shushu.autosize.AutoSize;
import me.shushu.autosize.AutoSizeCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity-个人中心WebView
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    public Context context;
    public static final String TAG = "AccountCenter";
    public FrameLayout containerLayout;           //容器布局

    /**
     * Static so the static sendMessageToJs can reach it; assigned in initWebView and set back to
     * null in onDestroy only by the instance whose container holds it.
     */
    public static WebView webView;
    public View rootView;
    public Boolean flag;
    public String url = "";
    public JsBridge jsBridge;                        //JS代码

    /**
     * Used by the three pre-Lollipop openFileChooser overloads and matched in the pre-Lollipop
     * branch of onActivityResult.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 2;
    /**
     * Used by onShowFileChooser and matched in the Lollipop-and-later branch of onActivityResult.
     */
    public static final int REQUEST_CODE_LOLLIPOP_FILE_CHOOSER = 100;
    public CommonParameter commonParameter;
    public String page = "";
    /**
     * Holds only the string-valued entries of the trans_info extra; they are merged into the URL
     * parameters last, so they replace defaults with the same key.
     */
    public HashMap<String,String> transInfo = new HashMap<>();
    /**
     * Each callback is held between launching a chooser and receiving its result, then cleared
     * after it is answered.
     */
    public ValueCallback<Uri> uploadMessage;        //上传消息Callback
    public ValueCallback<Uri[]> uploadMessageAboveL; //上传消息Callback(API 21及以上)
    public String pendingUrl;

    /**
     * The common parameters are read once, when the activity object is constructed, and reused
     * when building the URL.
     */
    public ServiceActivity() {
        context = this;
        commonParameter = LeLanSDK.getInstance().getCommonParameter();
    }

    /**
     * Parses an intent: URI, adds the browsable category, and clears the component and selector so
     * the intent resolves by implicit matching only. If parsing or starting fails, the exception
     * is only printed and this activity stays open; on success it finishes.
     */
    public final void openIntentUrl(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays the slide-out animation that pairs with the slide-in set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(context, "lelangf_push_bottom_out"));
    }

    /**
     * On tablets, density is recomputed on every resource request, with a reference size of 845
     * when the configured orientation is 1002 and 480 otherwise; on phones resources are returned
     * unchanged.
     */
    @Override
    public Resources getResources() {
        if (Util.isTablet) {
            if (LeLanConfig.screen_orientation == 1002) {
                AutoSizeCompat.autoConvertDensity(super.getResources(), 845, false);
            } else {
                AutoSizeCompat.autoConvertDensity(super.getResources(), 480, false);
            }
        }
        return super.getResources();
    }

    /**
     * Only the request code matching the running API level resolves an upload callback, and each
     * callback is answered once and then cleared. Results are then forwarded to LoginUtils
     * whatever the code, except when the early returns fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_CODE_LOLLIPOP_FILE_CHOOSER) {
                // Returning here when no callback is pending also skips the LoginUtils forwarding
                // at the end.
                if (null == uploadMessageAboveL) return;
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            }
        } else {
            if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                if (null == uploadMessage) return;
                // A cancelled pick or a null intent delivers null instead of a Uri.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } else {
                // Any other request code before Lollipop shows an upload failure toast, even if it
                // belongs to a login flow, though the result is still forwarded below.
                Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_account_center"), null);
        overridePendingTransition(ResourceUtil.getAnimId(context, "lelangf_push_bottom_in"), 0);
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(contentView);
        StBarUtil.setOccupationHeight(this, null, true);
        // The declared encoding exception is only printed, which leaves whatever part of the
        // WebView setup had finished before it.
        try {
            initWebView();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The guard ensures only the WebView attached to this instance's container is torn down.
        // The order is blank content, clear history, detach from the parent, then destroy, then
        // clear the static field. A WebView belonging to a newer instance sits in that instance's
        // container, fails the check and is left alone.
        if (webView != null && containerLayout != null && webView.getParent() == containerLayout) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Resets global density, which the tablet branch of getResources may have changed;
        // onResume does the same.
        AutoSize.autoConvertDensityOfGlobal(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoSize.autoConvertDensityOfGlobal(this);
    }

    /**
     * 初始化WEBVIEW
     *
     * @throws UnsupportedEncodingException 不支持编码异常
     */
    public final void initWebView() throws UnsupportedEncodingException {
        String transStr = getIntent().getStringExtra("trans_info");
        // Only string values are kept; for example, {"page":"gift","n":5} sets page to "gift",
        // puts page into transInfo, and silently drops n through the ClassCastException catch.
        if(!TextUtils.isEmpty(transStr)){
            try {
                JSONObject jsonObject = new JSONObject(transStr);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try{
                        String value = (String) jsonObject.get(key);
                        if(key.equals("page")){
                            page = value;
                        }
                        transInfo.put(key,value);
                    }catch (JSONException | ClassCastException e){

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        containerLayout = (FrameLayout) findViewById(ResourceUtil.getId(context, "account_center"));
        webView = new WebView(this);
        // The bridge is built around this WebView, then supplies its WebViewClient and is exposed
        // to page scripts under the name "android".
        jsBridge = new JsBridge(this, webView);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        //文字大小写死，为100
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources on Lollipop and
            // later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(jsBridge.createWebViewClient());
        // The openFileChooser overloads are not overrides; they only take effect where the WebView
        // calls them by signature before Lollipop. Each one stores the callback and opens an image
        // picker with request code 2.
        webView.setWebChromeClient(new WebChromeClient() {
            //file upload callback (hidden method)
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                ServiceActivity.this.uploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ServiceActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
            }

            //file upload callback (hidden method)
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                ServiceActivity.this.uploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ServiceActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_CODE_FILE_CHOOSER);
            }

            //file upload callback (hidden method)
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                ServiceActivity.this.uploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ServiceActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_CODE_FILE_CHOOSER);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title:" + title);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier unanswered callback is completed with null before the new one
                // replaces it, so the page's previous request is released.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                uploadMessageAboveL = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // When no activity can handle the chooser, the callback is cleared and false
                    // is returned so the WebView does not wait for it; true promises that
                    // onActivityResult will answer it.
                    startActivityForResult(intent, REQUEST_CODE_LOLLIPOP_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    uploadMessageAboveL = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }


        });
        webView.addJavascriptInterface(jsBridge, "android");
        containerLayout.addView(webView);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("project_id", commonParameter.getProjectId());
        hashMap.put("app_id", commonParameter.getAppId());
        hashMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        hashMap.put("sdk_ver", commonParameter.getSdkVer());
        // The timestamp is in seconds, for example 1234567890123 ms becomes "1234567890".
        hashMap.put("ts", System.currentTimeMillis() / 1000 + "");
        hashMap.put("ad_channel_id", (LeLanConfig.ad_channel_id != 0 ? LeLanConfig.ad_channel_id : Util.getADChannelIDFromJSON(this)) + "");
        hashMap.put("channel_id", (LeLanConfig.channel_id != 0 ? LeLanConfig.channel_id : Util.getChannelIdFromJSON(this)) + "");
        hashMap.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        hashMap.put("os_ver", SystemUtil.getSystemVersion());
        hashMap.put("is_sdk", "1");
        hashMap.put("sdk_dev", "android");
        hashMap.put("source_mod", "sdk");
        hashMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
        hashMap.put("network", NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext()) + "");
        hashMap.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
        try {
            // safe_top is added only for a nonzero notch height, converted from px to dp; any
            // failure just omits it.
            int notchHeight = ScreenUtil.getNotchHeight(this);
            if (notchHeight != 0) {
                hashMap.put("safe_top", ConvertUtils.pxToDp(notchHeight) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the global login token, which ScanLoginSwitchActivity.switchAccount overwrites
        // when switching accounts.
        hashMap.put("token", LeLanConfig.login_token);
        if(transInfo != null){
            hashMap.putAll(transInfo);
        }
        // The spliced parameter string is appended after "?" to whichever host is chosen below.
        String fullUrl = AssetsUtils.getInstance().stringSplicing(hashMap);
        // SERVER_TYPE 2002 selects the http test hosts and any other value the https hosts. A page
        // that is set and is not "index" selects the cms host; for example, "gift" goes to cms,
        // while "index" or no page goes to the service host.
        if (LeLanCode.SERVER_TYPE == 2002) {
            if (!TextUtils.isEmpty(page) && !"index".equals(page)) {
                url = "http://test-cms.example?"+fullUrl;
            } else{
                url = "http://test-service.example?"+fullUrl;
            }
        }else{
            if (!TextUtils.isEmpty(page) && !"index".equals(page)) {
                url = "https://cms.example?"+fullUrl;
            } else{
                url = "https://service.example?"+fullUrl;
            }
        }
        webView.loadUrl(url);
        LeLanLog.d(TAG + " initView FullUrl = " + url);
    }

    /**
     * 发送消息到JS
     */
    public static void sendMessageToJs(String msg) {
        if (webView != null && !TextUtils.isEmpty(msg)) {
            // escape the message so it stays inside the single-quoted JS string literal
            String escaped = msg.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Backslashes are escaped before quotes so the backslashes added for quotes are not
            // doubled again; for example, a'b\c arrives as SDKApi.receive('a\'b\\c').
            webView.evaluateJavascript("javascript:SDKApi.receive('" + escaped + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }
}
