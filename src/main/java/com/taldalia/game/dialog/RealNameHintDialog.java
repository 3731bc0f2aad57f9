/*
 * Builds a non-cancelable hint dialog with a title, a content text and two buttons. The Builder
 * inflates the layout and finds the views in its constructor, so setTitle and setContent write
 * straight into them, while the listener setters only store references. create attaches the view
 * and wires both buttons to run the stored listener, if there is one, and then dismiss.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class RealNameHintDialog extends Dialog {

    public RealNameHintDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public View.OnClickListener jumpServiceListener;
        public View.OnClickListener closeListener;
        /**
         * One dialog instance per Builder; every create call returns this same object.
         */
        public RealNameHintDialog dialog;
        public View view;
        public TextView closeButton;
        public TextView jumpServiceButton;
        public TextView titleView;
        public TextView contentView;

        public Builder(Context context) {
            dialog = new RealNameHintDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_realname_hint"), null);
            closeButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_close"));
            jumpServiceButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_jump_service"));
            titleView = view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            contentView = view.findViewById(ResourceUtil.getId(context, "dialog_content"));
        }

        public Builder setContent(String message) {
            contentView.setText(message);
            return this;
        }

        public Builder setTitle(String message) {
            titleView.setText(message);
            return this;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Builder setJumpServiceListener(View.OnClickListener listener) {
            this.jumpServiceListener = listener;
            return this;
        }

        public RealNameHintDialog create() {
            dialog.setContentView(view);
            // The wrappers read the listener fields at click time, so a listener set after create
            // still takes effect; a null listener just closes the dialog.
            jumpServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jumpServiceListener != null) {
                        jumpServiceListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            // With back and outside touches disabled, the two buttons are the only way to close
            // it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
