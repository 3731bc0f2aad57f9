/*
 * Shows an image-captcha dialog and returns the typed code to the caller. requestCaptcha fetches a
 * captcha for the "type" extra when the dialog opens and again on each tap of the change area;
 * each successful response replaces the image. Confirm rejects empty input; otherwise it returns
 * RESULT_OK with "verify_code" and "verify_type" extras and finishes. Closing finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.NumberVerifyListener;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeActivity extends BaseActivity {

    public ImageView captchaImage;
    public Button confirmButton;
    public RelativeLayout closeLayout;
    public LinearLayout changeLayout;
    public TextView changeCodeText;
    public EditText codeInput;
    public String verifyType;

    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view ;
        // Black-gold users get a separate layout; both layouts must provide the view ids looked up
        // in initViews.
        if (UserUtils.isBlackGoldUser(context)) {
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_gold_activity_verify_code"), null);
        }else{
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_verify_code"), null);
        }

        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
            if(LeLanConfig.screen_orientation == 1002){
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if(LeLanConfig.screen_orientation==1001){
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initViews();
    }

    public final void requestCaptcha() {
        Map<String,String> params = new HashMap<>();
        // verifyType is null when the "type" extra is absent. HashMap accepts that, and the null
        // is sent as the "func" value.
        params.put("func" , verifyType);
        ApiRequests.getNumberVerifyCode(params, new NumberVerifyListener() {
            @Override
            public void onGetNumberVerifyCodeSuccess(NumberVerifyInfo info) {
                if (info != null) {
                    // Only code 0 counts as success; any other code shows the server's message.
                    if (info.getCode() == 0) {
                        try {
                            byte[] bitmapArray;
                            // Takes the text after the first comma, e.g.
                            // "data:image/png;base64,AAAA" gives "AAAA". A string with no comma
                            // throws ArrayIndexOutOfBoundsException, and a missing data object or
                            // invalid Base64 also throws; the catch turns all of these into a
                            // toast.
                            bitmapArray = Base64.decode(info.getData().getCaptcha().split(",")[1], Base64.DEFAULT);
                            // decodeByteArray returns null for undecodable bytes, so
                            // setImageBitmap(null) then clears the image without a toast.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                            captchaImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showInfo(context, "验证码获取失败，请稍后再试");
                        }

                    } else {
                        ToastUtil.showInfo(context, info.getMessage());
                    }
                } else {
                    ToastUtil.showInfo(context, "验证码获取失败，请稍后再试");
                }

            }
        });
    }

    public final void initViews() {
        verifyType = getIntent().getStringExtra("type");
        changeCodeText = (TextView) findViewById(ResourceUtil.getId(context, "change_verify_code"));
        changeCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        captchaImage = (ImageView) findViewById(ResourceUtil.getId(context, "img_verify_code"));
        changeLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "change_ll"));
        closeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "close_rl"));

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });

        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "confirm"));
        codeInput = (EditText)findViewById(ResourceUtil.getId(context, "verify_code_input"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty checks only length, so whitespace-only input is accepted and returned.
                if(TextUtils.isEmpty(codeInput.getText().toString())){
                    ToastUtil.showInfo(context,"验证码输入不能为空");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("verify_code",codeInput.getText().toString());
                    intent.putExtra("verify_type",verifyType);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        // Called after every view is looked up, so captchaImage is set before the response
        // arrives.
        requestCaptcha();

    }

    public void resetState() {

    }
}
