/*
 * Logs in by QR code. The QR screen's image must decode, through ScanRun.read, to the content
 * StandInServer issued for the one code shown. Confirming that code for an account must bring a
 * login result carrying that account's fusion user id. The same account is then used for a scanned
 * two-step login code: its confirm screen must name the account, and StandInServer must record the
 * confirmation against the same uid.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrLoginTest {

    @Test
    public void theScreenShowsTheStandInsCodeAndALoginConfirmedThereReachesTheGameAndIsKept() throws Exception {
        ExampleGameActivity game = GameRun.start(true);
        String uid = StandInServer.createAccount("phoneowner1", "secret123");
        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        assertEquals(View.VISIBLE, sms.findViewById(ResourceUtil.getId(sms, "scan_login")).getVisibility());
        GameRun.click(sms, "scan_login");
        QRActivity qr = GameRun.next(QRActivity.class);

        // The image counts as shown only once a BitmapDrawable is set, which the later cast relies
        // on.
        GameRun.idleUntil("the QR code on screen", () -> qr.qrImage.getDrawable() instanceof BitmapDrawable);
        List<String> shown = StandInServer.shownQrCodes();
        assertEquals(1, shown.size());
        String id = shown.get(0);
        assertEquals(StandInServer.qrContent(id), ScanRun.read(((BitmapDrawable) qr.qrImage.getDrawable()).getBitmap()));

        assertTrue(StandInServer.confirmQrLogin(id, uid));
        GameRun.idleUntil("the login result", () -> GameRun.hasResult("onLoginResult("));
        // The trailing comma keeps a longer user id that starts with the same digits from
        // matching.
        assertTrue(GameRun.hasResult("onLoginResult(userID=" + StandInServer.fusionUserId(uid) + ","));

        // The account logged in by QR code is kept like any other: a login code scanned now is confirmed for it.
        String code = StandInServer.issueScanCode(true);
        ScanLoginSwitchActivity confirm = ScanRun.scanLoginCode(game, code);
        // The drop-down shows the QR-logged account even though no password login was made in this
        // run.
        assertEquals("phoneowner1", confirm.dropDownListView.nameText.getText().toString());
        GameRun.click(confirm, "switch_login_confirm_btn");
        GameRun.idleUntil("the confirmation", () -> "scan_success".equals(StandInServer.scanCodeState(code)));
        assertEquals(uid, StandInServer.scanCodeAccount(code));
    }
}
