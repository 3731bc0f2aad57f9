/*
 * Builds a non-cancelable two-button prompt with a positive and a negative action. The Builder
 * inflates the layout and finds both buttons up front. create attaches the view and wires each
 * button to run its stored listener, when one is set, and then dismiss.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class TryRequestDialog extends Dialog {

    public TryRequestDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;
        /**
         * Created with the shared loading style; each create call returns this same instance.
         */
        public TryRequestDialog dialog;
        public View view;
        public TextView negativeButton;
        public TextView positiveButton;

        public Builder(Context context) {
            dialog = new TryRequestDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_try_request"), null);
            negativeButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_negative"));
            positiveButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public TryRequestDialog create() {
            dialog.setContentView(view);
            // The listener fields are read on click, so setting one after create still works, and
            // a missing listener only dismisses.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            // Back and outside touches are ignored, so the user must pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
