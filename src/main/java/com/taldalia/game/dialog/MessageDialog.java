/*
 * Builds a dimmed, non-cancelable message dialog with a title, a message, a positive button and a
 * close icon that becomes visible once a close listener is set. The Builder inflates a layout
 * whose name LayoutUtils may swap and finds the children. The setters fill in texts and listeners,
 * and create() attaches the view and wires both buttons. The back key is ignored, while either
 * button runs its listener and then dismisses the dialog.
 */
package com.taldalia.game.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

public class MessageDialog extends Dialog {
    public Context context;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Left empty so back presses neither cancel nor dismiss; only the two buttons or code can
     * close the dialog.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public static class Builder {
        public TextView message;
        public TextView title;
        public TextView positiveButton;
        public ImageView closeButton;
        public View.OnClickListener positiveListener;
        public View.OnClickListener closeListener;
        public MessageDialog dialog;
        public View view;

        public Builder(Context context) {
            this.dialog = new MessageDialog(context, ResourceUtil
                    .getStyleId(context, "LeLanGf_dim_background_dialog"));
            this.dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            String layout = LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_message");
            view = inflater.inflate(ResourceUtil.getLayoutId(context, layout), null);
            title = view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            message = view.findViewById(ResourceUtil.getId(context, "dialog_message"));
            positiveButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
            // Every layout variant needs warm_close, because create() sets its click listener
            // without a null check.
            closeButton = view.findViewById(ResourceUtil.getId(context, "warm_close"));
        }

        public Builder setMessage(int message) {
            this.message.setText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title.setText(title);
            return this;
        }

        @SuppressLint("SetTextI18n")
        public Builder setMessage(String message) {
            // Text with neither "/>" nor "</" is treated as plain and gets two trailing newlines;
            // anything else is rendered as HTML. For example, "Hi<br/>there" goes through
            // Html.fromHtml, while "<b>bold" with no closing tag stays plain. A null message
            // throws on contains.
            if (!message.contains("/>") && !message.contains("</")) {
                this.message.setText(message + "\n\n");
            } else {
                this.message.setText(Html.fromHtml(message));
            }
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

        public Builder setPositiveButton(String textId, View.OnClickListener listener) {
            positiveButton.setText(textId);
            positiveListener = listener;
            return this;
        }


        /**
         * Setting a listener is what makes the close icon visible; without it, the layout's own
         * visibility applies.
         */
        public Builder setCloseListener(View.OnClickListener closeListener) {
            closeButton.setVisibility(View.VISIBLE);
            this.closeListener = closeListener;
            return this;
        }

        /**
         * Both handlers read their listener at click time, allow it to be null and dismiss
         * afterwards, so listeners need not dismiss themselves.
         */
        public MessageDialog create() {
            dialog.setContentView(view);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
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
            return dialog;
        }
    }
}
