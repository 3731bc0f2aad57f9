/*
 * Shows a web page inside a WebView framed by optional back, forward, refresh and close bars. The
 * page URL comes from the launching intent. onCreate inflates the layout and reads the
 * "loadWebViewLink" extra, finishing if it is empty and otherwise calling initWebView. initWebView
 * wires the buttons, configures the WebView, attaches a JsBridge as the WebViewClient source and
 * as the "android" script interface, then builds and loads the final URL. When a "json_params"
 * extra is present, SDK, device, channel, login and role fields are merged with its keys into a
 * query string. File picks requested by the page start through startActivityForResult and return
 * in onActivityResult, which answers the pending ValueCallback and then forwards results to
 * LoginUtils.
 */
package com.taldalia.game.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Iterator;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceTwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag prefix for the debug line written once initWebView has started loading the page.
     */
    public static final String ACCOUNT_CENTER_TAG = "AccountCenter";
    /**
     * Passed as the request code by onShowFileChooser and matched against requestCode in
     * onActivityResult on API 21 and later.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 100;
    /**
     * Request code used by the legacy openFileChooser overloads and matched in onActivityResult
     * below API 21.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 2;
    /**
     * Created in initWebView; it supplies the WebViewClient and is exposed to page scripts under
     * the name "android".
     */
    public JsBridge webViewHelper;
    /**
     * Created in initWebView and added to accountCenterContainer; set to null in onDestroy, which
     * the button handlers check for.
     */
    public MyWebView webView;
    /**
     * Parent view holding the WebView, found by the "account_center" id.
     */
    public FrameLayout accountCenterContainer;
    /**
     * 加载页面的url
     */
    public String loadUrl;
    /**
     * Pending single-file callback for the pre-Lollipop chooser path, stored through
     * setFileCallback and cleared after one delivery.
     */
    public ValueCallback<Uri> fileUploadCallback;
    /**
     * Pending multi-file callback from onShowFileChooser; only one is kept, and an older one is
     * answered with null before it is replaced.
     */
    public ValueCallback<Uri[]> fileUploadCallbackLollipop;
    public RelativeLayout arrowLeftLayout, arrowRightLayout;
    public RelativeLayout refreshLayout, quitLayout;
    public TextView titleView;
    public ImageView forwardImageView;
    /**
     * Refers to this activity itself; used wherever ResourceUtil needs a context to look up ids by
     * name.
     */
    public Context context = this;
    /**
     * URL actually loaded: either loadUrl alone, or loadUrl followed by "?" and the spliced
     * parameter string.
     */
    public String fullUrl = "";
    /**
     * Keys from the "json_params" extra other than "page" and "url"; merged last, so they override
     * common parameters of the same name.
     */
    public HashMap<String, String> extraParams = new HashMap<>();
    public RelativeLayout topLayout;
    public LinearLayout bottomLayout;

    /**
     * Empty; each button gets its own anonymous listener in initWebView instead.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation; it runs right after super.finish() so the transition
        // applies to this exit.
        this.overridePendingTransition(0, ResourceUtil.getAnimId(context, "lelangf_push_bottom_out"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // API 21+ answers the Uri[] callback filled by onShowFileChooser; older versions answer
        // the single-Uri callback from openFileChooser.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            if (requestCode == FILE_CHOOSER_RESULT_CODE) {

                if (null == this.fileUploadCallbackLollipop) {
                    // When no chooser is pending, returning here also skips the LoginUtils
                    // forwarding at the end.
                    return;
                }
                // parseResult turns the result code and intent into the Uri array; a cancelled
                // pick yields null, which tells the page no file was chosen.
                this.fileUploadCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                // Clearing makes the callback single-use, so a later result with the same code
                // cannot deliver twice.
                this.fileUploadCallbackLollipop = null;
            }
        } else {

            if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                if (null == this.fileUploadCallback) {
                    return;
                }

                // A cancelled or empty result sends null, so the page's pending input still gets
                // an answer.
                Uri result = (intent == null || resultCode != Activity.RESULT_OK)?null:intent.getData();
                this.fileUploadCallback.onReceiveValue(result);
                this.fileUploadCallback = null;
            }else{
                // Below API 21, any other request code shows this toast before the result is
                // forwarded below.
                Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }


        // Every result that did not return early above is also handed to LoginUtils.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name through ResourceUtil and inflated without a parent.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadServiceView = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_service"), null);

        // Clears full-screen mode so the status bar shows above the page.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(ResourceUtil.getAnimId(context, "lelangf_push_bottom_in"), 0);

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(loadServiceView);
        StBarUtil.setOccupationHeight(this, null, true);
        // The launching intent must supply this URL; without it the activity closes straight away.
        loadUrl = getIntent().getStringExtra("loadWebViewLink");
        if (TextUtils.isEmpty(loadUrl)) {
            finish();
        } else {
            // Any exception while building the views or URL closes the activity instead of leaving
            // a half-built screen.
            try {
                initWebView();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    public final void initWebView() {

        topLayout = findViewById(ResourceUtil.getId(context, "top_layout"));
        bottomLayout = findViewById(ResourceUtil.getId(context, "bottom_layout"));

        // The "navigation" extra defaults to 1, which shows both bars; any other value hides both.
        int navigation = getIntent().getIntExtra("navigation", 1);
        if (navigation == 1) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        accountCenterContainer = this.findViewById(ResourceUtil.getId(context, "account_center"));
        // The WebView is created in code rather than taken from the layout, and is added to
        // accountCenterContainer once configured.
        webView = new MyWebView(this);

        // The bridge needs the WebView at construction, so it is created right after it.
        webViewHelper = new JsBridge(this, webView);

        arrowLeftLayout = findViewById(ResourceUtil.getId(context, "rl_arrow_left"));
        arrowLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first walks the WebView history; only when none remains, or the view is
                // gone, does it close the activity.
                if (null != getWebView(WebServiceTwoActivity.this)) {
                    if (getWebView(WebServiceTwoActivity.this).canGoBack()) {
                        getWebView(WebServiceTwoActivity.this).goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        arrowRightLayout = findViewById(ResourceUtil.getId(context, "rl_arrow_right"));
        arrowRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward does nothing when there is no forward history.
                if (null != getWebView(WebServiceTwoActivity.this) && getWebView(WebServiceTwoActivity.this).canGoForward()) {
                    getWebView(WebServiceTwoActivity.this).goForward();
                }
            }
        });

        refreshLayout = findViewById(ResourceUtil.getId(context, "rl_refresh"));
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getWebView(WebServiceTwoActivity.this)) {
                    if (null != getWebView(WebServiceTwoActivity.this)) {
                        getWebView(WebServiceTwoActivity.this).reload();
                    }
                }
            }
        });

        quitLayout = findViewById(ResourceUtil.getId(context, "rl_quit"));
        quitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView = findViewById(ResourceUtil.getId(context, "tv_title"));
        forwardImageView = findViewById(ResourceUtil.getId(context, "image_forward"));
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true); // 可用JS
        // The call that follows leaves network images unblocked, so the page loads with images.
        settings.setBlockNetworkImage(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        settings.setSupportZoom(true); // 设置此属性，可任意比例缩放。
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Fixes text zoom at 100 percent so the system font scale does not resize page text.
        webView.getSettings().setTextZoom(100);//设置webView中字体的大小
        // webview 从Lollipop(API 21)开始，默认禁用了Mixed Content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page still load some plain-HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(webViewHelper.createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            // Older WebViews look these overloads up by signature, since they are not overrides.
            // Each one stores the callback and opens an image-only picker whose result returns
            // under FILE_CHOOSER_REQUEST_CODE.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                setFileCallback(WebServiceTwoActivity.this, valueCallback);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
            }

            // Same flow as the three-argument overload, taking a raw ValueCallback.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                setFileCallback(WebServiceTwoActivity.this, uploadMsg);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title" + ":" + title);


                // The forward icon switches to the white arrow once forward history exists;
                // nothing here switches it back.
                if (getWebView(WebServiceTwoActivity.this).canGoForward()) {
                    getForwardImageView(WebServiceTwoActivity.this).setBackgroundResource(ResourceUtil.getDrawableId(getContext5(WebServiceTwoActivity.this), "lelangf_white_arrow_forward_icon"));
                }

                if (!TextUtils.isEmpty(title) && (!title.startsWith("https://") && !title.startsWith("http://"))) {
                    getTitleView(WebServiceTwoActivity.this).setText(title);
                }
            }

            // Single-argument legacy overload; it differs from the others only in the chooser
            // title.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                setFileCallback(WebServiceTwoActivity.this, valueCallback);

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
            }

            //-- For Android 5.0+
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true tells WebView the callback will be answered; false after a failed
                // launch hands the request back to WebView's default handling.
                boolean toReturn = true;

                // A pick that is still pending is answered with null first, so its page request
                // does not hang.
                if (fileUploadCallbackLollipop != null) {
                    fileUploadCallbackLollipop.onReceiveValue(null);
                    fileUploadCallbackLollipop = null;
                }
                fileUploadCallbackLollipop = filePathCallback;

                // The intent follows the page's accepted types and its multiple-selection flag.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    // Cleared so that no later result reaches a callback WebView no longer
                    // expects.
                    fileUploadCallbackLollipop = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    toReturn = false;
                }
                return toReturn;
            }
        });

        // Exposes webViewHelper to page scripts under the global name "android".
        webView.addJavascriptInterface(webViewHelper, "android");
        accountCenterContainer.addView(webView);

        // The parameter query is built only when this extra is non-empty; otherwise the base URL
        // loads unchanged.
        String extra = getIntent().getStringExtra("json_params");
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                // Malformed JSON is logged and skipped as a whole; a key whose value cannot be
                // read is dropped on its own.
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    try {
                        String value = jsonObject.getString(key);
                        if (!key.equals("page") && !key.equals("url")) {
                            extraParams.put(key, value);
                        }
                    } catch (JSONException e) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Base parameters; a later put with the same key overwrites the earlier value.
            HashMap<String, String> publicParamMap = new HashMap<>();
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            publicParamMap.put("project_id", commonParameter.getProjectId());
            publicParamMap.put("app_id", commonParameter.getAppId());
            publicParamMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            publicParamMap.put("sdk_ver", commonParameter.getSdkVer());
            // Whole seconds since the epoch; for example, 12345678 ms becomes "12345".
            publicParamMap.put("ts", System.currentTimeMillis() / 1000 + "");
            // A configured id of 0 counts as unset, so the id is read through Util instead.
            publicParamMap.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id) + "");
            publicParamMap.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id) + "");
            publicParamMap.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
            publicParamMap.put("os_ver", SystemUtil.getSystemVersion());
            publicParamMap.put("is_sdk", "1");
            publicParamMap.put("sdk_dev", "android");
            publicParamMap.put("source_mod", "sdk");
            publicParamMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
            publicParamMap.put("network", NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext()) + "");
            publicParamMap.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
            publicParamMap.put("token", LeLanConfig.login_token);

            // These four puts share one try, so if one throws the later ones are skipped. The
            // channel_id put here replaces the value chosen above with the one read through Util.
            try {
                publicParamMap.put("os_type", SystemUtil.getSystemVersion());
                publicParamMap.put("client_version", SystemUtil.getVersionName(this));
                publicParamMap.put("channel_id", Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) + "");
                publicParamMap.put("source", "2");
            } catch (Exception e) {

            }
            try {
                // Role fields are added only when a role id exists. Any exception, such as missing
                // role or login data, is logged and leaves the earlier entries in place.
                if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    publicParamMap.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    publicParamMap.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    publicParamMap.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    publicParamMap.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());

                    // act_id is added only when isRedAct() returns true.
                    if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                        publicParamMap.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }

                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        publicParamMap.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (null != extraParams) {
                    // Extra params go in last, so a key such as "token" in json_params overrides
                    // the computed value.
                    publicParamMap.putAll(extraParams);
                }
            } catch (Exception e) {

            }
            // stringSplicing turns the map into the text placed after "?"; its format is decided
            // inside AssetsUtils.
            String sign = AssetsUtils.getInstance().stringSplicing(publicParamMap);
            fullUrl = loadUrl + "?" + sign;
            webView.loadUrl(fullUrl);
        } else {
            fullUrl = loadUrl;
            webView.loadUrl(fullUrl);
        }

        // the full url carries the login token, so only the base url is logged
        LeLanLog.d(ACCOUNT_CENTER_TAG + " initView FullUrl = " + loadUrl);
    }

    @Override
    public void onDestroy() {
        // 释放掉WebView加载的内容
        if (null != webView) {
            // Loading an empty page first stops the current content before the view is detached
            // and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();

            // The view is detached from its parent before destroy(), so it is not destroyed while
            // still attached.
            ViewGroup vg = (ViewGroup) (webView.getParent());
            vg.removeView(webView);
            webView.destroy();
            // Nulling the field lets the back, forward and refresh handlers see that the view is
            // gone.
            webView = null;
        }

        // Recomputes AutoSize's global density adaptation as this screen goes away.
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
    }

    public final void openExternalIntent(String url) {
        try {
            // Parses an intent-scheme URI. Clearing component and selector and adding BROWSABLE
            // makes the intent resolve like a link click, not to a named component.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            // Closes this screen only after the launch succeeds; on failure the exception is
            // printed and the activity stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let the anonymous listeners reach instance fields; they return
     * whatever the field holds, including null.
     */
    public static MyWebView getWebView(WebServiceTwoActivity webServiceTwoActivity) {
        return webServiceTwoActivity.webView;
    }

    public static ImageView getForwardImageView(WebServiceTwoActivity webServiceTwoActivity) {
        return webServiceTwoActivity.forwardImageView;
    }

    public static Context getContext5(WebServiceTwoActivity webServiceTwoActivity) {
        return webServiceTwoActivity.context;
    }

    public static TextView getTitleView(WebServiceTwoActivity webServiceTwoActivity) {
        return webServiceTwoActivity.titleView;
    }

    /**
     * Stores the legacy callback and returns the same object; any earlier callback is overwritten
     * without being answered.
     */
    public static ValueCallback setFileCallback(WebServiceTwoActivity webServiceTwoActivity, ValueCallback valueCallback) {
        webServiceTwoActivity.fileUploadCallback = valueCallback;
        return webServiceTwoActivity.fileUploadCallback;
    }
}
