// Stand-in for the ss.union game SDK (not served): base page shown inside MainDialog.
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.StatusBarUtils;

/**
 * Inflates the layout named by getLayoutId, then runs initArgument, initPresenter, initView,
 * initData, initListener and loadData in that order. A false initArgument closes the page.
 */
public abstract class BaseFragment<V, P extends IPresenter> extends Fragment {
    protected P mPresenter;
    private View contentView;
    private MainDialog mainDialog;
    private Object callback;

    protected abstract String getLayoutId();

    protected abstract boolean initArgument(Bundle bundle);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    protected P initPresenter() {
        return null;
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    protected boolean isStatusBarDarkMode() {
        return false;
    }

    /** True when the page consumed Back itself. */
    protected boolean onBackPressed() {
        return false;
    }

    protected void screenChange2Landscape() {
    }

    protected void screenChange2Portrait() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = inflater.getContext().getResources()
                .getIdentifier(getLayoutId(), "layout", inflater.getContext().getPackageName());
        contentView = inflater.inflate(layout, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        if (!initArgument(getArguments())) {
            back();
            return;
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        if (isShowStatusBar() && isStatusBarDarkMode() && Build.VERSION.SDK_INT >= 23) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
        initData();
        initListener();
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        } else {
            screenChange2Landscape();
        }
    }

    /** Looks a view of this page up by its resource name; null when the name is unknown. */
    public View findViewById(String name) {
        if (contentView == null) {
            return null;
        }
        int id = contentView.getResources().getIdentifier(name, "id", contentView.getContext().getPackageName());
        return id == 0 ? null : contentView.findViewById(id);
    }

    /** Pads the view below the status bar when the page shows the status bar. */
    protected void fitStatusBar(View view) {
        if (view != null && isShowStatusBar()) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Pops this page inside its dialog, or removes it when it is not hosted by one. */
    public void back() {
        if (mainDialog != null) {
            mainDialog.back();
        } else if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Pushes the next page into the same dialog, or opens a new dialog for it. */
    public void navigation(BaseFragment to) {
        if (to == null) {
            return;
        }
        if (mainDialog != null) {
            mainDialog.navigation(this, to);
        } else {
            new OperationBuilder(to).show();
        }
    }

    public void setMainDialog(MainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public Object getCallback() {
        return callback;
    }
}
