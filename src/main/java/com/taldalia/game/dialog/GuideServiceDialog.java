/*
 * Builds a non-cancelable dialog with a title, a content text, a jump button and a close button.
 * Each button runs its optional listener and then dismisses the dialog. Before inflating, the
 * Builder constructor adjusts screen density through AutoSize according to the configured
 * screen_orientation value. It then inflates a layout whose name LayoutUtils may swap, so every
 * layout variant must carry the same view ids. The setters store texts and listeners, and create()
 * attaches the view and wires the buttons.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

import me.shushu.autosize.AutoSize;

public class GuideServiceDialog extends Dialog {
    public GuideServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public TextView title;
        public TextView jumpButton;
        public TextView closeButton;
        public TextView content;
        public View.OnClickListener closeListener;
        public View.OnClickListener jumpListener;
        public GuideServiceDialog dialog;
        public View view;

        public Builder(Context context) {
            // adapt the screen density to the configured orientation
            try {
                // Only the values 1002 and 1001 trigger a conversion, each with its own numeric
                // argument; any other value leaves density untouched. Every exception, including a
                // ClassCastException when context is not an Activity, is swallowed, so
                // construction goes on.
                if (LeLanConfig.screen_orientation == 1002) {
                    AutoSize.autoConvertDensity((Activity) context, 845, true);
                } else if (LeLanConfig.screen_orientation == 1001) {
                    // With a null context, the SDK's stored context is converted instead, and
                    // nothing is converted when that is null too.
                    if (context == null) {
                        if (LeLanSDK.getInstance().getContext() != null) {
                            AutoSize.autoConvertDensity(LeLanSDK.getInstance().getContext(), 480, true);
                        }
                    } else {
                        AutoSize.autoConvertDensity((Activity) context, 480, true);
                    }
                }
            } catch (Exception e) {

            }
            this.dialog = new GuideServiceDialog(context, ResourceUtil
                    .getStyleId(context, "LeLanGf_loading_progress_dialog"));
            LayoutInflater inflater = LayoutInflater.from(context);
            // The base layout name goes through LayoutUtils, which may return a variant name, and
            // the result is then resolved to a layout id.
            String layout = LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_guide_service");
            view = inflater.inflate(ResourceUtil.getLayoutId(context, layout), null);
            closeButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_close"));
            jumpButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_jump_service"));
            title = view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            content = view.findViewById(ResourceUtil.getId(context, "dialog_content"));
        }

        public Builder setContent(String content) {
            this.content.setText(content);
            return this;
        }

        public Builder setTitle(String title) {
            this.title.setText(title);
            return this;
        }

        public Builder setCloseListener(View.OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public Builder setJumpListener(View.OnClickListener jumpListener) {
            this.jumpListener = jumpListener;
            return this;
        }

        /**
         * Listeners are read at click time and each button dismisses after its listener, so a
         * listener need not dismiss; a listener that throws stops the dismiss.
         */
        public GuideServiceDialog create() {
            dialog.setContentView(view);
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jumpListener != null) {
                        jumpListener.onClick(v);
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
            // Back key and outside taps are both disabled, so the two buttons are the only way for
            // the user to close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
