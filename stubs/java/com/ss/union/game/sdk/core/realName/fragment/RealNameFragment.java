// Stand-in for the ss.union game SDK (not served): the real-name page.
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * No identity service stands behind this page: it says so and closes, and the callback hears a
 * failure (-1) so that a real-name gate stays closed.
 */
public class RealNameFragment extends BaseFragment {
    private static final String KEY_SCENE = "scene";
    private static final String KEY_CAN_BACK = "can_back";
    private LGRealNameCallback callback;
    private Button closeButton;

    public static void show(int scene, LGRealNameCallback callback) {
        new OperationBuilder(newInstance(scene, false, callback)).show();
    }

    public static RealNameFragment newInstance(int scene, boolean canBack, LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SCENE, scene);
        bundle.putBoolean(KEY_CAN_BACK, canBack);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(bundle);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(inflater.getContext());
        text.setText("实名认证服务不可用");
        closeButton = new Button(inflater.getContext());
        closeButton.setText(android.R.string.ok);
        root.addView(text);
        root.addView(closeButton);
        return root;
    }

    @Override
    protected String getLayoutId() {
        return "";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return bundle != null;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        close();
        return true;
    }

    private void close() {
        back();
        if (callback != null) {
            callback.onFail(-1, "real-name verification is not available");
            callback = null;
        }
    }
}
