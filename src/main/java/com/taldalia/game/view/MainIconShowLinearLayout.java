/*
 * Header view that inflates lelangf_show_hint_ll into itself, after passing the name through
 * LayoutUtils.transGoldLayoutName. It shows either a logo image or a text title, never both. The
 * choice is made once in initView from the SDK init config, so later config changes take effect
 * only if initView runs again.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

public class MainIconShowLinearLayout extends LinearLayout {

    public ImageView logoImage;
    public TextView titleText;


    public MainIconShowLinearLayout(Context context) {
        this(context, null);
    }

    public MainIconShowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainIconShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_show_hint_ll")), this,
                true);
        logoImage = view.findViewById(ResourceUtil.getId(context, "image"));
        titleText = view.findViewById(ResourceUtil.getId(context, "title"));
        // Only the exact string "display" shows the logo; null or any other value shows the title.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo())) {
            logoImage.setVisibility(VISIBLE);
            titleText.setVisibility(GONE);
        } else {
            logoImage.setVisibility(GONE);
            titleText.setVisibility(VISIBLE);
        }

    }

}
