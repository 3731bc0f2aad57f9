/*
 * Shows a confirmation screen after a QR code scan that lets the user confirm with the current
 * account, pick another saved account, or go to SMS registration. onCreate inflates the layout,
 * applies the configured orientation and then calls initView, which copies the intent extras into
 * the shared params map and assigns that same map to LeLanSDK.scanMap. The remember checkbox later
 * rewrites is_remember in that map. switchAccount either submits the scan verification with params
 * directly or first logs in with the selected account's token.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.AccountDropdownPopup;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.util.SDKTools;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ScanUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.XCDropDownListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码登录切换登录弹窗
 */
public class ScanLoginSwitchActivity extends BaseActivity {
    public static final String TAG = "ScanLoginSwitchActivity";

    public Context context;                 //上下文

    /**
     * Filled from intent extras in initView; currentAccount is compared with the dropdown
     * selection to decide whether a login switch is needed before verifying.
     */
    public String qrcodeContent,extension,currentAccount;

    public AccountDropdownPopup<SelectPhone> phoneListAdapter;

    public TextView switchLoginGameTv;                    //切换登录游戏链接
    public ImageView closeIcon;                           //关闭扫码登录窗口图标
    public TextView otherAccountTv;                       //其他账号登录
    public TextView switchLoginConfirmBtn;                //切换登录按钮
    public CheckBox rememberCheckBox;                     //记住登录状态
    public XCDropDownListView dropDownListView;           //下拉列表

    /**
     * The same instance is assigned to LeLanSDK.scanMap, so any later put, such as the checkbox
     * toggling is_remember, is also visible through scanMap.
     */
    public Map<String, String> params = new HashMap<>();

    /**
     * Stored so the resource and view lookups in onCreate and initView resolve against this
     * activity.
     */
    public ScanLoginSwitchActivity() {
        this.context = this;
    }

    public void finish() {
        super.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overridden without calling super, so the back key does nothing; the screen only closes
     * through the close icon, the other-account link, or the login flow.
     */
    public void onBackPressed() {

    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //窗口内容
        View content = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(ResourceUtil.getLayoutId(this.context, LayoutUtils.getInstance().transGoldLayoutName(this.context,"lelangf_activity_scan_login_switch")), null);
        // The orientation request is skipped on API 26; otherwise config 1002 gives sensor
        // landscape (6), 1001 gives portrait (1), and any other value leaves the orientation
        // unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            int orientation = LeLanConfig.screen_orientation;
            if (orientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(6);
            } else if (orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(1);
            }
        }

        // The content view must be set before initView, because initView looks up every widget
        // with findViewById.
        setContentView(content);
        initView();
    }

    public void onDestroy() {
        super.onDestroy();
        LeLanLog.d("ScanLoginSwitchActivity.onDestroy...");
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onRestart() {
        super.onRestart();
        LeLanLog.d("ScanLoginSwitchActivity.onRestart...");
    }

    public void onResume() {
        super.onResume();
        LeLanLog.d("ScanLoginSwitchActivity.onResume...");
    }

    public void onStart() {
        super.onStart();
        LeLanLog.d("ScanLoginSwitchActivity.onStart...");
    }

    public final void initView(){
        LeLanLog.d("ScanLoginSwitchActivity initView");
        Intent intent = getIntent();
        // Since isEmpty(null) is true, this reduces to a non-null check: an empty content string
        // still enters the block, while a missing extra skips it and leaves scanStatus and the
        // request keys unset.
        if (intent.getStringExtra("content") != null || !TextUtils.isEmpty(intent.getStringExtra("content"))){
            LeLanSDK.getInstance().scanStatus = true;
            qrcodeContent = intent.getStringExtra("content");
            extension = intent.getStringExtra("extension");
            currentAccount = intent.getStringExtra("currentAccount");

            params.put("qrcode_content",qrcodeContent);

            params.put("channel_id", SDKTools.getInstance().getAppointParams(this, "TALDALIA_CHANNEL"));
            params.put("sub_channel_id", SDKTools.getInstance().getAppointParams(this, "TALDALIA_SUB_CHANNEL"));
            params.put("scan_status", "scan_sunccess");
            params.put("is_remember", "0");
            // A missing extension is sent as an empty string, so the key is always present in the
            // request.
            if (extension != null){
                params.put("extension",extension);
            }else{
                params.put("extension", "");
            }

            LeLanSDK.scanMap = params;
            LeLanLog.d("scanLoginConfirm: " + params.toString());
        }

        switchLoginGameTv       = findViewById(ResourceUtil.getId(context,"switch_login_game_tv"));
        switchLoginConfirmBtn   = findViewById(ResourceUtil.getId(context,"switch_login_confirm_btn"));
        otherAccountTv          = findViewById(ResourceUtil.getId(context,"switch_other_account"));
        rememberCheckBox        = findViewById(ResourceUtil.getId(context,"remember_checkbox"));
        closeIcon               = findViewById(ResourceUtil.getId(context,"switch_login_close_iv"));
        dropDownListView        = findViewById(ResourceUtil.getId(context,"drop_down_list_view"));

        // The dropdown is filled with the saved phone accounts; its current selection is read
        // later by switchAccount.
        List<SelectPhone> phoneList = UserUtils.getInstance().getSelecPhoneList(this);
        dropDownListView.setItemsData(phoneList);

        // Keeps is_remember at "1" or "0" to match the checkbox; the initial "0" is only set when
        // a content extra was present.
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    params.put("is_remember","1");
                }else{
                    params.put("is_remember","0");
                }
                LeLanSDK.scanMap = params;
            }
        });

        closeIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        switchLoginConfirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                switchAccount();
            }
        });

        // Opens SMS registration, marked as coming from this switch screen, and closes this one so
        // it does not stay underneath.
        otherAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ScanLoginSwitchActivity.this,SMSRegister.class);
                i.putExtra("is_from_scan_switch",true);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * No selection, or a selection equal to currentAccount, goes straight to scan verification
     * with params. Any other account first logs in via loginByType with type 3, using that
     * account's token and the channel ids, with a listener from LoginUtils.
     */
    public final void switchAccount(){
        SelectPhone selectPhone = dropDownListView.getSelectPhone();

        if (selectPhone == null || selectPhone.getAccount_id().equals(currentAccount)){

            ScanUtils.getInstance().onScanLoginVerify(params, ScanLoginSwitchActivity.this);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", selectPhone.getToken());

        // Set globally before the request, so later readers of LeLanConfig.login_token, such as
        // ServiceActivity's page URL, use the switched account's token.
        LeLanConfig.login_token = selectPhone.getToken();

        /**
         * 广告id和渠道id
         */
        map.put("ad_channel_id", (LeLanConfig.ad_channel_id != 0 ? LeLanConfig.ad_channel_id : Util.getADChannelIDFromJSON(context)) + "");
        // Each id prefers the config value when it is nonzero and otherwise falls back to the
        // value read by Util; for example, a configured 12 is sent as "12", while 0 triggers the
        // lookup.
        map.put("channel_id", (LeLanConfig.channel_id != 0 ? LeLanConfig.channel_id : Util.getChannelIdFromJSON(context)) + "");

        ApiRequests.loginByType(context, map, 3, LoginUtils.getInstance().loginToListen(ScanLoginSwitchActivity.this,null,false,false));
    }
}
