/*
 * Opens the forum web page for the logged-in user in a WebView and closes at once if no login
 * token is set. The query string is built from JSON extras on the Intent, the token and the
 * current role data. The WebChromeClient stores the page's upload callback in uploadMessage or
 * uploadMessageArray and opens a system content chooser. onActivityResult later delivers the
 * picked Uri or null and clears the stored callback, so each request is answered once. The page
 * can close the screen through the android bridge, and the back key walks WebView history before
 * leaving.
 */
package com.taldalia.game.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends BaseActivity {
    public static final String TAG = "ForumActivity";
    public Context context = this;
    public WebView webView;
    /**
     * Single-Uri callback from the openFileChooser overloads; set only while a chooser is pending
     * and nulled once answered.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Uri array callback from onShowFileChooser; cleared in onFileChooserResult after delivery.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    public static final int FILE_CHOOSER_REQUEST_CODE = 101;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // With no pending callback there is nothing to answer, as when a result arrives after
            // delivery already happened.
            if (null == uploadMessage && null == uploadMessageArray)
                return;
            // A cancelled pick or missing data becomes null, which the page reads as no file
            // chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // If both callbacks are set the array one wins, and it gets the multi-select handling
            // in onFileChooserResult rather than the single Uri computed above.
            if (uploadMessageArray != null) {
                onFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

        } else {
            // For any other request code a pending callback is still answered with null, so the
            // page does not keep waiting on an upload.
            if (null != uploadMessage) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            else if (null != uploadMessageArray) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                ResourceUtil.getLayoutId(context, "lelangf_activity_forum"), null);
        // Same rule as in CaptchaActivity: untouched on API 26, 1002 for sensor landscape, 1001
        // for portrait.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initWebView();
    }

    //初始化webview
    public final void initWebView() {
        // Without a login token the screen closes before any WebView setup, and webView stays
        // null.
        if(TextUtils.isEmpty(LeLanConfig.login_token)){
            finish();
        }else {

            webView = findViewById(ResourceUtil.getId(context, "forum_web"));
            WebSettings webSeting = webView.getSettings();
            webSeting.setDomStorageEnabled(true);
            webSeting.setJavaScriptEnabled(true);
            webSeting.setBlockNetworkImage(true);
            webSeting.setBlockNetworkImage(false);
            webSeting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSeting.setSupportZoom(true);
            webSeting.setBuiltInZoomControls(true);
            webSeting.setUseWideViewPort(true);
            webSeting.setLoadWithOverviewMode(true);
            webSeting.setAppCacheEnabled(true);
            webSeting.setDomStorageEnabled(true);
            webView.getSettings().setTextZoom(100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources that strict
                // mode would block.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> filePathCallback,
                                                 WebChromeClient.FileChooserParams fileChooserParams) {
                    // Returning true takes charge of filePathCallback, which must later get
                    // exactly one onReceiveValue; onActivityResult and onFileChooserResult provide
                    // it.
                    uploadMessageArray = filePathCallback;
                    launchFileChooser(ForumActivity.this);
                    return true;
                }

                // These overloads are not public WebChromeClient methods, so they carry no
                // @Override; each stores the single-Uri callback and opens the same chooser.
                public void openFileChooser(ValueCallback<Uri> valueCallback,
                                            String acceptType, String capture) {
                    uploadMessage = valueCallback;
                    launchFileChooser(ForumActivity.this);
                }

                public void openFileChooser(ValueCallback valueCallback,
                                            String acceptType) {
                    uploadMessage = valueCallback;
                    launchFileChooser(ForumActivity.this);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    uploadMessage = valueCallback;
                    launchFileChooser(ForumActivity.this);
                }
            });
            HashMap<String, Object> parames = new HashMap<>();

            // Keys from the json_params extra are copied as strings except page and url, which are
            // dropped; a value that cannot be read as a string skips only that key, while
            // malformed JSON skips all of them.
            String json_url_parames = getIntent().getStringExtra("json_params");
            if (!TextUtils.isEmpty(json_url_parames)) {
                try {
                    JSONObject json_url_parames_keyArr = new JSONObject(json_url_parames);
                    Iterator<String> iterator = json_url_parames_keyArr.keys();
                    while (iterator.hasNext()) {
                        String temp_key = iterator.next();
                        try {
                            String temp_value = json_url_parames_keyArr.getString(temp_key);
                            if (!temp_key.equals("page") && !temp_key.equals("url")) {
                                parames.put(temp_key, temp_value);
                            }
                        } catch (JSONException e) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Fixed entries go in after the extras, so a token, isSdk or sdkDevice key supplied in
            // json_params is overwritten here.
            parames.put("token", LeLanConfig.login_token);
            parames.put("isSdk","1");
            parames.put("sdkDevice","android");
            try {
                // Role fields are added only when a role id is set; any exception while reading
                // them is caught, and the URL is built from whatever was added before it.
                if(!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    parames.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    parames.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    parames.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    parames.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                    if(LeLanSDK.getInstance().getLoginData().getData().isRedAct()){
                        parames.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if(!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        parames.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    };
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The result is appended after /? as the query string; HashMap keeps no fixed key
            // order.
            String str = AssetsUtils.getInstance().stringSplicing(parames);
            String url;
            // SERVER_TYPE 2002 selects the test host over plain HTTP, and any other value selects
            // the production HTTPS host; both embed the LeLanProjectId read through Util.
            if (LeLanCode.SERVER_TYPE == 2002) {
                url = "http://test-bbs-h5.sdk-vendor.example/forum/" +
                        "project/" + Util.getIntDataFromXML(context, "LeLanProjectId") + "/?"+str;
            }else {
                url = "https://bbs.sdk-vendor.example/forum/" +
                        "project/" + Util.getIntDataFromXML(context, "LeLanProjectId") + "/?"+str;
            }
            // the query carries the login token, so only the part before it is logged
            LeLanLog.w(url.split("\\?")[0]);
            webView.loadUrl(url);
            webView.addJavascriptInterface(new ForumJsBridge(), "android");
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean consumed = false;
                    // Back is consumed for both down and up while history exists, but goBack runs
                    // only on ACTION_DOWN, so one press moves back one page; with no history the
                    // key passes on and the activity handles back itself.
                    if (keyCode == KeyEvent.KEYCODE_BACK && (ForumActivity.getWebView(ForumActivity.this)).canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            (ForumActivity.getWebView(ForumActivity.this)).goBack();
                        }
                        consumed = true;
                    }
                    return consumed;
                } });

        }
    }
    /**
     * Static accessors that the anonymous clients use to reach this instance's fields; the setters
     * return the value just assigned.
     */
    public static ValueCallback setUploadMessage(ForumActivity activity, ValueCallback callback) {
        return activity.uploadMessage = callback;
    }

    public static void launchFileChooser(ForumActivity activity) {
        activity.openImageChooser();
    }

    public static WebView getWebView(ForumActivity activity) {
        return activity.webView;
    }

    public static ValueCallback setUploadMessageArray(ForumActivity activity, ValueCallback callback) {
        return activity.uploadMessageArray = callback;
    }
    public final void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent,
                "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onFileChooserResult(int requestCode, int resultCode,
                                     Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (null == uploadMessageArray) {
                return;
            }
            // Stays null for a cancelled pick or empty data, which the page reads as no selection.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Multiple picks arrive as ClipData, but a data string replaces that array
                    // when present; for example, three clip items plus a data Uri yield a
                    // one-element array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[] { Uri.parse(dataString) };
                }
            }
            uploadMessageArray.onReceiveValue(results);
            // Nulled after delivery so a later result cannot answer the same request twice.
            uploadMessageArray = null;
        }
    }

    public final class ForumJsBridge {
        @JavascriptInterface
        public void getParamsFromInterface(String params) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                // Only the ClosePage action closes the screen and other actions are ignored, but a
                // parse failure also closes it.
                if("ClosePage".equals(paramsJson.optString("action"))){
                    ForumActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ForumActivity.this.finish();
            }
        }
    }
}
