/*
 * Logs in with WeChat, then QQ, then TapTap from the SMS screen, switching account between them.
 * Each sign-in must give the game one more login result than it had. The account behind the result
 * must carry that platform's mark on StandInServer. loginScreen sets up the platforms only on its
 * first call; later calls go through switchLogin.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.fenrevan.sy.gw.wxapi.WXEntryActivity;
import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.MiddleActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat, QQ and TapTap buttons of the login screens: each platform's sign-in becomes a channel login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /** The SMS login screen with the agreement ticked: first from the game's login, then through switch account. */
    private static SMSRegister loginScreen(boolean first) {
        // The settings are made once, before start; switchLogin reuses the running SDK, so later
        // calls skip them.
        if (first) {
            StandInServer.setInit("wechat_auth", "display");
            StandInServer.setInit("qq_auth", "display");
            StandInServer.setRhSetting("taptap_status", "1");
            StandInServer.setRhSetting("le_lan_taptap_client_id", "tap-client");
            StandInServer.setRhSetting("le_lan_taptap_client_token", "tap-token");
            GameRun.start(true);
            GameRun.next(MainLoginActivity.class);
        } else {
            TaldaLiaSDK.getInstance().switchLogin();
            GameRun.click(GameRun.next(MainLoginActivity.class), "other_login");
        }
        SMSRegister sms = GameRun.next(SMSRegister.class);
        GameRun.agree(sms);
        return sms;
    }

    @Test
    public void weChatThenQqThenTapTap() {
        SMSRegister sms = loginScreen(true);
        // WeChat is installed as a package with a signature so the SDK finds it on the device
        // before it starts the sign-in.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The server maps this authorisation code to the open id checked below.
        StandInServer.registerThirdPartyCode("wechat", "wx-auth-code", "wx-open-id-1");
        // No login has happened yet, so the count starts at 0.
        int before = 0;
        GameRun.click(sms, "login_wechat_layout");

        // WeChat hands the authorisation back to the package's WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code";
        // transaction is set to login, and the response is passed to the entry activity by hand,
        // since Robolectric will not call it.
        resp.transaction = "login";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        LoginRun.waitLogins(before + 1);
        // The account behind the new token records WeChat and the open id the code was mapped to.
        assertEquals("wechat:wx-open-id-1", StandInServer.account(ExampleGameActivity.token.getSdkUserID()).get("third_party"));

        sms = loginScreen(false);
        // Counts add up across the whole test, so each platform waits for one more than the count
        // just before its click.
        before = GameRun.logins();
        GameRun.click(sms, "qq_login_layout");
        GameRun.next(MiddleActivity.class);
        LoginRun.waitLogins(before + 1);
        // The server stores user_type as a string, 2 for the QQ login here and 9 for TapTap below.
        assertEquals("2", StandInServer.account(ExampleGameActivity.token.getSdkUserID()).get("user_type"));

        sms = loginScreen(false);
        before = GameRun.logins();
        GameRun.click(sms, "tap_login_layout");
        LoginRun.waitLogins(before + 1);
        assertEquals("9", StandInServer.account(ExampleGameActivity.token.getSdkUserID()).get("user_type"));
    }
}
