// Stand-in for the ss.union game SDK (not served): the presenter side of BaseFragment's MVP pair.
package com.ss.union.game.sdk.common.mvp;

public interface IPresenter {
    /** BaseFragment hands its view (the fragment itself) to the presenter it created. */
    void attachView(Object view);
}
