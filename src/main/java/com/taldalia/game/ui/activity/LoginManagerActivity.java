/*
 * Shows the account-management web page for the logged-in user inside a WebView. onCreate inflates
 * the layout and sets orientation and status-bar spacing, then initWebView configures the WebView.
 * It attaches a JsBridge as the page-global "android" and loads the page with the login token and
 * device details in its query. The page talks back through the nested AndroidJsBridge, exposed as
 * "androidjs", which closes the activity on a GoBack action, and onDestroy tears the WebView down
 * and resets density.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.game.view.MyWebView;
import com.sywl.tools.ApplicationInformationUtils;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManagerActivity extends BaseActivity {
    public Context context = this;
    public MyWebView webView;
    public JsBridge webHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater factory = (LayoutInflater) context.getSystemService("layout_inflater");
        View view = factory.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_login_manager"), null);
        // API level 26 keeps the orientation the activity was launched with; every other level
        // locks the screen to portrait.
        if (Build.VERSION.SDK_INT != 26)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(view);

        StBarUtil.setOccupationHeight(this, null, true);

        initWebView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // onCreateView runs for every view this activity inflates, so the global AutoSize density
        // is applied before each view reads its dimensions, unless MumuUtils.isHorizontalBig6
        // reports true.
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
        return super.onCreateView(name, context, attrs);
    }

    /**
     * 初始化webView
     */
    public final void initWebView() {
        webHelper = new JsBridge(this);
        webView = (MyWebView) findViewById(ResourceUtil.getId(context, "login_manager_view"));
        WebSettings set = webView.getSettings();

        set.setDomStorageEnabled(true);
        set.setJavaScriptEnabled(true);
        set.setBlockNetworkImage(true);
        set.setBlockNetworkImage(false);
        set.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口
        //设置可以支持缩放
        set.setSupportZoom(true);
        //设置内置的缩放控件
        set.setBuiltInZoomControls(true);
        //扩大比例的缩放
        set.setUseWideViewPort(true);
        //自适应屏幕
        set.setLoadWithOverviewMode(true);
        //开启应用缓存
        set.setAppCacheEnabled(true);
        //开启DOM存储
        set.setDomStorageEnabled(true);
        //默认100，最小25，最大200
        webView.getSettings().setTextZoom(100);
        //5.0以上允许混合内容
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 实现网页交互，与js交互的接口
        webView.setWebViewClient(webHelper.createWebViewClient());
        webView.setWebChromeClient(webHelper.createWebChromeClient());
        // Page scripts reach the same JsBridge that supplies the clients above through the global
        // name android.
        webView.addJavascriptInterface(webHelper, "android");

        // The SDK's login data must be present before this activity starts; a null anywhere in
        // this getter chain throws and onCreate fails.
        String token = LeLanSDK.getInstance().getLoginData().getData().getToken();
        String projectId = LeLanSDK.getInstance().getCommonParameter().getProjectId();
        String appId = LeLanSDK.getInstance().getCommonParameter().getAppId();
        String devStr = ApplicationInformationUtils.getInstance().getDevStr(this);
        // Values are joined as they are into one query string, e.g.
        // token=abc&project_id=7&app_id=3&dev_str=...&sdk_dev=android&device_model=..., which is
        // appended directly after LOGIN_MANAGER_URL with no separator added here.
        String params = "token=" + token + "&project_id=" + projectId + "&app_id=" + appId + "&dev_str="
                + devStr
                + "&sdk_dev=" + "android"
                + "&device_model=" + SystemUtil.getSystemModel();
        String url = UrlConstants.LOGIN_MANAGER_URL + params;
        webView.loadUrl(url);
        // This second bridge is separate from JsBridge; its messages method handles the page's
        // GoBack request.
        webView.addJavascriptInterface(new AndroidJsBridge(), "androidjs");
    }

    /**
     * It is an inner, non-static class so that messages can call finish on the enclosing activity.
     */
    public final class AndroidJsBridge {
        //与js连接的桥梁，H5通过全局androidjs对象调用messages()方法
        @JavascriptInterface //一定要添加
        public void messages(String mess) {
            //web-view传过来的数据
            try {
                LeLanLog.d("WebPayActivity AndroidJS message=" + mess);
                // Both the action and message keys are required: getString throws JSONException
                // when either is missing, and the exception is only printed, so malformed input
                // leaves the page open.
                JSONObject jb = new JSONObject(mess);
                String action = jb.getString("action");
                jb.getString("message");
                // Any action other than GoBack is ignored; for example
                // {"action":"GoBack","message":""} closes the activity.
                if ("GoBack".equals(action))//action对应web-view返回的判断条件
                {
                    finish();//关闭该页面
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history before detaching the WebView from its parent and
            // destroying it, then drops the field so the destroyed view is not kept.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Unlike onCreateView and onResume, density conversion here runs without the MumuUtils
        // check.
        AutoSize.autoConvertDensityOfGlobal(this);
        super.onDestroy();
    }
}
