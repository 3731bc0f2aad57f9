/*
 * A floating button that inflates its own layout into itself and keeps a reference to the icon. It
 * shows a badge count of 1 or 0, depending on the SDK's sphere message status and on which side of
 * the screen the view sits.
 */
package com.taldalia.game.view.floatview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.NumImageView;

public class EnFloatingView extends FloatingMagnetView {
    public final NumImageView iconView;

    public EnFloatingView(@NonNull Context context) {
        super(context, null);
        FrameLayout.inflate(context,
                ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(),
                        "lelangf_en_floating_view"), this);
        iconView = findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon"));
    }

    /**
     * Shows a count of 1 when the message status says to show it and 0 otherwise. The extra true
     * argument is passed only when isOnLeft reports the left side.
     */
    public void refreshNum() {
        if (LeLanSDK.getInstance().getSphereMsgStatusBean().isShow()) {//显示小红点
            if (isOnLeft()) {
                iconView.setNum(1, true);
            } else {
                iconView.setNum(1);
            }
        } else {
            if (isOnLeft()) {
                iconView.setNum(0, true);
            } else {
                iconView.setNum(0);
            }
        }
    }

    public void setIconImage(@DrawableRes int id) {
        iconView.setImageResource(id);
    }
}
