/*
 * Shows the privacy policy page in a WebView under a title bar. onCreate inflates the layout,
 * locks portrait orientation, sets the content and then calls initViews. initViews wires the back
 * button and gives the WebView a JsBridge, which supplies both web clients and the "android"
 * JavaScript object, before loading the policy URL. onCreateView and onResume reapply AutoSize
 * density scaling unless MumuUtils.isHorizontalBig6 reports true. onDestroy tears the WebView down
 * and then reapplies the scaling with no such check.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldalia.game.api.JsBridge;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.game.view.MyWebView;

import me.shushu.autosize.AutoSize;

public class PrivacyProtocolActivity extends BaseActivity {
    public static final String TAG = "PrivacyProtocolActivity";
    /**
     * Context used for resource lookups; it is the activity itself.
     */
    public Context context = PrivacyProtocolActivity.this;
    public TextView titleText; //标题
    public View backButton; //返回按钮
    public View extraView;
    /**
     * Filled by initViews from Util.hasNotchScreen.
     */
    public Boolean notchScreen = false; //是否刘海屏
    public MyWebView webView; //浏览器
    public JsBridge webHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_useragreement"), null);//从布局文件获取布局
        // Portrait is requested on every API level except 26 (O); on 26 the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(rootView);//将获取到的布局文件直接set进activity
        StBarUtil.setOccupationHeight(this,null,true);
        // Must run after setContentView, because every findViewById in initViews searches the
        // content that was just set.
        initViews();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // An empty page is loaded first to stop the current page. The view is removed from its
            // parent before destroy(), and the field is nulled so the back-button listener falls
            // through to finish().
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView=null;
        }
        // Density is reapplied here without the MumuUtils check used in onCreateView and onResume.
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
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }

    public final void initViews() {
        notchScreen = Util.hasNotchScreen(this);
        titleText = (TextView) findViewById(ResourceUtil.getId(context, "tv_title"));
        titleText.setText("隐私政策");
        backButton = (View) findViewById(ResourceUtil.getId(context, "view_back"));
        // Back walks the WebView history first. The activity closes only when there is no earlier
        // page or the WebView is already gone.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        // The bridge supplies the WebViewClient and WebChromeClient set below and is exposed to
        // page scripts as the object "android".
        webHelper = new JsBridge(this);
        //加载webview
        webView = (MyWebView) findViewById(ResourceUtil.getId(context, "agreement_webview"));
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true); // 作用： 是否支持webview放大缩小
        settings.setBuiltInZoomControls(true); // 作用：显示webview缩放按钮
        settings.setUseWideViewPort(true); // 作用：支持viewport
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // A text zoom of 100 keeps page text at the page's own size regardless of the system font
        // scale.
        webView.getSettings().setTextZoom(100);
        // The mixed-content setting exists only from API 21, hence the version check;
        // compatibility mode lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(webHelper.createWebViewClient());
        webView.setWebChromeClient(webHelper.createWebChromeClient());
        webView.addJavascriptInterface(webHelper, "android");
        webView.loadUrl(UrlConstants.PRIVACY_POLICY_URL);
    }
}
