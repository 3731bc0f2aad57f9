/*
 * Builds the red-packet ball's content by inflating a layout into the draggable magnet view. It
 * exposes the layout's icon ImageView so the manager can set the picture, and release also clears
 * that picture.
 */
package com.taldalia.game.view.floatview.redfloatview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;

/**
 * The red-packet ball's face: the float-ball layout (lelangf_en_floating_view) with its icon set by
 * the manager.
 */
public class RedEnFloatingView extends RedFloatingMagnetView {

    public final ImageView iconView;

    public RedEnFloatingView(@NonNull Context context) {
        super(context, null);
        // The layout and id are looked up through the SDK context when one is set, falling back to
        // the view's own context, while inflation itself uses the view's context.
        Context res = LeLanSDK.getInstance().getContext() != null ? LeLanSDK.getInstance().getContext() : context;
        FrameLayout.inflate(context, ResourceUtil.getLayoutId(res, "lelangf_en_floating_view"), this);
        // Null when the inflated layout has no view with that id; both methods below check for
        // this.
        iconView = findViewById(ResourceUtil.getId(res, "icon"));
    }

    public void setIconImage(@DrawableRes int id) {
        if (iconView != null) {
            iconView.setImageResource(id);
        }
    }

    @Override
    public void release() {
        super.release();
        if (iconView != null) {
            // Drops the drawable so the removed view no longer holds the image.
            iconView.setImageDrawable(null);
        }
    }
}
