/*
 * Shows a captcha page from the app's bundled assets in a WebView and hands its JavaScript result
 * back to native code. onCreate inflates the layout and sets orientation from LeLanConfig.
 * initWebView then loads the page with a CaptchaJsBridge exposed as jsBridge. Either bridge method
 * parses the posted JSON, passes it to the CaptchaUtils singleton and closes the screen. AutoSize
 * density conversion is reapplied when views are created and on resume.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.CaptchaUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.MyWebView;

import me.shushu.autosize.AutoSize;

import org.json.JSONObject;

public class CaptchaActivity extends BaseActivity {

    public static final String TAG = "CaptchaActivity";

    public Context context = this;

    public WebSettings webSettings;

    public MyWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "activity_captcha"), null);
        // Orientation is left alone on API 26; elsewhere 1002 selects sensor landscape, 1001
        // portrait, and any other value keeps the manifest setting.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // Must follow setContentView, because initWebView looks up the webView id in the inflated
        // layout.
        initWebView();
    }

    public final void initWebView() {
        webView = findViewById(ResourceUtil.getId(context, "webView"));
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load fetch fresh content instead of reusing a cached page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);   //在当前的webView中跳转到新的url
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // Added before loadUrl so the page script can find jsBridge once it runs.
        webView.addJavascriptInterface(new CaptchaJsBridge(), "jsBridge");
        webView.loadUrl("file:///android_asset/captcha.html");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Runs before each view is inflated, so the global density is adjusted before any view is
        // built.
        AutoSize.autoConvertDensityOfGlobal(this);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoSize.autoConvertDensityOfGlobal(this);
    }

    /**
     * Both methods run on the WebView's JavaScript thread, not the main thread. Each finishes the
     * activity even when the JSON fails to parse, and in that case CaptchaUtils receives nothing.
     */
    public class CaptchaJsBridge {
        @JavascriptInterface
        public void getData(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                CaptchaUtils.getInstance().handleCallback(jsonObject);
            } catch (Exception e) {
            }
            finish();
        }

        @JavascriptInterface
        public void notify(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                CaptchaUtils.getInstance().handleCallback(jsonObject);
            } catch (Exception e) {
            }
            finish();
        }
    }
}
