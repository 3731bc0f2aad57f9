/*
 * Drives two pay requests through the web pay page to the cashier screen and checks how each order
 * is handed to a wallet app. Choosing WeChat must close the pay page and start an ACTION_VIEW
 * intent that carries the order id. Choosing Alipay, with no app able to handle it, must show a
 * toast and load Alipay's site instead. Both orders are recorded with their way, neither is marked
 * paid, and no pay report reaches the game.
 */
package com.taldalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebPayShowActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {

    @Test
    public void theChosenWalletAppGetsTheOrderOrIsMissingAndTheOrderStaysUnpaid() throws Exception {
        GameRun.start(true);
        StandInServer.createAccount("payer05", "secret05");
        GameRun.loginAs("payer05", "secret05");

        // WeChat: the pay page offers the wallets; the cashier hands the order over to the WeChat app.
        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_60", "60 Gems", 600));
        WebPayActivity pay = GameRun.next(WebPayActivity.class);
        String page = PayRun.loadPage(pay);
        assertEquals("请选择支付方式", pay.titleView.getText().toString());
        // Tapping a wallet finishes the pay page, so the cashier screen is taken from GameRun.next
        // and not from the old screen.
        PayRun.tap(pay.webView, page, "wechat");
        assertTrue(pay.isFinishing());
        WebPayShowActivity cashier = GameRun.next(WebPayShowActivity.class);
        PayRun.follow(cashier.webView);
        Intent wechat = shadowOf(cashier).getNextStartedActivity();
        List<String> ids = StandInServer.orderIds();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertTrue(wechat.getDataString().startsWith("weixin://wap/pay?"));
        // The order id sits URL-encoded inside the data string, so the "=" and "&" around the
        // prepay id are matched as %3D and %26. At this point ids.get(0) is the only order.
        assertTrue(wechat.getDataString().contains("prepayid%3Dwx" + ids.get(0) + "%26"));
        assertEquals("wechat", StandInServer.order(ids.get(0)).get("way"));

        // Alipay with no Alipay app: the cashier says so and shows Alipay's site.
        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_300", "300 Gems", 3000));
        pay = GameRun.next(WebPayActivity.class);
        PayRun.tap(pay.webView, PayRun.loadPage(pay), "alipay");
        cashier = GameRun.next(WebPayShowActivity.class);
        // checkActivities(true) makes Robolectric refuse to start an activity that no installed
        // app resolves, which is what leads the cashier into the missing-app path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PayRun.follow(cashier.webView);
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.alipay.com/", shadowOf(cashier.webView).getLastLoadedUrl());
        ids = StandInServer.orderIds();
        assertEquals("alipay", StandInServer.order(ids.get(1)).get("way"));

        // Order ids come back in creation order, so index 0 is the WeChat order and index 1 the
        // Alipay one.
        assertEquals("false", StandInServer.order(ids.get(0)).get("paid"));
        assertEquals("false", StandInServer.order(ids.get(1)).get("paid"));
        assertFalse(GameRun.hasResult("onAdPayDataReport("));
    }
}
