/*
 * Inflates lelangf_show_and_hint_tv into itself and shows exactly one of two hint texts. The
 * choice is made once during construction from the bind-phone-gift setting in the SDK init config.
 * The layout name is used as is, without LayoutUtils translation.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;

public class MainTextShowLinearLayout extends RelativeLayout {

    public TextView hintText;
    public TextView hintGiftText;


    public MainTextShowLinearLayout(Context context) {
        this(context, null);
    }

    public MainTextShowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTextShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_show_and_hint_tv"), this,
                true);
        // Both views must exist in the inflated layout, since their visibility is set without a
        // null check right after.
        hintText = view.findViewById(ResourceUtil.getId(context, "tv_hint"));
        hintGiftText = view.findViewById(ResourceUtil.getId(context, "tv_hint_gift"));
        //如果是"display"就显示绑定赠送文案
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanBindPhoneGift())) {
            // Reached only on an exact "display" match; null or any other value shows the plain
            // hint instead.
            hintGiftText.setVisibility(VISIBLE);
            hintText.setVisibility(GONE);
        } else {
            hintGiftText.setVisibility(GONE);
            hintText.setVisibility(VISIBLE);
        }

    }

}
