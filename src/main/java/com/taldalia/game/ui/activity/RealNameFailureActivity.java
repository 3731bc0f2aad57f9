/*
 * Shows the result of a failed real-name verification, with the number of attempts left read from
 * the "remain_time" extra. It offers two actions: one opens a ContactServiceDialog and the other
 * finishes the activity. onCreate applies the configured orientation, sets the layout and then
 * calls initViews, which needs that content already set.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.utils.ResourceUtil;

public class RealNameFailureActivity extends BaseActivity {
    public static final String TAG = "RealNameFailureActivity";

    public Context context = RealNameFailureActivity.this;
    public RelativeLayout gobackLayout;
    public TextView connectServiceText;
    public TextView remainTimeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_real_name_failure"), null);//从布局文件获取布局
        // Except on API 26 (O), 1002 requests sensor landscape and 1001 requests portrait; any
        // other value leaves the orientation unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int im = LeLanConfig.screen_orientation;
            if (im == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (im == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(rootView);//将获取到的布局文件直接set进activity
        initViews();
    }

    public final void initViews(){
        // Defaults to 0 when the intent carries no "remain_time" extra.
        int time = getIntent().getIntExtra("remain_time",0);
        gobackLayout = findViewById(ResourceUtil.getId(context,"goback"));
        remainTimeText = findViewById(ResourceUtil.getId(context,"show_remain_time"));
        SpannableString  remainText = new SpannableString("（还剩余"+ time + "次认证机会）");
        // "（还剩余" is four characters, so the span 4..5 colours the single character at index 4, the
        // first character of the count. With time 3, the red character is "3".
        remainText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6363")),4,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainTimeText.setText(remainText);
        connectServiceText = findViewById(ResourceUtil.getId(context,"connect_service"));
        connectServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContactServiceDialog(RealNameFailureActivity.this.context).show();
            }
        });
        gobackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameFailureActivity.this.finish();
            }
        });
    }
}
