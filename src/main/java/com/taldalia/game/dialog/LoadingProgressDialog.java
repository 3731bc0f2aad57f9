/*
 * A loading dialog whose content view is inflated in the constructor but attached in onCreate.
 * onCreate also finds the text view that setLoadingText writes to.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class LoadingProgressDialog extends Dialog {
    public static final String LOADING_TEXT = "加载中";
    public static RelativeLayout rootLayout;
    public static RelativeLayout contentLayout;
    public static TextView hintText;
    public static Dialog dialogInstance;
    public Context context;
    public View contentView;
    public TextView loadingText;

    /**
     * loadingText is assigned only in onCreate, so this must be called after the dialog has been
     * created or shown, or it dereferences null.
     */
    public void setLoadingText(String str) {
        loadingText.setText(str);
    }

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_loading_progress"), null);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here rather than in the constructor defers setContentView until the dialog is
        // first created.
        setContentView(contentView);
        loadingText = findViewById(ResourceUtil.getId(context, "loading_text"));
    }

}
