// Stand-in for the ss.union game SDK (not served): StandardDialogCallback whose buttons all close the dialog.
package com.ss.union.game.sdk.core.base.dialog.callback;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

public class StandardDialogListenerAdapter implements StandardDialogCallback {
    @Override
    public void show(BaseFragment fragment) {
    }

    @Override
    public boolean onBackClick(BaseFragment fragment) {
        return false;
    }

    @Override
    public boolean onCloseClick(BaseFragment fragment) {
        return false;
    }

    @Override
    public boolean onWeaknessBtnClick(BaseFragment fragment) {
        return false;
    }

    @Override
    public boolean onEnhanceBtnClick(BaseFragment fragment) {
        return false;
    }
}
