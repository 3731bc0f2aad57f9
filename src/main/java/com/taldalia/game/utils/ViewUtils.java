/*
 * Switches a TextView between enabled and disabled, always setting the enabled and clickable flags
 * together. It also swaps the view's background drawable or text color, looked up by resource name
 * through ResourceUtil with the SDK context. The styling is skipped when the SDK context is null,
 * but the state change still happens.
 */
package com.taldalia.game.utils;

import android.widget.TextView;

import com.taldalia.game.LeLanSDK;

public class ViewUtils {
    private static ViewUtils viewUtils;

    private ViewUtils() {

    }

    public static ViewUtils getInstance() {
        if (viewUtils == null) {
            synchronized (ViewUtils.class) {
                if (viewUtils == null) {
                    viewUtils = new ViewUtils();
                }
            }
        }
        return viewUtils;
    }

    /**
     * Enabled buttons get the blue button drawable; disabled ones get the drawable whose name ends
     * in "enable_style".
     */
    public void blueTextView(TextView textView, boolean isEnable) {
        if (isEnable) {
            textView.setEnabled(true);
            textView.setClickable(true);
            if (LeLanSDK.getInstance().getContext() != null) {
                textView.setBackgroundResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_blue_button_style"));
            }
        } else {
            textView.setClickable(false);
            textView.setEnabled(false);
            if (LeLanSDK.getInstance().getContext() != null) {
                textView.setBackgroundResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_blue_button_enable_style"));
            }
        }
    }


    /**
     * Performs the same toggle for a text link, changing the text color instead of the background.
     */
    public void codeTextView(TextView textView, boolean isEnable) {
        if (isEnable) {
            textView.setEnabled(true);
            textView.setClickable(true);
            if (LeLanSDK.getInstance().getContext() != null) {
                textView.setTextColor(LeLanSDK.getInstance().getContext().getResources().getColor(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_text_blue_color_selector")));
            }
        } else {
            textView.setClickable(false);
            textView.setEnabled(false);
            if (LeLanSDK.getInstance().getContext() != null) {
                textView.setTextColor(LeLanSDK.getInstance().getContext().getResources().getColor(ResourceUtil.getColorId(LeLanSDK.getInstance().getContext(), "lelangf_pressed_false_blue")));
            }
        }
    }

}
