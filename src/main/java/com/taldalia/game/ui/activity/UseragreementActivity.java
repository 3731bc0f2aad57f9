/*
 * Shows either the privacy agreement or the user agreement in a WebView, chosen by the
 * "private_agreement_show" extra. JsBridge supplies both WebView clients and is exposed to page
 * script. The back control walks the WebView history before finishing.
 * AutoSize.autoConvertDensityOfGlobal is called in onResume and onCreateView unless
 * MumuUtils.isHorizontalBig6 returns true, and unconditionally in onDestroy.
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
import android.webkit.WebView;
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

public class UseragreementActivity extends BaseActivity {

    public TextView titleText;
    public MyWebView webView;
    public View backView;
    public Boolean hasNotch = false;
    public Boolean privateAgreement = false;
    public JsBridge webHelper;
    public Context context = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_useragreement"), null);
        // Plays the bottom slide-in animation for the incoming screen; 0 gives the outgoing screen
        // no animation.
        overridePendingTransition(ResourceUtil.getAnimId(context,"lelangf_push_bottom_in"), 0);
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
            // Forces portrait on every version except API 26.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Clearing FLAG_FULLSCREEN lets the status bar show before StBarUtil.setOccupationHeight
        // runs.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(view);
        StBarUtil.setOccupationHeight(this, null,true);
        initViews();
    }

    public final void initViews() {
        hasNotch = Util.hasNotchScreen(this);
        titleText = (TextView) findViewById(ResourceUtil.getId(context, "tv_title"));
        titleText.setText("用户协议");
        backView = findViewById(ResourceUtil.getId(context, "view_back"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView is null after onDestroy, so the click then just finishes.
                if(webView!=null){
                    if(webView.canGoBack()){
                        webView.goBack();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });

        // Defaults to false, so a missing extra loads the user agreement.
        privateAgreement = getIntent().getBooleanExtra("private_agreement_show",false);
        webHelper = new JsBridge(this);
        webView = (MyWebView) findViewById(ResourceUtil.getId(context, "agreement_webview"));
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
        webView.getSettings().setTextZoom(100);

        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(webHelper.createWebViewClient());
        webView.setWebChromeClient(webHelper.createWebChromeClient());
        // Page script reaches the JsBridge object as window.android, and only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(webHelper, "android");

        if(privateAgreement){
            webView.loadUrl(UrlConstants.privacyAgreementUrl);
        }else{
            webView.loadUrl(UrlConstants.userAgreementUrl);
        }

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loads a blank page and clears history first. destroy() comes only after the view is
            // removed from its parent, since a WebView must be detached before it is destroyed.
            // Nulling the field sends the back listener straight to finish.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // The density conversion runs before super.onDestroy.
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
        if(!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // onCreateView runs for every view inflated, so the conversion also applies during layout
        // inflation, not just on resume.
        if(!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
        return super.onCreateView(name, context, attrs);
    }
}
