/*
 * Builds a dimmed, non-cancelable dialog from an inflated layout holding a title, a message, a
 * positive button and, when a custom layout supplies one, a cancel button. The Builder constructor
 * creates the dialog, inflates the view and finds its children. The setters fill in texts and
 * store listeners, and create() attaches the view and wires the buttons. Back presses are ignored
 * and the buttons do not dismiss on their own, so the dialog closes only when code, such as a
 * listener, calls dismiss().
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class CommonDialog extends Dialog {
    public Context context;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Left empty so the back key neither cancels nor dismisses; together with setCancelable(false)
     * in the Builder, only code can close the dialog.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * One Builder makes exactly one dialog, created in its constructor; it holds the view
     * references and listeners until create() wires them.
     */
    public static class Builder {
        public TextView message;
        public TextView title;
        public TextView positiveButton;
        public View.OnClickListener positiveListener;
        public TextView negativeButton;
        public View.OnClickListener negativeListener;
        public CommonDialog dialog;
        public View view;

        /**
         * Uses the base layout, which has no cancel view, so negativeButton stays null and both
         * negative setters do nothing.
         */
        public Builder(Context context) {
            this.dialog = new CommonDialog(context, ResourceUtil
                    .getStyleId(context, "LeLanGf_dim_background_dialog"));
            this.dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_base"), null);
            title = view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            message = view.findViewById(ResourceUtil.getId(context, "dialog_message"));
            positiveButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
        }

        /**
         * The children are still looked up by fixed id names, so the given layout must contain
         * dialog_title, dialog_message and dialog_button_positive, or the matching setters
         * dereference null; dialog_button_cancel is optional.
         */
        public Builder(Context context, int layoutId) {
            this.dialog = new CommonDialog(context, ResourceUtil
                    .getStyleId(context, "LeLanGf_dim_background_dialog"));
            this.dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutId, null);
            title = view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            message = view.findViewById(ResourceUtil.getId(context, "dialog_message"));
            positiveButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
            negativeButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_cancel"));
        }

        /**
         * The int overloads take a string resource id, which TextView resolves, not a number to
         * display.
         */
        public Builder setMessage(int message) {
            this.message.setText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message.setText(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.title.setText(title);
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            positiveButton.setText(textId);
            positiveListener = listener;
            return this;
        }

        /**
         * With no cancel view in the layout, the text and listener are dropped silently instead of
         * failing.
         */
        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            if (negativeButton != null) {
                negativeButton.setText(textId);
                negativeListener = listener;
            }
            return this;
        }

        public Builder setPositiveButton(String textId, View.OnClickListener listener) {
            positiveButton.setText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String textId, View.OnClickListener listener) {
            if (negativeButton != null) {
                negativeButton.setText(textId);
                negativeListener = listener;
            }
            return this;
        }

        /**
         * Call once, after the setters. The installed handlers read positiveListener and
         * negativeListener at click time, so a null listener makes that click do nothing.
         */
        public CommonDialog create() {
            dialog.setContentView(view);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
            // the base layout has no cancel button
            if (negativeButton != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(v);
                        }
                    }
                });
            }
            return dialog;
        }
    }
}
