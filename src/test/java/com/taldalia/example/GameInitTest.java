/*
 * Checks the full init path through the manifest's Application. The runtime application must be
 * TaldaLiaApplication, the game's first printed result the init success, and LeLanSDK must record
 * a successful init. The login screen then follows, because the listener calls login on success.
 */
package com.taldalia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.sdk.TaldaLiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameInitTest {

    @Test
    public void initThroughTheApplicationReachesTheServerAndOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TaldaLiaApplication);
        GameRun.start(true);
        // start cleared RESULTS, so index 0 is this run's first result.
        assertEquals("onResult(1, \"init success\")", ExampleGameActivity.RESULTS.get(0));
        assertTrue(LeLanSDK.getInstance().getLeLanInitInfo().isResult());
        GameRun.next(MainLoginActivity.class);
    }
}
