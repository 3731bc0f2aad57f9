/*
 * Builds a loading dialog that plays an animated GIF drawable through Glide. Unlike the other
 * builders here, create leaves it cancelable by the back key and by outside touch.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldalia.game.utils.ResourceUtil;

public class RequestLoadingDialog extends Dialog {

    public RequestLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public RequestLoadingDialog dialog;
        public View view;
        public ImageView gifImage;

        public Builder(Context context) {
            dialog = new RequestLoadingDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_request_loading"), null);
            gifImage = view.findViewById(ResourceUtil.getId(context, "gif_img"));
            // Glide loads the resource id as a GIF and binds it to the image view at build time,
            // before the dialog is shown.
            Glide.with(context).asGif()
                    .load(Integer.valueOf(ResourceUtil.getDrawableId(context, "lelangf_loading"))).into(gifImage);
        }

        public RequestLoadingDialog create() {
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
