/*
 * Shows a web page in a full-screen activity, taking the page address and title from the "url" and
 * "name" intent extras. onCreate inflates the layout by name, requests portrait on every API level
 * except 26, and binds the web view, back control and title. It then applies the WebView settings
 * and loads the URL. The two agreement titles close the activity at once instead.
 */
package com.taldalia.game.utils.onekeylogin;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;

public class CustomWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private LinearLayout mGoback;
    private TextView mTvTitle;
    /**
     * The activity serves as its own context for resource lookups and inflation.
     */
    private Context mContext = this;

    /**
     * Only valid after mWebView has been bound in onCreate; called earlier it would throw a
     * NullPointerException.
     */
    private void initWebView() {
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setBlockNetworkLoads(false);
        // JavaScript is on and may open windows by itself, while local file access is turned off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        // Together with overview mode, the wide viewport scales the page to the screen width.
        mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);// 关闭缩放控件
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setAllowFileAccess(false);// 不允许访问本地文件
        mWebView.getSettings().setDatabaseEnabled(true);
    	mWebView.getSettings().setAppCacheEnabled(true);//是否使用缓存
		mWebView.getSettings().setDomStorageEnabled(true);//DOM Storage
		mWebView.getSettings().setDatabaseEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The layout is found by its name at runtime and inflated with no parent.
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_custom_web"), null);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(view);

        // Either extra may be null if the caller did not set it.
        String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("name");

        //隐私政策和用户协议不在此页面展示
        if ("《隐私政策》".equals(type) || "《用户协议》".equals(type)) {
            // After finish the method returns without binding views or loading anything.
            finish();
        } else {
            mWebView=findViewById(ResourceUtil.getId(mContext, "webView"));
            mGoback=findViewById(ResourceUtil.getId(mContext, "goback"));
            mGoback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTvTitle=findViewById(ResourceUtil.getId(mContext, "title"));
            mTvTitle.setText(type);
            // Settings go in before loadUrl so that the first load already uses them.
            initWebView();
            mWebView.loadUrl(url);
        }
    }
}
