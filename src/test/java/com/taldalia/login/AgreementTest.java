/*
 * Shows agreement version 3 before the first login and checks its page loads the user-agreement
 * address. After the player accepts, the SMS screen's two links open the user agreement and the
 * privacy policy at the addresses in UrlConstants. Once the box is ticked, an account login gives
 * the first result. A logout and login then go straight to AutoLogin for the second result.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taldalia.example.GameRun;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new agreement version is shown before the first login; once accepted it is not shown again. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void theAgreementIsAcceptedOnceAndItsPagesOpenFromTheLoginScreen() {
        // Set before start so the init answer asks for the agreement at once.
        StandInServer.setInit("legal_agreement", "display");
        StandInServer.setInit("protocol_version", "3");
        GameRun.start(true);
        AgreementRemindActivity remind = GameRun.next(AgreementRemindActivity.class);
        // Only the path end is checked, so the host part of the address can differ.
        assertTrue(shadowOf(remind.protocolWebView).getLastLoadedUrl().endsWith("/h5/user_agreement"));
        GameRun.click(remind, "tv_accept");

        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        GameRun.click(sms, "sms_useragreement_text");
        UseragreementActivity user = GameRun.next(UseragreementActivity.class);
        assertEquals(UrlConstants.userAgreementUrl, shadowOf(user.webView).getLastLoadedUrl());
        // Both links are clicked on the SMS screen itself; the user-agreement screen opened above
        // stays open under the test.
        GameRun.click(sms, "sms_priveagreement_text");
        PrivacyProtocolActivity privacy = GameRun.next(PrivacyProtocolActivity.class);
        assertEquals(UrlConstants.PRIVACY_POLICY_URL, shadowOf(privacy.webView).getLastLoadedUrl());

        // The box is ticked only after the pages were opened, so opening them does not depend on
        // it.
        GameRun.agree(sms);
        StandInServer.createAccount("player07", "secret07");
        GameRun.click(sms, "account_login_layout");
        LoginRun.accountLogin(GameRun.next(com.taldalia.game.ui.activity.AccountLogin.class), "player07", "secret07", 1);
        TaldaLiaSDK.getInstance().logout();
        TaldaLiaSDK.getInstance().login();
        // The next screen is expected to be AutoLogin, which shows that the accepted version does
        // not ask again.
        GameRun.next(AutoLogin.class);
        LoginRun.waitLogins(2);
    }
}
