/*
 * Shows one announcement taken from LeLanConfig.announcement, then either displays it or finishes
 * at once. onCreate inflates a landscape or portrait layout, sets the orientation, and checks the
 * announcement's code, isUse and popUpRate flags. When popUpRate is 1, the announcement shows once
 * per key kept in a SharedPreferences list. initViews binds the views, loads the banner and the
 * HTML body, and routes link and button taps through openInBrowser or openInWebView according to
 * the announcement's isJump value.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.List;

import me.shushu.autosize.AutoSizeCompat;

/**
 * 公告页面
 */
public class AnnouncementActivity extends BaseActivity {

    /**
     * View references are set only by initViews, so they stay null when onCreate finishes the
     * activity without showing anything.
     */
    public TextView titleView, participateButton;
    public ImageView bannerImage, placeholderImage, closeButton;
    public LinearLayout contentLayout;
    public WebView contentWebView;
    public String extraLabel, extraText;
    public boolean isPopupShown = false;
    /**
     * Holds the activity itself; it is used for inflation, resource id lookups, Glide and the
     * intents below.
     */
    public Context context = this;

    /**
     * Fires an ACTION_VIEW intent for the URL; any failure, such as no app able to handle it, is
     * printed and swallowed, so the caller carries on.
     */
    public void openInBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));// url为你要链接的地址
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts WebServiceActivity with the URL under "loadWebViewLink" and empty "json_params" and
     * "navigation" extras.
     */
    public void openInWebView(String url) {
        try {
            Intent intent = new Intent(context, WebServiceActivity.class);
            intent.putExtra("loadWebViewLink", url);
            intent.putExtra("json_params", "");
            intent.putExtra("navigation", "");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the AutoSizeCompat density conversion on every call before returning resources, so
     * inflation and resource lookups in this activity use the adapted density.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AnnouncementActivity onCreate ");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View createView = null;
        // A value of 1002 picks the "_land" layout name and any other value picks the portrait
        // one; both names pass through transGoldLayoutName before the id is resolved.
        if (LeLanConfig.screen_orientation == 1002) {
            createView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_activity_announcement_land")), null);
        } else {
            createView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_activity_announcement")), null);
        }
        // No orientation is requested on API 26; otherwise 1002 locks sensor landscape, 1001 locks
        // portrait, and other values leave the orientation alone.
        if (Build.VERSION.SDK_INT != 26) {
            //判断屏幕方向
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The content view must be set before initViews, because its findViewById calls search
        // this layout.
        setContentView(createView);

        // The announcement shows only if it exists, its code is 1 and isUse is 1; every other case
        // finishes with no UI.
        if (LeLanConfig.announcement != null) {
            if (LeLanConfig.announcement.getCode() == 1) {
                if (LeLanConfig.announcement.getIsUse() == 1) {
                    // popUpRate 1 means show once per key; any other value shows on every launch
                    // and records nothing.
                    if (LeLanConfig.announcement.getPopUpRate() == 1) {
                        try {
                            List<String> announceList = new ArrayList<>();
                            announceList = SharedPreferencesUtils.getAnnounceList(context);
                            String currentId = LeLanConfig.announcement.getId() + "";
                            String currentAnnounce = "";
                            // Builds the "already shown" key, for example id 42 and account 7 give
                            // "42_7", and popUpTimeType 3 also appends the login data's birthday,
                            // giving "42_7_<birthday>".
                            if (LeLanConfig.announcement.getPopUpTimeType() == 3) {
                                currentAnnounce = currentId + "_" + LeLanSDK.getInstance().getLoginData().getData().getAccount_id() + "_" + LeLanSDK.getInstance().getLoginData().getData().getBirthday();
                            } else {
                                currentAnnounce = currentId + "_" + LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
                            }
                            // If the key is already stored, the activity closes; otherwise it
                            // shows and saves the key, so the next launch with the same key closes
                            // immediately.
                            if (announceList.contains(currentAnnounce)) {
                                finish();
                            } else {
                                initViews();
                                //如果之前缓存没有当前公告id，则保存sp
                                announceList.add(currentAnnounce);
                                SharedPreferencesUtils.putAnnounceList(context, announceList);
                            }
                        } catch (Exception e) {
                            // Exceptions from login data or preferences are only printed here.
                            e.printStackTrace();
                        }
                    } else {
                        initViews();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Binds the announcement views, fills them from the config and wires the click handling; it is
     * called only after setContentView.
     */
    public final void initViews() {
        closeButton = findViewById(ResourceUtil.getId(context, "ann_close"));
        titleView = findViewById(ResourceUtil.getId(context, "ann_title"));
        bannerImage = findViewById(ResourceUtil.getId(context, "banner_image"));
        contentWebView = findViewById(ResourceUtil.getId(context, "announcement_content"));
        participateButton = findViewById(ResourceUtil.getId(context, "participate_activity"));

        //1.启用JavaScript
        //2.设置加载页面的宽度为屏幕宽度
        //3.不支持缩放
        //4.不显示内置的缩放按钮
        //5.阻止加载网络图片
        //6.禁止访问文件
        //7.启用DOM存储

        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        if (contentWebView != null) {
            // Color 0 is fully transparent, so the layout shows behind the HTML body.
            contentWebView.setBackgroundColor(0);
        }

        //非空判断
        if (LeLanConfig.announcement != null) {
            if (!TextUtils.isEmpty(LeLanConfig.announcement.getTitle())) {
                titleView.setText(LeLanConfig.announcement.getTitle());
            }
            if (!TextUtils.isEmpty(LeLanConfig.announcement.getBannerUrl())) {
                int screenWidth = bannerImage.getWidth();
                int screenHeight = bannerImage.getHeight();
                // Glide loads the banner asynchronously into bannerImage; the announcement's
                // banner URL is the only source.
                Glide.with(context)
                        .load(LeLanConfig.announcement.getBannerUrl())
                        .into(bannerImage);
            }
            if (!TextUtils.isEmpty(LeLanConfig.announcement.getButtonName())) {
                participateButton.setText(LeLanConfig.announcement.getButtonName());
            }
            //判断黑金用户，黑金用户显示黑金内容，其他用户显示普通内容。
            try {
                // Users with is_black_gold_user 1 get the black-gold HTML and all others get the
                // regular HTML; an empty body leaves the WebView blank. The null base URL loads
                // the string as UTF-8 text/html.
                if (LeLanSDK.getInstance().getLoginData().getData().getIs_black_gold_user() == 1) {
                    if (!TextUtils.isEmpty(LeLanConfig.announcement.getBlackGoldContent())) {
                        contentWebView.loadDataWithBaseURL(null, LeLanConfig.announcement.getBlackGoldContent(), "text/html", "utf-8", null);
                    }
                } else {
                    if (!TextUtils.isEmpty(LeLanConfig.announcement.getContent())) {
                        contentWebView.loadDataWithBaseURL(null, LeLanConfig.announcement.getContent(), "text/html", "utf-8", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //拦截公告内容中的链接点击，按配置在浏览器或内部WebView中打开
            contentWebView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    final String resultUrl = request.getUrl().toString() + "";
                    // Only http and https links are forwarded; both branches return true, so the
                    // WebView never navigates by itself and other schemes are dropped.
                    if ((resultUrl.startsWith("http://") || resultUrl.startsWith("https://"))) {
                        try {
                            if (LeLanConfig.announcement.getIsJump() == 1) { //1 = 跳转浏览器，其他 = 跳转内部WebView
                                openInBrowser(resultUrl);
                            } else {
                                openInWebView(resultUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
            });
        }

        // Closing only finishes the activity; the shown key was already saved in onCreate.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        participateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the button text is the literal "关闭", the tap just closes; otherwise an empty
                // buttonUrl closes, and a set one opens in the browser or the internal WebView per
                // isJump.
                if (participateButton.getText().toString().equals("关闭")) {
                    finish();
                } else {
                    try {
                        if (TextUtils.isEmpty(LeLanConfig.announcement.getButtonUrl())) {
                            finish();
                        } else {
                            if (LeLanConfig.announcement.getIsJump() == 1) {
                                openInBrowser(LeLanConfig.announcement.getButtonUrl());
                            } else {
                                openInWebView(LeLanConfig.announcement.getButtonUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try in every case, so the announcement closes once a link has
                    // been opened, even if opening failed.
                    finish();
                }
            }
        });
    }
}
