/*
 * Runs the activation-code step of login: the user types a code, which is sent to the server
 * together with the pending login token and a device string. The server's status then decides the
 * outcome. "test_ok" completes the pending login and closes the screen. Unlisted statuses show a
 * toast and let the user try again. The listed rejection statuses close the other activities and
 * show a dialog whose confirm button ends the process. The back key is ignored, so the user leaves
 * through the back link, a successful check or that dialog.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.MessageDialog;
import com.taldalia.game.listener.CheckActiveCodeStatusListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Watermark;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

import me.shushu.autosize.AutoSizeCompat;

public class ActiveCodeActivity extends BaseActivity {
    public static final String TAG = "ActiveCodeActivity";

    /**
     * Alias used inside the anonymous listeners, where a bare this would mean the listener object
     * rather than the activity.
     */
    public ActiveCodeActivity self = this;
    public TextView titleView;
    public LinearLayout backLayout;
    public TextView codeInput;
    public TextView confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife ActiveCodeActivity onCreate");

        // Pans the window instead of resizing it, so the soft keyboard does not cover the focused
        // code field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(ResourceUtil
                        .getLayoutId(self,
                                "lelangf_activity_account_login"),
                null);

        // Orientation is requested only when the device is not on API 26 (Android O). A value of
        // 1002 asks for sensor landscape, 1001 for portrait, and any other value leaves the
        // orientation unchanged.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        this.setContentView(layout);

        // initViews calls setContentView again with the activation-code layout, so that layout is
        // the one shown and the one its findViewById lookups search.
        initViews();
    }

    /**
     * Back is swallowed so the login flow cannot be skipped from this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public final void initViews(){
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setContentView(inflater.inflate(ResourceUtil.getLayoutId(self,
                LayoutUtils.getInstance().transGoldLayoutName(self, "lelangf_activity_activecode")), null));  //加载布局


        //标题
        titleView = (TextView) findViewById(ResourceUtil.getId(self,
                "title"));
        titleView.setText("游戏通行证");

        //返回键
        backLayout = (LinearLayout) findViewById(ResourceUtil.getId(self,
                "goback"));
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes back to the main login screen and finishes this one, so it does not remain
                // underneath.
                Intent intent = new Intent(self, MainLoginActivity.class);

                self.startActivity(intent);

                ActiveCodeActivity.this.finish();
            }
        });

        codeInput = (TextView) findViewById(ResourceUtil.getId(self,
                "activecode_ed"));
        //确定
        confirmButton = (TextView) findViewById(ResourceUtil
                .getId(self, "activecode_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot send a second request. Each path turns it
                // back on: empty input does so at once, the server callback does so on entry and
                // in its catch, and missing login data does so before closing.
                confirmButton.setClickable(false);
                // Trimmed, so input made only of spaces counts as empty and sends no request.
                String mstr = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(mstr)) {
                    checkActiveCode(mstr);
                } else {
                    ToastUtil.showInfo(self, "请输入激活码");
                    confirmButton.setClickable(true);
                }

            }
        });
    }

    /**
     * Needs the pending login data held by ApiRequests, because its token identifies the account
     * being activated. If that data or its payload is null, no request is made and the screen
     * closes after a toast.
     */
    public final void checkActiveCode(String activeCode){
        Map<String, String> checkActiveCodeParams = new HashMap<>();

        if(ApiRequests.getPendingLoginData() != null && ApiRequests.getPendingLoginData().getData() != null) {
            checkActiveCodeParams.put("token", ApiRequests.getPendingLoginData().getData().getToken());
            checkActiveCodeParams.put("activation_code", activeCode);
            checkActiveCodeParams.put("dev_str",
                    ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));

            ApiRequests.checkActiveCodeStatus(checkActiveCodeParams, new CheckActiveCodeStatusListener() {
                @Override
                public void checkActiveCodeStatusCallBack(ActiveCodeStatusBean activeCodeStatusBean) {
                    // The whole callback is guarded. A null bean, a null data object with code 0,
                    // or a null status all throw a NullPointerException, since a switch on a null
                    // String also throws. Each of these lands in the catch, which re-enables the
                    // button and asks the user to retry.
                    try {
                        confirmButton.setClickable(true); // 激活码状态校验回调的时候，可以按查验按钮

                        int code = activeCodeStatusBean.getCode();
                        String errorMsg = activeCodeStatusBean.getMessage();
                        ActiveCodeStatusBean.DataBean dataBean = activeCodeStatusBean.getData();

                        LeLanLog.d("checkActiveCodeStatusCallBack, code=" + code + " errorMsg=" + errorMsg);

                        // Only code 0 means the query itself worked. Any other code shows a toast
                        // with the number and leaves the screen open.
                        if(code == 0){
                            String status = dataBean.getCheckStatus();
                            String notice = dataBean.getNotice();

                            LeLanLog.d("checkActiveCodeStatusCallBack, status=" + status + " notice=" + notice);

                            // The default label sits before other case labels, but Java still
                            // matches those labels exactly. So default, together with
                            // "code_error", only handles statuses not listed here: it shows the
                            // server notice as a toast and keeps the screen open.
                            switch (status){
                                case "test_ok": // 激活通过
                                    // On success the server's extension value is passed on to
                                    // finish the pending login. The watermark is shown only when
                                    // its flag equals 1, using the test number, and then this
                                    // screen closes.
                                    ApiRequests.completeActiveCodeLogin(dataBean.getExtension());

                                    if(dataBean.getActivation_test_show_watermark() == 1){
                                        Watermark.getInstance().showSdkWaterMark(LeLanSDK.getInstance().getContext(), dataBean.getActivation_test_no());
                                    }
                                    finish(); // 关闭
                                    break;

                                case "code_error": // 激活码错误
                                default:
                                    ToastUtil.showInfo(self, notice);
                                    break;

                                case "test_not_start": // 测试活动还未开始
                                case "test_is_end": //  测试活动已结束
                                case "account_id_mismatch": // 账号名称和激活码信息不匹配
                                case "dev_str_mismatch": // 设备信息不匹配
                                case "phone_disabled": // 该手机号不允许测试
                                case "activation_disabled": // 该激活码无效
                                case "close_register": // 不允许注册
                                case "not_allow_activation":    // 不允许使用激活码
                                    // Read before the dialog is built, because the confirm
                                    // listener captures it together with status.
                                    String guideQqGroup = dataBean.getActivation_test_guide_qq_group(); // 激活码不可用要给出提示
                                    ActivityUtil.getInstance().finishAllActivityExcept(LeLanSDK.getInstance().getContext().getClass());

                                    // The dialog is attached to the SDK's context activity, not to
                                    // this one. It is shown only if that activity exists and is
                                    // not finishing.
                                    Activity activity = LeLanSDK.getInstance().getContext();
                                    Dialog messageDialog = new MessageDialog.Builder(activity)
                                            .setTitle("温馨提示")
                                            .setMessage(notice)
                                            .setPositiveButton("好的", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Example: status "test_is_end" with a non-empty
                                                    // group key opens the QQ group and then exits.
                                                    // "dev_str_mismatch" with the same key is not in
                                                    // this list, so it exits without opening anything.
                                                    if(! TextUtils.isEmpty(guideQqGroup)){
                                                        if(status.equals("test_not_start") || status.equals("test_is_end")
                                                                || status.equals("activation_disabled")
                                                                || status.equals("close_register")
                                                                || status.equals("not_allow_activation")){
                                                            openQqForCode(guideQqGroup);
                                                        }
                                                    }
                                                    // The process exits whether or not the QQ group was
                                                    // opened.
                                                    System.exit(0);
                                                }
                                            })
                                            .setCloseListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        // The close control does not exit. It returns to the
                                                        // main login screen, and a failure there is only
                                                        // printed.
                                                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).create();
                                    if (activity != null && !activity.isFinishing() && messageDialog != null) {
                                        // Runs the AutoSize library's density conversion on the
                                        // activity's resources before the dialog is drawn.
                                        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
                                        messageDialog.show();
                                    }
                                    break;


                            }

                        }else{
                            // A non-zero code reaches this branch; the server message is logged
                            // and the user sees only the code.
                            LeLanLog.d("checkActiveCodeStatusCallBack \\w error code:" + code + " errorMsg:" + errorMsg);
                            Toast.makeText(self, "激活码查询错误，状态码: " + code, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        confirmButton.setClickable(true); // 出错回调的时候，可以按查验按钮

                        Toast.makeText(self, "激活码查询错误，请重新尝试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Without pending login data there is no token to send, so the screen closes rather
            // than waiting for input.
            confirmButton.setClickable(true); // 登录数据异常时，可以按查验按钮

            Toast.makeText(self, "登录数据异常，请重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 打开QQ群
     */
    public void openQqForCode(String qqgrouKey) {
        Intent intent = new Intent();
        // The group key is appended as is to the end of a fixed QQ open-SDK URI, after its
        // percent-encoded key parameter.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + qqgrouKey));
        // Opens in a new task, so the QQ app runs outside this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // When no installed app handles the URI, startActivity throws, and the user gets a
            // toast instead of a crash.
            ToastUtil.showInfo(this, "未安装手Q或安装的版本不支持");
        }
    }

}
