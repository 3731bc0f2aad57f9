/*
 * Checks the two kinds of update offer. An optional one set at the server can be put off with
 * nextTime, which leads on to login. A forced one, set before a later login, shows its text and
 * hides the nextTime control, so it cannot be put off.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateChoiceTest {

    @Test
    public void anOptionalUpdateCanBeLeftForLoginAForcedOneCannot() {
        StandInServer.start();
        StandInServer.setUpdate("9.9.8", "Small fixes", false);
        GameRun.start(true);
        UpdateActivity optional = GameRun.next(UpdateActivity.class);
        // Choosing next time is what leads on to the login screen.
        GameRun.click(optional, "nextTime");
        GameRun.next(MainLoginActivity.class);

        // The server's update is changed between the two logins; the login call below checks for
        // updates again and gets the forced one.
        StandInServer.setUpdate("9.9.9", "Required fixes", true);
        TaldaLiaSDK.getInstance().login();
        UpdateActivity forced = GameRun.next(UpdateActivity.class);
        assertEquals("Required fixes", forced.contentView.getText().toString());
        assertEquals(View.GONE, forced.nextTimeView.getVisibility());
    }
}
