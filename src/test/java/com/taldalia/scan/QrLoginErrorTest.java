/*
 * Opens the QR login screen from the SMS screen and checks its overlay in four states. It is
 * hidden while a code is shown, and visible with the request-error text after StandInServer fails
 * that code. It is hidden again once ll_refresh fetches a second code, and visible with the
 * expired text after 31 s of main-looper time. No login result may reach the game.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The QR screen's overlay: the server's error frame, the refresh that asks for a new code, the 30 s expiry. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginErrorTest {

    @Test
    public void anErrorOrAnOldCodeIsCoveredAndRefreshShowsANewCode() {
        GameRun.start(true);
        GameRun.next(MainLoginActivity.class);
        GameRun.click(GameRun.next(SMSRegister.class), "scan_login");
        QRActivity qr = GameRun.next(QRActivity.class);
        GameRun.idleUntil("the first code", () -> StandInServer.shownQrCodes().size() == 1
                && qr.expireLayout.getVisibility() == View.GONE);

        StandInServer.failQrLogin(StandInServer.shownQrCodes().get(0));
        GameRun.idleUntil("the error overlay", () -> qr.expireLayout.getVisibility() == View.VISIBLE);
        assertEquals("请求错误，请重新尝试~", qr.statusText.getText().toString());

        GameRun.click(qr, "ll_refresh");
        GameRun.idleUntil("a new code", () -> StandInServer.shownQrCodes().size() == 2
                && qr.expireLayout.getVisibility() == View.GONE);

        // Idling 31 s passes the second code's 30 s lifetime with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, qr.expireLayout.getVisibility());
        assertEquals("二维码已失效", qr.statusText.getText().toString());
        assertFalse(GameRun.hasResult("onLoginResult("));
    }
}
