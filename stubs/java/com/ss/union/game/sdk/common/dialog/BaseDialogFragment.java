// Stand-in for the ss.union game SDK (not served): base full-screen dialog that MainDialog extends.
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Inflates getLayoutName once initExtraData accepts the arguments (otherwise it dismisses), then
 * runs initView, initListener, initData and loadData. The window hooks shape the dialog window.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract boolean initExtraData();

    protected abstract String getLayoutName();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void loadData();

    /** True when Back was consumed; otherwise a cancelable dialog closes. */
    protected boolean onBackPressed() {
        return false;
    }

    /** Window animation style for showing; 0 keeps the platform default. */
    protected int windowEnterAnimations() {
        return 0;
    }

    protected int windowExitAnimations() {
        return 0;
    }

    public boolean hideStatusBar() {
        return false;
    }

    protected int softInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    protected boolean isBackgroundTransparent() {
        return false;
    }

    protected boolean cancelable() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(cancelable());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!BaseDialogFragment.this.onBackPressed() && cancelable()) {
                    dismissAllowingStateLoss();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!initExtraData()) {
            dismissAllowingStateLoss();
            return null;
        }
        int layout = inflater.getContext().getResources()
                .getIdentifier(getLayoutName(), "layout", inflater.getContext().getPackageName());
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(softInputMode());
        if (isBackgroundTransparent()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        if (hideStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (windowEnterAnimations() != 0) {
            window.setWindowAnimations(windowEnterAnimations());
        }
    }

    @Override
    public void dismiss() {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && windowExitAnimations() != 0) {
            window.setWindowAnimations(windowExitAnimations());
        }
        super.dismiss();
    }
}
