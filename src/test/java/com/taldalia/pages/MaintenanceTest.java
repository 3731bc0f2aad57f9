/*
 * Checks that a maintenance flag set at the server makes init fail. The game gets result code 2
 * carrying the server's brief text, and a notice screen shows that text. The back key cannot close
 * the notice, and a later login request brings the notice up again instead of the login screens.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.widget.TextView;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.SystemmaintenanceActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    @Test
    public void maintenanceAtTheServerFailsInitAndKeepsItsNoticeUp() {
        StandInServer.start();
        // Init values have to be set before GameRun.start, because init reads them on its first
        // request.
        StandInServer.setInit("maintain", "display");
        StandInServer.setInit("maintain_brief", "Back at 18:00");
        GameRun.start(true);

        // The brief set at the server becomes the message of the failing init result.
        assertEquals("onResult(2, \"Back at 18:00\")", ExampleGameActivity.RESULTS.get(0));
        SystemmaintenanceActivity notice = GameRun.next(SystemmaintenanceActivity.class);
        TextView brief = notice.findViewById(ResourceUtil.getId(notice, "vindicate_time"));
        assertEquals("Back at 18:00", brief.getText().toString());
        // onKeyDown is called directly with a back press; the notice must still not be finishing
        // afterwards.
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(notice.isFinishing());

        // a login asked for during maintenance gets the notice again, not the login screens
        TaldaLiaSDK.getInstance().login();
        GameRun.next(SystemmaintenanceActivity.class);
    }
}
