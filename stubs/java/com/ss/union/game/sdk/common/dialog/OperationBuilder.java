// Stand-in for the ss.union game SDK (not served): shows a page in a new MainDialog on the top activity.
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class OperationBuilder {

    /** Page transition of the dialog window; type is what MainDialog reads from its arguments. */
    public enum Animation {
        DEFAULT(0), NONE(1), LEFT(2), RIGHT(3), BOTTOM(4), TOP(5);

        public final int type;

        Animation(int type) {
            this.type = type;
        }
    }

    private final BaseFragment fragment;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /** Posts to the main thread; without a live activity the page is not shown and this is logged. */
    public void show() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = null;
                try {
                    ActivityUtils.init(null);
                    activity = ActivityUtils.getTopActivity();
                } catch (Throwable ignored) {
                    // no application context yet
                }
                if (fragment == null || activity == null || activity.isFinishing()) {
                    LogUtils.log("OperationBuilder", "no activity to show " + fragment);
                    return;
                }
                MainDialog dialog = new MainDialog();
                Bundle args = new Bundle();
                args.putInt(MainDialog.BUNDLE_FLOW_ANIMATION, Animation.DEFAULT.type);
                dialog.setArguments(args);
                dialog.setBaseFragment(fragment);
                dialog.show(activity.getFragmentManager(), fragment.getClass().getSimpleName());
            }
        });
    }
}
