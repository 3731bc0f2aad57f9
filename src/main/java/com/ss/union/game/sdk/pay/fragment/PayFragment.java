package com.ss.union.game.sdk.pay.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.presenter.PayPresenter;
import com.ss.union.game.sdk.pay.presenter.view.PayView;
import com.ss.union.game.sdk.pay.statistics.PayStatistics;

import java.util.HashMap;
import java.util.Map;

public class PayFragment extends BaseFragment implements PayView {

    private static final String TAG = "LGPayFragment";

    /**
     * Values stored in payChannel; it stays -1 until a navigation picks a channel.
     */
    private final static int PAY_CHANNEL_H5 = 1;
    private final static int PAY_CHANNEL_WECHAT = 2;

    private static final String KEY_CASH_DESK_URL = "cash_desk_h5_url";
    private static final String KEY_PAY_TITLE = "pay_title";
    private static final String KEY_ORDER_NO = "order_no";
    private static final String KEY_REFER = "refer";

    private View rootView;
    private View backButton;
    private TextView titleView;
    private WebView webView;
    private View loadingFailContainer;
    private Button reloadButton;
    private ProgressBar progressBar;

    private String cashDeskUrl;
    private String payTitle;
    private String orderNo;
    private String referer;
    /**
     * Set from the WebView client thread of navigation callbacks and read in onResume,
     * onPayResult2 and every callback message, so it records the last channel the page switched
     * to.
     */
    private int payChannel = -1;


    /**
     * Builds the fragment and shows it at once through OperationBuilder; the callback stays on the
     * fragment instance and is not placed in the Bundle.
     */
    public static void showPayDialog(String cashDeskUrl, String orderNo, String refer, LGPayCallback callback) {
        new OperationBuilder(newInstance(cashDeskUrl, orderNo, refer, callback)).show();
    }

    public static PayFragment newInstance(String cashDeskUrl, String orderNo, String refer, LGPayCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CASH_DESK_URL, cashDeskUrl);
        bundle.putString(KEY_ORDER_NO, orderNo);
        bundle.putString(KEY_REFER, "http://www." + refer);
        bundle.putString(KEY_PAY_TITLE, "收银台");
        PayFragment payFragment = new PayFragment();
        payFragment.setArguments(bundle);
        payFragment.setCallback(callback);
        return payFragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_pay";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            cashDeskUrl = bundle.getString(KEY_CASH_DESK_URL, "");
            payTitle = bundle.getString(KEY_PAY_TITLE, "");
            orderNo = bundle.getString(KEY_ORDER_NO, "");
            referer = bundle.getString(KEY_REFER, "");
        }
        return !TextUtils.isEmpty(cashDeskUrl);
    }

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }


    /**
     * Kept separate from initPresenter so a subclass can supply its own PayPresenter; onResume
     * casts mPresenter to PayPresenter, so any override must still return that type.
     */
    protected PayPresenter createPresenter() {
        return new PayPresenter();
    }


    @Override
    protected void initView() {
        rootView = findViewById("id_lg_pay_root");
        backButton = findViewById("lg_pay_head_back");
        titleView = (TextView) findViewById("lg_pay_head_title");
        webView = (WebView) findViewById("lg_pay_web_view");
        loadingFailContainer = findViewById("lg_pay_loading_fail_container");
        reloadButton = (Button) findViewById("lg_pay_loading_fail_reload");
        progressBar = (ProgressBar) findViewById("lg_pay_progress_bar");

        fitStatusBar(rootView);
        if (!TextUtils.isEmpty(payTitle)) {
            titleView.setText(payTitle);
        }

        setupWebView();

        PayStatistics.reportShow();

        // Applies the margin for the orientation the fragment opens in; later orientation changes
        // reach the same two overrides.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        } else {
            screenChange2Landscape();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the original cashier URL, not the page that failed; onPageStarted then
                // hides the failure container again.
                loadData();
            }
        });
    }

    private void cancelPay() {
        // The fragment is closed before the callback runs, so the caller gets the result only
        // after back has been requested.
        PayStatistics.reportUserCancel();
        back();
        callbackResult(104, "用户点击返回按钮取消支付");
    }

    @Override
    protected void loadData() {
        if (webView != null) {
            webView.loadUrl(cashDeskUrl);
        }
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从微信返回后查询订单结果
        if (PAY_CHANNEL_WECHAT == payChannel) {
            ((PayPresenter) mPresenter).queryPayResult(orderNo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown steps are in a try block because any of them can throw once the view is gone; a
        // failure only skips the rest.
        try {
            webView.stopLoading();
            webView.clearView();

            webView.removeAllViews();
            webView.destroy();

            ViewGroup webGroup = (ViewGroup) webView.getParent();
            if (webGroup != null) {
                webGroup.removeView(webView);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPayResult2(int resultState, String msg) {
        // Ignored unless WeChat was the last chosen channel, so a query result cannot close the
        // dialog during an H5 flow.
        if (PAY_CHANNEL_WECHAT == payChannel) {
            notifyPayResult(resultState, msg);
        }
    }

    @Override
    protected boolean onBackPressed() {
        cancelPay();
        return true;
    }

    private void setupWebView() {
        // The shared settings helper is applied first, so the mixed-content mode below overrides
        // whatever it set.
        SSWebSettings.with(getActivity()).enableHardwareAcceleration(true).apply(webView);

        WebSettings settings = webView.getSettings();

        // 允许加载http与https混合内容
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // Width is capped at the shorter screen side so the cashier keeps a phone-portrait width
        // in landscape, e.g. on a 2340x1080 screen the WebView is 1080 px wide in both
        // orientations.
        layoutParams.width = Math.min(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
        webView.setLayoutParams(layoutParams);
    }

    private void handleH5Result(H5PayResultModel result) {
        // A null result is dropped without a callback and without closing the dialog.
        if (result == null) {
            return;
        }
        String resultCode = result.getResultCode();
        // Per the code's own messages, 6001 is reported as cancel (104) and 9000 as success (0);
        // any other code becomes failure 102, with the raw code as the message.
        if ("6001".equals(resultCode)) {
            PayStatistics.reportCancel(null, 6001);
            callbackResult(104, "6001:用户中途取消");
        } else if ("9000".equals(resultCode)) {
            PayStatistics.reportResult("success", 9000);
            callbackResult(0, "9000:支付成功");
        } else {
            try {
                // A non-numeric result code makes parseInt throw, which skips the statistics call
                // but still sends the failure callback.
                PayStatistics.reportResult("fail", Integer.parseInt(resultCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            callbackResult(102, resultCode + "");
        }
        back();
    }

    /**
     * Maps a presenter result: 0 is success, 104 keeps its own cancel code, and every other value
     * is reported as failure 102 with the original code placed in the message.
     */
    public void notifyPayResult(int resultCode, String msg) {
        if (resultCode == 0) {
            PayStatistics.reportResult("success", 0);
            callbackResult(0, "PAID:支付成功");
        } else if (resultCode == 104) {
            PayStatistics.reportCancel(msg, resultCode);
            callbackResult(104, resultCode + ":" + msg);
        } else {
            PayStatistics.reportResult("fail", resultCode);
            callbackResult(102, resultCode + ":" + msg);
        }
        back();
    }

    private void callbackResult(int resultCode, String msg) {
        if (getCallback() != null) {
            ((LGPayCallback) getCallback()).onPayResult(resultCode, payChannel +"---"+msg);
        }
    }

    @Override
    protected void screenChange2Landscape() {
        super.screenChange2Landscape();
        // Landscape adds the status bar height to the margin, so the back button is not placed
        // under the status bar, which the layout sits beside in that orientation.
        setBackButtonMargin(UIUtils.dip2Px(22) + StatusBarUtils.getStatusBarHeight());
    }

    @Override
    protected void screenChange2Portrait() {
        super.screenChange2Portrait();
        setBackButtonMargin(UIUtils.dip2Px(12));
    }

    private void setBackButtonMargin(int leftMargin) {
        if (backButton != null) {
            ViewGroup.LayoutParams layoutParams = backButton.getLayoutParams();
            // The margin can only be set when the parent gives MarginLayoutParams; with other
            // params the call does nothing.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
                backButton.setLayoutParams(layoutParams);
            }
        }
    }

    class PayWebViewClient extends WebViewClient {

        /**
         * Set by showErrorView and cleared by onPageStarted; onPageFinished reads it so the
         * failure container stays visible after an error.
         */
        boolean loadFailed = false;
        /**
         * Lets only the first wx.tenpay.com load on 4.4.3/4.4.4 go through the script redirect;
         * the flag is never set back to true.
         */
        boolean shouldOverrride = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: url --" + url);

            if (url.startsWith("weixin://")) {
                payChannel = PAY_CHANNEL_WECHAT;
                if (AppUtils.isInstalledApp("com.tencent.mm")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.getInstance().toast("尚未安装微信,请使用其他方式支付");
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    ToastUtils.getInstance().toast("尚未安装微信,请使用其他方式支付");
                }
            } else {
                PayTask task = new PayTask(getActivity());
                // The interceptor gets every non-weixin URL; when it takes the URL it reports
                // later on another thread, so handleH5Result is posted to the main thread.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                handleH5Result(result);
                            }
                        });
                    }
                });
                if (isIntercepted) {
                    // 支付宝拦截成功
                    payChannel = PAY_CHANNEL_H5;
                }

                // 微信H5支付需要带上Referer；在4.4.3/4.4.4上通过window.location跳转来带上Referer
                if (url.startsWith("http") || url.startsWith("https")) {
                    if (url.contains("wx.tenpay.com")) {
                        // On these releases the redirect is run inside a page whose base URL is
                        // the referer, so the navigation carries that Referer; the redirect calls
                        // this method again and then returns false so the WebView loads it itself.
                        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                            if (shouldOverrride) {
                                // The URL is escaped before going into the script string so quotes
                                // or angle brackets in it cannot end the string or the script tag.
                                view.loadDataWithBaseURL(referer, "<script>window.location.href=\"" + escapeJsString(url) + "\";</script>", "text/html", "utf-8", null);
                                shouldOverrride = false;
                            }
                            return false;
                        } else {
                            Map<String, String> extraHeaders = new HashMap<>(1);
                            extraHeaders.put("Referer", referer);
                            view.loadUrl(url, extraHeaders);
                        }
                    } else {
                        // Plain http(s) pages are loaded by hand only when the interceptor did not
                        // take them; the true below stops the WebView from loading any URL on its
                        // own.
                        if (!isIntercepted) {
                            view.loadUrl(url);
                        }
                    }
                }
            }
            return true;
        }


        private String escapeJsString(String value) {
            StringBuilder sb = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
                        || c < 0x20 || c == '\u2028' || c == '\u2029') {
                    sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only used before M; from M on the request-based overload below reports errors, and
            // handling both would show the error twice.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                showErrorView();
            }

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors for sub-resources such as images or scripts are ignored; only a failed main
            // page shows the failure container.
            if (request.isForMainFrame()) {
                showErrorView();
            }
        }

        private void showErrorView() {
            loadFailed = true;

            if (webView != null)
                webView.setVisibility(View.GONE);

            if (loadingFailContainer != null) {
                loadingFailContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时拒绝加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // After an error the page still finishes loading, and this check keeps the failure
            // container in front.
            if (!loadFailed) {
                loadingFailContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new load clears the failure state, including a reload started from the reload
            // button.
            loadFailed = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (loadingFailContainer != null) {
                loadingFailContainer.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    class PayWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // The bar stays visible until progress reaches 100, and onPageStarted shows it
                // again for the next load.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
