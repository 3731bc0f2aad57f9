/*
 * Shows a standard two-button dialog built from StandardDialogParams and routes its button clicks
 * to a StandardDialogCallback. show() puts the params into the arguments bundle, attaches the
 * callback to the new instance and displays it through OperationBuilder. The BaseFragment hooks
 * then read the params back, look up the views, fill in text and visibility, and send all four
 * buttons to onClick. On each click the callback decides whether the dialog stays open, and if it
 * does not return true, back() is called.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogCallback;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;

/**
 * Dialog样式展示
 */
public class StandardFragmentDialog extends BaseFragment implements View.OnClickListener {
    /**
     * Arguments key for the params, which is why StandardDialogParams must be Serializable.
     */
    public static final String KEY_PARAMS = "key_params";

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 描述内容
     */
    private TextView contentView;

    /**
     * 弱势按钮
     */
    private Button weaknessButton;

    /**
     * 强势按钮
     */
    private Button enhanceButton;

    /**
     * Dialog参数
     */
    private StandardDialogParams params;

    /**
     * 点击事件
     */
    private StandardDialogCallback listener;

    /**
     * The callback is kept only in a field on this instance and is not stored in the arguments
     * bundle.
     */
    public static void show(StandardDialogParams params, StandardDialogCallback listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PARAMS, params);
        StandardFragmentDialog dialog = createInstance(bundle);
        dialog.setStandardDialogListener(listener);
        new OperationBuilder(dialog).show();
    }

    private static StandardFragmentDialog createInstance(Bundle bundle) {
        StandardFragmentDialog dialog = new StandardFragmentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setStandardDialogListener(StandardDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_common_dialog";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Without arguments, params stays null and initData leaves the layout's default text. The
        // method returns true either way.
        if (arguments != null) {
            Bundle bundle = getArguments();
            this.params = (StandardDialogParams) bundle.getSerializable(KEY_PARAMS);
        }
        return true;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById("lg_sdk_common_dialog_iv_back");
        closeButton = (ImageView) findViewById("lg_sdk_common_dialog_iv_close");
        titleView = (TextView) findViewById("lg_sdk_common_dialog_tv_title");
        contentView = (TextView) findViewById("lg_sdk_common_dialog_tv_content");
        weaknessButton = (Button) findViewById("lg_sdk_common_weakness_btn");
        enhanceButton = (Button) findViewById("lg_sdk_common_enhance_btn");
        // The callback's show hook runs after the views are looked up but before initData writes
        // params into them.
        if (listener != null) {
            listener.show(this);
        }
    }

    @Override
    protected void initData() {
        // Relies on initView having already assigned the views. The enhance button's visibility is
        // never set here, so it keeps whatever the layout gives it.
        if (this.params != null) {
            titleView.setText(params.getTitle());
            contentView.setText(params.getDescription());
            enhanceButton.setText(params.getEnhanceBtnText());
            weaknessButton.setText(params.getWeaknessBtnText());
            backButton.setVisibility(params.backBtnEnable() ? View.VISIBLE : View.GONE);
            closeButton.setVisibility(params.closeBtnEnable() ? View.VISIBLE : View.GONE);
            weaknessButton.setVisibility(params.weaknessBtnEnable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        enhanceButton.setOnClickListener(this);
        weaknessButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // A true result from the callback means "keep the dialog open". With no listener, or for a
        // view that is not one of the four buttons, disallow stays false.
        boolean disallow = false;
        if (listener != null) {
            if (v == backButton) {
                disallow = listener.onBackClick(this);
            } else if (v == closeButton) {
                disallow = listener.onCloseClick(this);
            } else if (v == weaknessButton) {
                disallow = listener.onWeaknessBtnClick(this);
            } else if (v == enhanceButton) {
                disallow = listener.onEnhanceBtnClick(this);
            }
        }
        // Any click the callback does not veto ends in back().
        if (!disallow) {
            back();
        }
    }
}
