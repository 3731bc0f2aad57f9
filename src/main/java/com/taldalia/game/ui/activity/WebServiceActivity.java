/*
 * Shows a web page inside a full-screen activity. Its URL is built from intent extras, SDK state
 * and device data, and one MyWebView is wired to a navigation bar, a JavaScript bridge and
 * file-upload callbacks. onCreate reads loadWebViewLink, page and is_authentication_show, finishes
 * at once if none is set, and otherwise calls initView. initView creates the WebView and picks one
 * of three loading paths: the real-name page, the pass-through path driven by json_params, or
 * loadUrl exactly as given. File picks started from the WebChromeClient park a ValueCallback in
 * mUploadMessage or mFilePathCallback, which onActivityResult completes and clears. onDestroy
 * tears the WebView down before the base class runs and restores the global density that onCreate
 * adapted.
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
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.util.SDKTools;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.ConvertUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NavigationUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.notchfit.ScreenUtil;
import com.taldalia.game.view.MyWebView;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import me.shushu.autosize.AutoSize;

import org.json.JSONObject;

/**
 * 客服页面.
 */

public class WebServiceActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "AccountCenter";
    /**
     * Request code for the chooser started by onShowFileChooser; onActivityResult routes results
     * with this code to mFilePathCallback only on Lollipop and later.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 100;
    /**
     * Request code used by the three openFileChooser overloads; onActivityResult matches it only
     * below Lollipop.
     */
    public static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Created in initView rather than taken from the layout, and null before that and after
     * onDestroy, which is why the click handlers check it first.
     */
    public MyWebView mWebView;
    /**
     * Same instance as this; used to hide the system bottom menu after initView.
     */
    public Activity act = this;
    public FrameLayout mAccountCenter;
    public JsBridge mJsBridge;

    /**
     * The URL actually handed to loadUrl on every path; it is logged only with its query removed.
     */
    public String adUrl = "";
    // function_switch 页签开关
    public boolean function_switch = true;
    // 刘海屏高度
    public int safe_top = 0;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; set before the chooser
     * starts and cleared once onActivityResult hands back a Uri or null.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; only one is held, because a new request first
     * answers the old one with null.
     */
    public ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Set from LeLanConfig.screen_orientation in onCreate; on API 26 that block is skipped, so it
     * stays false. initView reads it when deciding whether to send safe_top.
     */
    public boolean isPortrait = false;
    public RelativeLayout rlarrowLeft;
    public RelativeLayout rlarrowRight;
    public RelativeLayout rlQuit;
    public RelativeLayout rlRefresh;
    public TextView title;
    public ImageView imageForward;
    public Context mContext = this;

    /**
     * Starts as the loadWebViewLink extra; initView may add safe_top to it or, when it is empty on
     * the json_params path, replace it with the default host.
     */
    public String loadUrl;
    /**
     * Taken from the page extra; only the value "my" changes the request, and only when loadUrl is
     * empty.
     */
    public String page = "";

    public RelativeLayout title_layout;
    public LinearLayout bottom_layout;

    /**
     * Holds the json_params entries except page and url. They are merged into the query last, so
     * they override SDK keys of the same name.
     */
    public HashMap<String, String> urlparams_key_value=new HashMap<>();


    // 是否显示实名认证

    public boolean is_authentication_show=false;


    /**
     * Runs the base finish, then sets the push-bottom-out exit animation, mirroring the
     * push-bottom-in enter animation set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_out"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch depends on platform level because the two chooser paths use different
        // callback types: Uri[] from onShowFileChooser on Lollipop and later, a single Uri from
        // openFileChooser before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == INPUT_FILE_REQUEST_CODE) {
                if (mFilePathCallback == null) {
                    return;
                }
                // parseResult turns the result code and intent into a Uri array, or null on
                // cancel. The callback is answered and then cleared so the page can ask again.
                mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mFilePathCallback = null;
            }
        } else {
            // Below Lollipop, any other request code, including results meant only for LoginUtils,
            // shows the upload-failure toast before falling through.
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                // A missing intent or any result other than RESULT_OK yields null, which tells the
                // page nothing was picked.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else
                Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
        // Every result, whatever its request code and even if handled above, is also forwarded to
        // the LoginUtils singleton.
        LoginUtils.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 配置为 1002、Android 10 以上且使用 nemu-vinput 输入法时不做密度适配
        if (LeLanConfig.screen_orientation == 1002 && android.os.Build.VERSION.SDK_INT > 28 && SystemUtil.getInputMethod(WebServiceActivity.this).contains("nemu-vinput") && SystemUtil.getSystemVersionInteger() > 6) {
        } else {
            // Density adaptation with 845 as the size argument. It is skipped only in the 1002 /
            // API above 28 / nemu-vinput case above, and onDestroy undoes it with
            // autoConvertDensityOfGlobal.
            AutoSize.autoConvertDensity(this, 845, false);
        }
        // 取消全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Enter animation only; finish sets the matching exit animation.
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);
        // Android 8.0 (API 26) 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // isPortrait changes only for 1002 (true) and 1001 (false); other values keep the
            // default false. The portrait request below is made for every config value.
            if (LeLanConfig.screen_orientation==1002) {
                isPortrait = true;
            }else if (LeLanConfig.screen_orientation==1001) {
                isPortrait = false;
            }
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before initView, whose findViewById lookups all resolve against this inflated
        // layout.
        setContentView(inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_service"), null));

        loadUrl = getIntent().getStringExtra("loadWebViewLink");
        System.out.println("loadUrl="+loadUrl);
        is_authentication_show=getIntent().getBooleanExtra("is_authentication_show",false);
        page=getIntent().getStringExtra("page");
        // Any one of the three inputs is enough to build a page; with none, the activity closes.
        // An exception from initView also closes it rather than leaving a partly built screen.
        if (!TextUtils.isEmpty(page)||!TextUtils.isEmpty(loadUrl)||is_authentication_show){
            try {
                initView();
                NavigationUtils.hideBottomUIMenu(act);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Loading an empty document first stops the current page. The view is detached from
        // account_center before destroy, and the field is nulled so the click handlers fall back
        // to finish.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.setTag(null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
        // Runs after super.onDestroy to restore the global density changed in onCreate.
        AutoSize.autoConvertDensityOfGlobal(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs the content view already set. Reads the navigation and json_params extras, builds the
     * WebView and loads exactly one URL into adUrl.
     */
    public final void initView() {

        title_layout = findViewById(ResourceUtil.getId(mContext, "top_layout"));
        bottom_layout = findViewById(ResourceUtil.getId(mContext, "bottom_layout"));
        String navigation = getIntent().getStringExtra("navigation");
        /*为空或为1时显示导航条，否则隐藏*/
        if (TextUtils.isEmpty(navigation) || "1".equals(navigation)) {
            // An empty or "1" navigation extra shows both bars. function_switch records this, and
            // safe_top is sent later only when the bars are hidden.
            title_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            function_switch = true;
            StBarUtil.setOccupationHeight(this, null, true);

        } else {
            title_layout.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
            function_switch = false;
            StBarUtil.setOccupationHeight(this, null, false);
        }
        mAccountCenter = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "account_center"));
        // Built in code and only added to account_center after settings, clients and the bridge
        // are attached.
        mWebView = new MyWebView(this);
        // The bridge also supplies the WebViewClient and is exposed to page scripts under the name
        // android.
        mJsBridge = new JsBridge(this, mWebView);
        // 返回上一层
        rlarrowLeft = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_arrow_left"));
        rlarrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回上一层
                if (mWebView != null) {
                    // Back walks the web history first and closes the activity only once there is
                    // nothing left to go back to.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();

                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });
        rlarrowRight = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_arrow_right"));
        rlarrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null) {
                    if (mWebView.canGoForward()) {
                        // Forward does nothing when there is no forward history.
                        mWebView.goForward();
                    }
                }
            }
        });
        rlRefresh = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_refresh"));
        rlRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null) {
                    if (mWebView != null) {
                        mWebView.reload();
                    }
                }
            }
        });
        rlQuit = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_quit"));
        rlQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quit closes the activity regardless of web history.
                finish();
            }
        });
        title = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_title"));
        imageForward = (ImageView) findViewById(ResourceUtil.getId(mContext, "image_forward"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        // The later call wins, so network images are loaded.
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Fixes page text at 100 percent so the system font scale does not resize it.
        mWebView.getSettings().setTextZoom(100); // 默认
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, as the
            // platform decides for that mode.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(mJsBridge.createWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser overloads are not in the public WebChromeClient API; older
            // WebView versions find them by signature, so their parameter lists must stay as
            // written. Each stores the callback and opens an image-only chooser under
            // FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Android 5.0+
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Make sure there is no previous request
                if (mFilePathCallback != null) {
                    // Answering the previous callback with null releases it before the new one
                    // replaces it.
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }

                mFilePathCallback = filePathCallback;
                // The intent is built from the accept types and options the page requested.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, INPUT_FILE_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    // No application can handle this request.
                    // Cancel the request.
                    mFilePathCallback = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // Returning false tells the WebView this activity will not call
                    // filePathCallback for this request.
                    return false;
                }
                // Returning true promises the callback will be answered, which onActivityResult
                // does.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title:" + title);
                // The forward icon is swapped to the white arrow once there is forward history.
                if (mWebView.canGoForward()) {
                    imageForward.setBackgroundResource(
                            ResourceUtil.getDrawableId(mContext, "lelangf_white_arrow_forward_icon"));
                }
                if (!TextUtils.isEmpty(title) && !title.startsWith("https://")
                        && !title.startsWith("http://")) {
                    WebServiceActivity.this.title.setText(title);
                }

            }

        });
        // Registered before any loadUrl call, so page scripts see the bridge on the first load.
        mWebView.addJavascriptInterface(mJsBridge, "android");
        mAccountCenter.addView(mWebView);
       /* 实名新增*/
        if (is_authentication_show){
            // Real-name path: a fixed parameter set with page self-help-real-name and the current
            // login_token. It ignores loadUrl and json_params.
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            HashMap<String, String> stringMap = new HashMap<>();
            stringMap.put("project_id", commonParameter.getProjectId());
            stringMap.put("app_id", commonParameter.getAppId());
            stringMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            stringMap.put("sdk_ver", commonParameter.getSdkVer());
            // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890".
            stringMap.put("ts", System.currentTimeMillis() / 1000 + "");
            // A configured channel value of 0 means unset, so the id is read through Util instead.
            stringMap.put("ad_channel_id",""+(LeLanConfig.ad_channel_id==0?Util.getADChannelIDFromJSON(WebServiceActivity.this):LeLanConfig.ad_channel_id));
            stringMap.put("channel_id",""+(LeLanConfig.channel_id==0?Util.getChannelIdFromJSON(WebServiceActivity.this):LeLanConfig.channel_id));
            stringMap.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
            stringMap.put("os_ver", SystemUtil.getSystemVersion());
            stringMap.put("is_sdk", "1");
            stringMap.put("sdk_dev", "android");
            stringMap.put("source_mod", "sdk");
            stringMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
            stringMap.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
            stringMap.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
            stringMap.put("token", LeLanConfig.login_token);
            stringMap.put("page","self-help-real-name");
            // Joins the map into the query text placed after the question mark.
            String urlparams = AssetsUtils.getInstance().stringSplicing(stringMap);
            // SERVER_TYPE 2002 selects the plain-http host; every other value selects the https
            // host.
            if (LeLanCode.SERVER_TYPE == 2002) {
                adUrl="http://test-h5.gamesdk.example?" + urlparams;
                mWebView.loadUrl("http://test-h5.gamesdk.example?" + urlparams);
            }else {
                adUrl="https://api-h5.gamesdk.example?" + urlparams;
                mWebView.loadUrl("https://api-h5.gamesdk.example?" + urlparams);
            }
        }else {
            /*游戏透传新增参数*/
            String json_params= getIntent().getStringExtra("json_params");


            // With no json_params, none of the SDK parameters are added and loadUrl is loaded as
            // given.
            if (!TextUtils.isEmpty(json_params)){

                JSONObject jsonObject=null;

                try {
                    // Values are read with optString, so numbers and booleans arrive as text;
                    // {"a":1,"notLoginStatue":true} adds a=1 and notLoginStatue=true to the
                    // pass-through map.
                    jsonObject=new JSONObject(json_params);

                    Iterator<String> iterator=jsonObject.keys();

                    while (iterator.hasNext()){

                        String key=iterator.next();

                        try {

                            String value=jsonObject.optString(key);
                            // page and url never enter the pass-through set, so they cannot
                            // override the page key set below or reach the query.
                            if (!key.equals("page")&&!key.equals("url")){
                                urlparams_key_value.put(key,value);
                            }
                        }catch (Exception e){
                            System.out.println("游戏透传，异常="+e.toString());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                /*游戏透传新增参数*/
                HashMap<String, String> stringMap = new HashMap<>();
                CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
                stringMap.put("project_id", commonParameter.getProjectId());
                stringMap.put("app_id", commonParameter.getAppId());
                stringMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
                stringMap.put("sdk_ver", commonParameter.getSdkVer());
                stringMap.put("ts", System.currentTimeMillis() / 1000 + "");
                stringMap.put("ad_channel_id",""+(LeLanConfig.ad_channel_id==0?Util.getADChannelIDFromJSON(WebServiceActivity.this):LeLanConfig.ad_channel_id));
                stringMap.put("channel_id",""+(LeLanConfig.channel_id==0?Util.getChannelIdFromJSON(WebServiceActivity.this):LeLanConfig.channel_id));
                stringMap.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
                stringMap.put("os_ver", SystemUtil.getSystemVersion());
                stringMap.put("is_sdk", "1");
                stringMap.put("sdk_dev", "android");
                stringMap.put("source_mod", "sdk");
                stringMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
                stringMap.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
                stringMap.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

                /*刘海高度，单位 px*/
                safe_top = ScreenUtil.getNotchHeight(this);
                System.out.println("safe_top="+ScreenUtil.getNotchHeight(this));

                /*无导航条时把刘海高度（dp）作为 safe_top 写入参数和链接*/
                if (!function_switch && !isPortrait && safe_top != 0) {
                    // Sent only when the bars are hidden, isPortrait is false and a notch exists.
                    // The dp value goes into the parameter map, and into loadUrl itself when
                    // loadUrl already has a query.
                    stringMap.put("safe_top",  String.valueOf(ConvertUtils.pxToDp(safe_top)));
                    if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("?")) {
                        Uri uri = Uri.parse(loadUrl);
                        String safe_top_params = uri.getQueryParameter("safe_top");
                        Uri.Builder uribuild = uri.buildUpon();
                        // An existing safe_top is replaced by rebuilding the whole query, since
                        // appendQueryParameter alone would add a second one; a=1&safe_top=0
                        // becomes a=1 followed by the new safe_top. getQueryParameterNames lists
                        // each key once and getQueryParameter returns its first value, so a
                        // repeated key keeps only its first value.
                        if (!TextUtils.isEmpty(safe_top_params)) {
                            // 先清除
                            uribuild.clearQuery();
                            // 再一个个添加
                            Set<String> sets = uri.getQueryParameterNames();
                            for (String str : sets) {
                                if (str.equals("safe_top")) {
                                    uribuild.appendQueryParameter(str, String.valueOf(ConvertUtils.pxToDp(safe_top)));
                                } else {
                                    uribuild.appendQueryParameter(str, uri.getQueryParameter(str));
                                }
                            }
                            loadUrl = uribuild.build().toString();
                        } else {
                            // With no safe_top present, it is simply appended to the existing
                            // query.
                            uribuild.appendQueryParameter("safe_top", String.valueOf(ConvertUtils.pxToDp(safe_top)));
                            loadUrl = uribuild.build().toString();
                        }
                    }
                }
                try {
                    /*环境配置*/
                    if (TextUtils.isEmpty(loadUrl)) {
                        // An empty loadUrl falls back to the default host for the current
                        // SERVER_TYPE. Only in this case does page "my" add page=my.
                        if (LeLanCode.SERVER_TYPE == 2002) {
                            loadUrl = "https://test-kf.gamesdk.example";
                        } else {
                            loadUrl = "https://kf.gamesdk.example";
                        }
                        /*判断是否拉取我的layout */
                        if(!TextUtils.isEmpty(page)&&page.equals("my")){
                            stringMap.put("page", "my");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // 未登录
                if (jsonObject.optBoolean("notLoginStatue")) {//当notLoginStatue   true   未登录  false   已登录
                    // notLoginStatue true sends an empty token; when the key is missing,
                    // optBoolean gives false and the stored login_token is sent.
                    stringMap.put("token", "");
                } else {
                    stringMap.put("token", LeLanConfig.login_token);
                }
                try{
                    stringMap.put("os_type", SystemUtil.getSystemVersion());
                    stringMap.put("client_version", SystemUtil.getVersionName(WebServiceActivity.this));
                    // Replaces the channel_id put above, so on this path it comes from
                    // Util.getChannelIdFromJSON even when LeLanConfig.channel_id is nonzero,
                    // unless json_params supplies channel_id.
                    stringMap.put("channel_id", "" + Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()));
                    stringMap.put("source", "2");
                }catch (Exception e){
                    e.printStackTrace();
                    e.printStackTrace();
                }
                try {
                    // Failures here are swallowed; any rh_ keys put before the failure stay in the
                    // map.
                    stringMap.put("rh_channel", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TALDALIA_CHANNEL"));
                    stringMap.put("rh_sub_channel", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TALDALIA_SUB_CHANNEL"));
                    stringMap.put("rh_channel_master_id", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TALDALIA_CHANNEL_DEALER_ID"));
                    stringMap.put("rh_channel_master_sdk_name", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TALDALIA_CHANNEL_DEALER"));
                }catch (Exception e){

                }
                try {
                    // Role fields are added only when a role with a nonempty id exists; act_id is
                    // added only when the login data marks a red activity.
                    if (LeLanSDK.getInstance().getRoleInfoBean() != null && !TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                        stringMap.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                        stringMap.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                        stringMap.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                        stringMap.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                        if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                            stringMap.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                        }
                        if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                            stringMap.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (urlparams_key_value!=null){
                        // Merged last, so a json_params entry such as {"token":"x"} replaces the
                        // token chosen above.
                        stringMap.putAll(urlparams_key_value);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                String urlparams = AssetsUtils.getInstance().stringSplicing(stringMap);
                // 参数中含登录 token，只打印参数名
                System.out.println("游戏透传，urlparams keys="+stringMap.keySet());
                // When loadUrl already carries a query, the whole parameter map is dropped and
                // loadUrl is loaded unchanged; a link ending in /p?x=1 stays as it is. Otherwise
                // the map is appended after a question mark.
                if(loadUrl.contains("?")) {
                    adUrl = loadUrl;
                } else {
                    adUrl = loadUrl + "?" + urlparams;
                }
                mWebView.loadUrl(adUrl);

            }else {
                // Plain path: loadUrl goes to the WebView exactly as the intent gave it.
                adUrl = loadUrl;
                mWebView.loadUrl(loadUrl);
            }
        }
        // Only the part before the query is logged, so token values stay out of the output.
        System.out.println("游戏透传字段, AccountCenter initView FullUrl =" + withoutQuery(adUrl));
        LeLanLog.d("AccountCenter initView FullUrl = " + withoutQuery(adUrl));
    }

    // 去掉链接中的查询参数，避免把 token 写入日志
    private static String withoutQuery(String url) {
        // Null comes back unchanged; "a/b?token=t" becomes "a/b", and a URL without a question
        // mark is returned whole.
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * Clicks are handled by the per-view listeners set in initView; this interface method does
     * nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Parses an intent: URI and adds the BROWSABLE category. setComponent(null) drops any explicit
     * component named in the URI, so the system resolves the target from action, data and
     * categories. The activity closes only after a successful start; parse or launch failures are
     * only printed.
     */
    public final void openIntentUri(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
