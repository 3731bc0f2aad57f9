// Stand-in for the ss.union game SDK (not served): a page showing a URL in a WebView with scripts off.
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

public class BrowserNoJsFragment extends BaseFragment {
    private static final String KEY_URL = "url";
    private String url;
    private WebView webView;

    public static BrowserNoJsFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        BrowserNoJsFragment fragment = new BrowserNoJsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void show(String url) {
        new OperationBuilder(newInstance(url)).show();
    }

    /** The page is one WebView built in code, so it needs no layout resource. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    protected String getLayoutId() {
        return "";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        url = bundle == null ? null : bundle.getString(KEY_URL);
        return url != null && !url.isEmpty();
    }

    @Override
    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        webView.loadUrl(url);
    }

    @Override
    protected boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
