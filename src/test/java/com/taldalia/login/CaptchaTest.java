/*
 * Has StandInServer answer 2604 on the login and 2605 on the SMS request. Each request is repeated
 * once the player solves the captcha. The login uses the image captcha of VerifyCodeActivity, with
 * the code read back from the server. The SMS request uses the slider page of CaptchaActivity,
 * answered through its jsBridge. Success is the first login result and, after a switch of account,
 * an SMS code issued for the phone.
 */
package com.taldalia.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.CaptchaActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.VerifyCodeActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Codes 2604/2605: the request is sent again with the captcha the player solved (image or slider). */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {

    @Test
    public void theImageCaptchaPassesALoginAndTheSliderPassesAnSmsCode() throws Exception {
        // The kinds decide which screen opens: image for the login and slider for the SMS request.
        StandInServer.setCaptchaKind("login", "taldalia");
        StandInServer.setCaptchaKind("sms", "tencent");
        StandInServer.requireCaptcha("login", 2604);
        StandInServer.requireCaptcha("sms", 2605);
        GameRun.start(true);
        StandInServer.createAccount("player05", "secret05");

        AccountLogin login = GameRun.accountLogin();
        GameRun.submitLogin(login, "player05", "secret05");
        VerifyCodeActivity image = GameRun.next(VerifyCodeActivity.class);
        // The code exists only once the screen has fetched its image, so it is read after this
        // wait.
        GameRun.idleUntil("the captcha image", () -> StandInServer.captchaCode("login") != null);
        GameRun.type(image, "verify_code_input", StandInServer.captchaCode("login"));
        GameRun.click(image, "confirm");
        // The activity result is passed back to AccountLogin by hand. Without this the login would
        // never be sent again with the solved code.
        shadowOf(login).receiveResult(image.getIntent(), shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
        LoginRun.waitLogins(1);

        TaldaLiaSDK.getInstance().switchLogin();
        // other_login leads from the saved-account page to the SMS screen.
        GameRun.click(GameRun.next(MainLoginActivity.class), "other_login");
        SMSRegister sms = GameRun.next(SMSRegister.class);
        GameRun.agree(sms);
        GameRun.type(sms, "sms_phone_ed", "13800138005");
        GameRun.click(sms, "get_smscode_btn");
        CaptchaActivity slider = GameRun.next(CaptchaActivity.class);
        // The slider page answers through its jsBridge once the knob reaches the end.
        Object page = shadowOf(slider.webView).getJavascriptInterface("jsBridge");
        // The interface is called by reflection because its class is not named in this test. ret 0
        // with a ticket and randstr is the solved answer the page would send.
        page.getClass().getMethod("getData", String.class).invoke(page, "{\"ret\":0,\"ticket\":\"slideTicket01\",\"randstr\":\"r4nd\"}");
        GameRun.idleUntil("the SMS code", () -> StandInServer.smsCode("13800138005") != null);
        // The code must also be on record for the phone_reg_login purpose, not just for the phone.
        assertNotNull(StandInServer.smsCode("13800138005", "phone_reg_login"));
        GameRun.idleUntil("the code sent", () -> GameRun.text(sms, "lelangf_get_phone_code_success").equals(GameRun.toast()));
    }
}
