// Stand-in for the ss.union game SDK (not served): pay-result query behind the pay page.
package com.ss.union.game.sdk.pay.presenter;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.pay.net.PayOrderClient;
import com.ss.union.game.sdk.pay.presenter.view.PayView;

public class PayPresenter implements IPresenter {
    private PayView view;

    public PayPresenter() {
    }

    @Override
    public void attachView(Object view) {
        this.view = view instanceof PayView ? (PayView) view : null;
    }

    /** No pay server confirms the order, so the view hears it is not paid. */
    public void queryPayResult(final String orderNo) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onPayResult2(PayOrderClient.CODE_UNPAID, "order " + orderNo + " not paid");
                }
            }
        });
    }
}
