/*
 * Shows the protocol consent screen before login. The protocol list from ProtocolControlUtils
 * fills the tabs of a TabLayout, and each tab loads its URL into one shared WebView. Accepting
 * records the consent through updateShowStatus, starts SDK login on the SDK context and finishes
 * this screen. Refusing asks for confirmation, and the confirm button closes the whole app. A
 * service link opens the help link, then a QQ chat, then a contact dialog, in that order of
 * preference.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ProtocolBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.CommonDialog;
import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ProtocolControlUtils;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

public class AgreementRemindActivity extends BaseActivity {
    public static final String TAG = "AgreementRemindActivity";

    public Context self = this;
    public TabLayout tabLayout;
    public TextView titleView, refuseView, acceptView, serviceView;
    public WebView protocolWebView;
    public CommonDialog refuseDialog = null;
    public String currentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = null;
        // The layout follows the configured orientation: 1002 picks the landscape variant and 1001
        // the portrait one. Any other value leaves layout null.
        if (LeLanConfig.screen_orientation == 1002) {
            layout = inflater.inflate(ResourceUtil
                            .getLayoutId(self,
                                    "lelangf_activity_agreement_remind_land"),
                    null);
        } else if (LeLanConfig.screen_orientation == 1001) {
            layout = inflater.inflate(ResourceUtil
                            .getLayoutId(self,
                                    "lelangf_activity_agreement_remind"),
                    null);
        }

        // Slides the screen in from the bottom. The 0 argument means the outgoing activity plays
        // no exit animation.
        overridePendingTransition(ResourceUtil.getAnimId(self, "lelangf_push_bottom_in"), 0);

        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }

        this.setContentView(layout);

        initViews();
    }

    public void initViews() {
        tabLayout = (TabLayout) findViewById(ResourceUtil.getId(self, "tap_title"));
        titleView = (TextView) findViewById(ResourceUtil.getId(self, "tv_title"));

        refuseView = findViewById(ResourceUtil.getId(self, "tv_refuse"));
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefuseDialog();
            }
        });

        acceptView = findViewById(ResourceUtil.getId(self, "tv_accept"));
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is recorded before login starts and before the screen is finished.
                ProtocolControlUtils.getInstance().updateShowStatus(AgreementRemindActivity.this);
                LeLanSDK.getInstance().login(LeLanSDK.getInstance().getContext());
                ActivityUtil.getInstance().finishActivity(AgreementRemindActivity.this);
            }
        });

        serviceView = findViewById(ResourceUtil.getId(self, "tv_service"));
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A non-empty help link is opened in a viewer. Without one, a QQ chat is
                    // tried, and if that cannot start, the contact dialog is shown. An exception
                    // in this branch, such as no app being able to open the link, falls back to
                    // that same QQ and dialog path.
                    if(!TextUtils.isEmpty(LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink())) {
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink()));
                        self.startActivity(in);
                    } else {
                        boolean startQQ = startQqChat(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber());
                        if (!startQQ) {
                            final Context mContext = self;
                            ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                            contactServiceDialog.show();
                        }
                    }
                } catch (Exception e) {
                    boolean startQQ = startQqChat(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber());
                    if (!startQQ) {
                        final Context mContext = self;
                        ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                        contactServiceDialog.show();
                    }
                }
            }
        });

        protocolWebView = (WebView) findViewById(ResourceUtil.getId(self, "web_protocol"));
        final WebSettings webSettings = protocolWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        // Network images are not loaded, so the protocol pages render text without their remote
        // pictures.
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(false); // webview不访问文件系统

        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The later call replaces the earlier one, so SINGLE_COLUMN is the layout algorithm in
        // effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        protocolWebView.setHorizontalScrollBarEnabled(false);
        // A zero background color plus zero alpha makes the WebView transparent, so the screen's
        // own background shows behind the text.
        protocolWebView.setBackgroundColor(0);
        protocolWebView.getBackground().setAlpha(0);
        protocolWebView.getSettings().setDefaultTextEncodingName("utf-8");
        protocolWebView.setWebChromeClient(new WebChromeClient());
        protocolWebView.getSettings().setTextZoom(100);

        // An empty list closes the screen. One protocol gives one tab and two protocols give two,
        // and in both cases the first URL is loaded directly. Lists longer than two add no tabs
        // and load no page.
        final List<ProtocolBean> protocols = ProtocolControlUtils.getInstance().showProtocol(AgreementRemindActivity.this);
        if(protocols.size() == 0){
            finish();
        }else if(protocols.size() == 1){
            protocolWebView.loadUrl(protocols.get(0).getUrl());
            tabLayout.addTab(tabLayout.newTab().setText(protocols.get(0).getType()));
        }else if(protocols.size() == 2){
            protocolWebView.loadUrl(protocols.get(0).getUrl());
            tabLayout.addTab(tabLayout.newTab().setText(protocols.get(0).getType()));
            tabLayout.addTab(tabLayout.newTab().setText(protocols.get(1).getType()));
        }

        // The listener is attached after the tabs are added. Adding the first tab selects it
        // without notifying any listener, which is why the first URL is loaded explicitly above. A
        // tab's position indexes the same list, so tab order must match list order.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                protocolWebView.loadUrl(protocols.get(tab.getPosition()).getUrl());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The dialog is created on the first call and reused afterwards, while a new builder using the
     * back-game layout is made on every call. "返回" only dismisses the dialog; "拒绝" ends the app
     * through ActivityUtil.finishAPP.
     */
    public final void showRefuseDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(self,
                ResourceUtil.getLayoutId(self, "lelangf_dialog_back_game"));
        if (refuseDialog == null) {
            refuseDialog = builder.create();
        }
        builder.setMessage("拒绝后将无法游戏").setTitle("是否确认拒绝协议？").setPositiveButton("返回",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refuseDialog != null) {
                            refuseDialog.dismiss();
                        }
                    }
                }).setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.getInstance().finishAPP();
            }
        });
        refuseDialog.show();
    }

    /**
     * Returns false only when startActivity throws, for example when no app handles the mqqwpa
     * chat URI. The caller uses false to fall back to the contact dialog. The number is inserted
     * without any check.
     */
    public boolean startQqChat(String qqNumber) {

        boolean installedQQ = true;
        try {
            //跳转到客服QQ
            String urlLetterOld = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLetterOld)));
        } catch (Exception e) {
            installedQQ = false;
            e.printStackTrace();
        }
        return installedQQ;
    }

    /**
     * Back is ignored, so the user must either accept or refuse the protocols.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
