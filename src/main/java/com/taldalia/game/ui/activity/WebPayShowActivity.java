/*
 * Shows the page the first pay screen navigated to, loading it with a Referer header built from
 * the host of that first URL. Each http or https link the page follows is reloaded in place with
 * the same kind of Referer, while other schemes are handed to whichever installed app handles
 * them. When no app is found, one toast and a fallback home page are shown per activity. URLs
 * containing "h5Continue" hide the title bar, and page script can close the screen through the
 * "androidjs" bridge.
 */
package com.taldalia.game.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayShowActivity extends BaseActivity{
    public MyWebView webView;
    public Context context = this;
    /**
     * Flipped on the first failed app launch so the toast and fallback page appear at most once
     * per activity.
     */
    public boolean hasError = false;
    public RelativeLayout gobackLayout;
    /**
     * Replaced in initViews by the host parsed from "web_url"; it becomes empty when the URL has
     * no http or https host.
     */
    public String domain="pay.example";//支付域名

    public RelativeLayout titleLayout;

    /**
     * Rebuilt on each http or https navigation and sent as its Referer.
     */
    public String payUrl="http://h5-pay.example/pay/wap";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //横屏且使用 nemu-vinput 输入法的模拟器不做密度适配
        if (LeLanConfig.screen_orientation == 1002 && Build.VERSION.SDK_INT > 28 && SystemUtil.getInputMethod(this).contains("nemu-vinput") && SystemUtil.getSystemVersionInteger() > 6){

        } else {
            // Called before the layout is inflated so the inflated views are measured with the
            // adjusted density.
            AutoSize.autoConvertDensity(this, 845, false);
        }

        View content = inflater.inflate(ResourceUtil.getLayoutId(context,"lelangf_activity_web_pay_show"), null);
        // Unlike WebPayActivity, the orientation is requested here on every API level.
        if (LeLanConfig.screen_orientation == 1002){
            LeLanLog.e("onCreate: 横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else if (LeLanConfig.screen_orientation == 1001){
            LeLanLog.e("onCreate: 竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(content);
        initViews();

    }

    public final void initViews() {
        String url = getIntent().getStringExtra("web_url");
        titleLayout = findViewById(ResourceUtil.getId(context, "title_layout"));

        gobackLayout = findViewById(ResourceUtil.getId(context, "webpay_goback_rl"));
        gobackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = findViewById(ResourceUtil.getId(context, "web_show"));

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "https://pay.example/pay/wap");
        // The first load gets a fixed Referer; later navigations build theirs from the parsed
        // domain.
        webView.loadUrl(url,extraHeaders);

        domain = parseDomain(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        //Android 5.0以上允许http和https混合使用的情况下，同时加载资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        //使用webview打开网页
        webView.setWebViewClient(new WebViewClient() {

            // http and https links are reloaded with view.loadUrl and headers, because returning
            // false would let the WebView load them without the custom Referer; true then tells
            // the WebView the load is already handled.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handle = true;
                // The title bar is hidden only while the followed URL contains "h5Continue" and is
                // shown again for any other link.
                if (url.contains("h5Continue")) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                }
                LeLanLog.d("WebPayActivity shouldOverrideUrlLoading loadUrl："+url);

                if (url.startsWith("https://") || url.startsWith("http://")) {//http和https协议开头的执行正常的流程
                    // Both branches build the same Referer and load the URL the same way; they
                    // differ only in what they log.
                    if (LeLanCode.SERVER_TYPE == 2001) {
                        //正式服
                        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading formal");
                        Map<String, String> extraHeaders = new HashMap<>();
                        if (!TextUtils.isEmpty(domain)) {
                            payUrl = "http://"+domain+"/pay/wap";
                        }else {
                            payUrl="http://pay.example/pay/wap";
                        }
                        extraHeaders.put("Referer", payUrl);
                        view.loadUrl(url, extraHeaders);
                    } else {
                        //测试服
                        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading develop url=" + url);
                        Map<String, String> extraHeaders = new HashMap<>();
                        if (!TextUtils.isEmpty(domain)){
                            payUrl = "http://"+domain+"/pay/wap";
                        }else {
                            payUrl = "http://pay.example/pay/wap";
                        }
                        extraHeaders.put("Referer", payUrl);
                        view.loadUrl(url, extraHeaders);
                    }
                } else {
                    try {//如果未安装该应用，捕获异常防止crash，并且打开相应应用的页面
                        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url");
                        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url " + url);
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // On success handle stays true, so the WebView does not try to load the
                        // app scheme itself.
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // Later failures skip the toast and fallback; every failure still returns
                        // false so the WebView handles the URL itself.
                        if (!hasError) {
                            hasError = true;
                            if (url.startsWith("weixin://wap/pay?")) {
                                Toast.makeText(WebPayShowActivity.this, LanguageUtil.showString(context,"lelangf_please_install_wechat"), Toast.LENGTH_SHORT).show();
                                view.loadUrl("https://weixin.qq.com/");
                            } else if (url.startsWith("alipays://")) {
                                Toast.makeText(WebPayShowActivity.this, LanguageUtil.showString(context,"lelangf_please_install_ali"), Toast.LENGTH_SHORT).show();
                                view.loadUrl("https://www.alipay.com/");
                            }
                        }
                        handle = false;
                    }
                }
                return handle;
            }

        });
        webView.addJavascriptInterface(new ShowJsInterface(), "androidjs");
    }

    /**
     * Only "GoBack" has an effect; it still needs both keys, since getString on a missing
     * "message" throws before the action is checked.
     */
    public final class ShowJsInterface {

        @JavascriptInterface
        public void messages(final String message) {

            try {
                LeLanLog.d("WebPayShowActivity AndroidJS message=" + message);
                JSONObject payJson = new JSONObject(message);
                String action = payJson.getString("action");
                String messageValue = payJson.getString("message");
                if (action.equals("GoBack")) {
                    WebPayShowActivity.this.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析出域名
     */
    public String parseDomain(String url) {
        // The match need not start at index 0, so an http URL nested later in the text also
        // matches. Group 1 keeps only letters, digits, '_', '.' and '-', so for an https URL with
        // authority h.io:8080 the colon stops it and "h.io" is returned; with no match the result
        // is "".
        Pattern p = Pattern.compile("https?://([A-Za-z_0-9.-]+).*");
        Matcher matcher = p.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

}
