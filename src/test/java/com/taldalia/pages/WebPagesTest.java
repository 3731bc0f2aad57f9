/*
 * Opens each of the SDK's web pages by code and checks the query the page's WebView was given.
 * showAccountCenter and code 1016 load the account center on page "server". Code 1020 with type
 * account passes its page and the game's extra keys. Code 1020 with a url loads that link with the
 * token and the channel's rh_channel and client_version. Code 1011 with notLoginStatue sends an
 * empty token. Codes 1022, 1023 and 1057 open the help, forum and login-device screens, each
 * carrying the player's token.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.taldalia.example.GameRun;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.HelpActivity;
import com.taldalia.game.ui.activity.LoginManagerActivity;
import com.taldalia.game.ui.activity.WebServiceActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game opens the SDK's pages by code; each loads its page with the account's parameters. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void theGamesCodesOpenTheirPagesWithTheAccountsParameters() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("webplayer", "secret123");
        GameRun.loginAs("webplayer", "secret123");
        String token = StandInServer.accountToken(uid);
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();

        // showAccountCenter returns true when it opens the page.
        assertTrue(sdk.showAccountCenter());
        GameRun.next(AccountCenter.class);
        Uri center = Uri.parse(PagesRun.url(AccountCenter.webView));
        // With no page asked for, the account center loads page "server".
        assertEquals("server", center.getQueryParameter("page"));
        assertEquals(token, center.getQueryParameter("token"));
        // project_id comes out as "1" for this app.
        assertEquals("1", center.getQueryParameter("project_id"));

        sdk.extendedFunctionInterface(1016, "");
        GameRun.next(AccountCenter.class);
        assertEquals("server", Uri.parse(PagesRun.url(AccountCenter.webView)).getQueryParameter("page"));

        // 1020 with type account: the page and the game's own keys go along
        sdk.extendedFunctionInterface(1020, "{\"type\":\"account\",\"page\":\"gifts\",\"role_tag\":\"r7\"}");
        GameRun.next(AccountCenter.class);
        Uri gifts = Uri.parse(PagesRun.url(AccountCenter.webView));
        assertEquals("gifts", gifts.getQueryParameter("page"));
        assertEquals("r7", gifts.getQueryParameter("role_tag"));

        // 1020 with a url: that page with the SDK's parameters and the channel's settings
        String help = LeLanSDK.getInstance().getLoginData().getData().getHelp_link();
        // The navigation key is passed through as given; only the resulting URL is checked.
        sdk.extendedFunctionInterface(1020, "{\"url\":\"" + help + "\",\"navigation\":\"0\"}");
        Uri page = Uri.parse(PagesRun.url(GameRun.next(WebServiceActivity.class).mWebView));
        // The help link has no query of its own, so the SDK's parameters start right after a "?".
        assertTrue(page.toString().startsWith(help + "?"));
        assertEquals(token, page.getQueryParameter("token"));
        // "101" and "1.0" are the channel settings this test app runs with.
        assertEquals("101", page.getQueryParameter("rh_channel"));
        assertEquals("1.0", page.getQueryParameter("client_version"));

        // 1011 for a page that needs no login: no token
        sdk.extendedFunctionInterface(1011, "{\"url\":\"" + help + "\",\"notLoginStatue\":true}");
        // Uri.getQueryParameter returns "" for a key present with no value and null for a missing
        // key, so this proves token is sent, but empty.
        assertEquals("", Uri.parse(PagesRun.url(GameRun.next(WebServiceActivity.class).mWebView)).getQueryParameter("token"));

        sdk.extendedFunctionInterface(1022, "");
        Uri service = Uri.parse(PagesRun.url(GameRun.next(HelpActivity.class).webView));
        assertEquals(token, service.getQueryParameter("token"));

        sdk.extendedFunctionInterface(1023, "");
        assertEquals(token, Uri.parse(PagesRun.url(GameRun.next(ForumActivity.class).webView)).getQueryParameter("token"));

        sdk.extendedFunctionInterface(1057, "");
        String devices = PagesRun.url(GameRun.next(LoginManagerActivity.class).webView);
        // The token must come directly after the constant base URL, with further parameters after
        // "&".
        assertTrue(devices, devices.startsWith(UrlConstants.LOGIN_MANAGER_URL + "token=" + token + "&"));
    }
}
