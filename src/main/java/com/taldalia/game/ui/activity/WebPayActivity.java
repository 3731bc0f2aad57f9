/*
 * Hosts the first payment page in a WebView and hands every later navigation to another screen.
 * onCreate picks the layout and orientation from LeLanConfig, initViews reads the pay params and
 * login state, and startPay configures the WebView and loads the URL passed as "pay_url". Page
 * script talks back through the "androidjs" bridge to close the screen, report an order id, or
 * switch which header button is shown. Any link the page follows is opened in WebPayShowActivity,
 * or in an external app for the wallet pay scheme, and this activity then finishes.
 */
package com.taldalia.game.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.CheckOrderUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayActivity extends BaseActivity{
    public MyWebView webView, secondWebView;
    public RelativeLayout gobackLayout;
    public RelativeLayout closeLayout;
    public TextView titleView;
    /**
     * Assigned when the object is built, before onCreate, so resource lookups in onCreate and
     * initViews can already use it.
     */
    public Context context = this;
    public String gameName = "闪烁之光";
    public String loginToken;
    public String accountId;
    public float zoomScale = 1f;
    public String payType = "1";
    public String channelType = "1";
    public String adChannelId;
    public String channelId;

    public int retryCount = 1;

    public String baseUrl = "http://game-api.example/api.php/pf/sszg/dan/";

    public String pendingOrderId = "";
    public String pendingToken = "";

    public List<SelectPhone> phoneList;
    public List<SelectPhone> appAccountInfo;

    /**
     * Read from the "leLanPayParams" extra in initViews; PayJsInterface later stores the order id
     * and retry time on this same object before caching it.
     */
    public LeLanPayParams payParams;

    public String payUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater no layout can be built, so the screen closes before any view exists.
        if (inflater == null) {
            finish();
        } else {
            View content = null;
            // 1002 picks the landscape layout and 1001 the portrait one; the same two values drive
            // the requested orientation below.
            if (LeLanConfig.screen_orientation == 1002) {
                content = inflater.inflate(ResourceUtil.getLayoutId(context,"lelangf_activity_new_web_pay"), null);
            }else if (LeLanConfig.screen_orientation == 1001){
                LeLanLog.e("onCreate: 竖屏");
                content = inflater.inflate(ResourceUtil.getLayoutId(context,"lelangf_activity_new_web_pay_portrait"), null);
            }
            // Only the orientation request is skipped on that level; the layout choice above still
            // applies on every level.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {//8.0不设置方向
                if (LeLanConfig.screen_orientation == 1002) {
                    LeLanLog.e("onCreate: 横屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (LeLanConfig.screen_orientation == 1001) {
                    LeLanLog.e("onCreate: 竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            setContentView(content);
            // initViews must run after setContentView, because it looks up its views by id in the
            // content just set.
            initViews();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void initViews(){
        payParams = (LeLanPayParams) getIntent().getSerializableExtra("leLanPayParams");
        webView = findViewById(ResourceUtil.getId(context, "web_pay"));
        titleView = findViewById(ResourceUtil.getId(context, "title"));
        gobackLayout = findViewById(ResourceUtil.getId(context, "webpay_goback_rl"));

        closeLayout = findViewById(ResourceUtil.getId(context, "goback"));
        // The close button asks the page to leave its voucher view rather than closing the
        // activity. Before KitKat there is no evaluateJavascript, so a javascript: URL is loaded
        // instead; the returned value is ignored either way.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl("javascript:window.Payment.closeVoucher()");
                } else {
                    webView.evaluateJavascript("javascript:window.Payment.closeVoucher()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });

        appAccountInfo = UserUtils.getInstance().getAppAccountInfoCache(this);

        // A config id of 0 means "not set", so the value is read from JSON instead; any other id
        // is used as its decimal string.
        adChannelId = LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this):LeLanConfig.ad_channel_id + "";
        channelId = LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this):LeLanConfig.channel_id + "";
        // Requires login data to be present; getLoginData().getData() is dereferenced with no null
        // check.
        accountId = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
        // Both the token and the account id must be non-empty to start paying; otherwise the user
        // sees a toast and the activity finishes.
        if (!TextUtils.isEmpty(LeLanConfig.login_token) && !TextUtils.isEmpty(accountId)) {
            loginToken = LeLanConfig.login_token;
            startPay(loginToken, accountId, "1");
        } else {
            ToastUtil.showInfo(this, "token或者账号id为空");
            finish();
        }

        // This back button only finishes the activity; it is shown while the page reports its
        // payment view.
        gobackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the page URL from the intent; an empty or missing "pay_url" finishes the activity
     * before the WebView is touched.
     */
    public final void startPay(String loginToken, String accountId, String type) {
        payUrl = getIntent().getStringExtra("pay_url");
        if (TextUtils.isEmpty(payUrl)) {
            finish();
        } else {
            webView.getSettings().setUserAgentString("GameClient-Android");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Remote debugging of the page is turned on only when the app itself is built
            // debuggable.
            webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            //Android 5.0以上允许http和https混合使用的情况下，同时加载资源
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                // Every navigation is consumed here (always returns true), so the page never moves
                // on inside this WebView. The wallet pay scheme is sent to an external app; if
                // none handles it, the URL is swapped for the service home page and forwarded like
                // any other URL.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    boolean handle = true;
                    Intent intent = new Intent(WebPayActivity.this, WebPayShowActivity.class);
                    if (!url.startsWith("https://") && !url.startsWith("http://") && url.startsWith("weixin://wap/pay?")) {
                        try {
                            LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url");
                            LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url " + url);
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                            return handle;
                        } catch (ActivityNotFoundException e) {
                            // Swapping the URL lets the next screen show a page instead of an
                            // unhandled scheme.
                            if (url.startsWith("weixin://wap/pay?")) {
                                url = "http://weixin.qq.com/";
                            }
                        }
                    }
                    // The target URL travels as "web_url", the key WebPayShowActivity reads in its
                    // initViews.
                    intent.putExtra("web_url",url);
                    startActivity(intent);
                    // Finishing here means this page is not left behind the new screen.
                    WebPayActivity.this.finish();

                    return handle;
                }

            });

            Map<String, String> extraHeaders = new HashMap<>();
            webView.loadUrl(payUrl);
            // The page reaches PayJsInterface.messages as window.androidjs.messages(jsonString).
            webView.addJavascriptInterface(new PayJsInterface(), "androidjs");
        }
    }

    public final class PayJsInterface {

        /**
         * Runs on a WebView background thread, which is why the view changes below are posted with
         * runOnUiThread. Both "action" and "message" keys are required; if either is missing or
         * the text is not JSON, the JSONException is printed and nothing else happens.
         */
        @JavascriptInterface
        public void messages(final String message) {
            try {
                LeLanLog.d("WebPayActivity AndroidJS message=" + message);
                JSONObject payJson = new JSONObject(message);
                String action = payJson.getString("action");
                String messageValue = payJson.getString("message");
                if ("GoBack".equals(action)) {
                    WebPayActivity.this.finish();
                } else if ("OrderId".equals(action)) {
                    // For "OrderId" the message is the order id; an empty id is ignored, otherwise
                    // it is stored on payParams with a retry time of 10 and cached through
                    // CheckOrderUtils.
                    String orderId = payJson.optString("message");
                    LeLanLog.d("WebPayActivity AndroidJS orderId=" + orderId);
                    if (!TextUtils.isEmpty(orderId)) {
                        payParams.setOrderID(orderId);
                        payParams.setRetryTime(10);
                        CheckOrderUtils.getInstance(context).insertOrderCache(WebPayActivity.this, payParams);
                    }
                }
                // The header pair is kept mutually exclusive: for example
                // {"action":"show","message":"Payment"} shows the back button and hides close, and
                // "Voucher" does the reverse, so closeVoucher can only be sent while the voucher
                // view is up.
                if ("show".equals(action) && "Payment".equals(messageValue)) {
                    WebPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(ResourceUtil.getStringId(context,"lelangf_please_choose_pay_type"));

                            closeLayout.setVisibility(View.GONE);
                            gobackLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                if ("show".equals(action) && "Voucher".equals(messageValue)) {
                    WebPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(ResourceUtil.getStringId(context,"lelangf_voucher"));

                            closeLayout.setVisibility(View.VISIBLE);
                            gobackLayout.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
