// Stand-in for the ss.union game SDK (not served): the pay page as PayPresenter's view.
package com.ss.union.game.sdk.pay.presenter.view;

public interface PayView {
    void onPayResult2(int resultState, String msg);
}
