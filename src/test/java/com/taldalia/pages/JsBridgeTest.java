/*
 * Checks that actions sent through the account center page's "android" bridge change the SDK's
 * state. The actions are exercised in turn: a real-name result with an age, a bound phone number,
 * a link opened in a second web screen that its own GoBack closes, and Close, which finishes the
 * account center.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.GameRun;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.WebServiceActivity;
import com.taldalia.game.ui.activity.WebServiceTwoActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the account center's page tells the SDK through its "android" bridge. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void thePagesCallsUpdateTheAccountAndOpenAndClosePages() {
        GameRun.start(true);
        StandInServer.createAccount("bridgeplayer", "secret123");
        GameRun.loginAs("bridgeplayer", "secret123");
        // The asserts below reread this same DataBean after each bridge call, so the bridge has to
        // update the object held in the login data, not a copy.
        LoginData.DataBean account = LeLanSDK.getInstance().getLoginData().getData();
        assertFalse(account.isIs_real());

        TaldaLiaSDK.getInstance().showAccountCenter();
        AccountCenter center = GameRun.next(AccountCenter.class);
        // "16" is the message of the real-name action: the account becomes verified with age 16,
        // and both config flags are checked for that age.
        PagesRun.fromPage(AccountCenter.webView, "RealNameBack", "16");
        assertTrue(account.isIs_real());
        assertEquals(16, account.getAge());
        assertTrue(LeLanConfig.is_real);
        assertFalse(LeLanConfig.IS_GROW_UP);

        PagesRun.fromPage(AccountCenter.webView, "BindPhoneBack", "13800138000");
        assertEquals("13800138000", account.getPhone_number());

        // a link the page opens in a second web screen, which its own GoBack closes
        String help = account.getHelp_link();
        // Code 1011 with a JSON url opens that link in WebServiceActivity; the page's own link
        // action then opens a second screen.
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1011, "{\"url\":\"" + help + "\"}");
        WebServiceActivity web = GameRun.next(WebServiceActivity.class);
        // The action name is used exactly as the bridge expects it, spelling included.
        PagesRun.fromPage(web.mWebView, "OpenLinkWidthWebview", help + "?topic=pay");
        WebServiceTwoActivity second = GameRun.next(WebServiceTwoActivity.class);
        assertEquals(help + "?topic=pay", PagesRun.url(second.webView));
        // GoBack with an empty message closes only the second screen; the account center stays
        // until its own Close below.
        PagesRun.fromPage(second.webView, "GoBack", "");
        assertTrue(second.isFinishing());

        PagesRun.fromPage(AccountCenter.webView, "Close", "");
        assertTrue(center.isFinishing());
    }
}
