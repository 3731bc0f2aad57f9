// Stand-in for the ss.union game SDK (not served): StandardFragmentDialog's listener. A true result keeps the dialog open.
package com.ss.union.game.sdk.core.base.dialog.callback;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

public interface StandardDialogCallback {
    void show(BaseFragment fragment);

    boolean onBackClick(BaseFragment fragment);

    boolean onCloseClick(BaseFragment fragment);

    boolean onWeaknessBtnClick(BaseFragment fragment);

    boolean onEnhanceBtnClick(BaseFragment fragment);
}
