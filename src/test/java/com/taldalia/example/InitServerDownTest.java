/*
 * Starts the game without starting the servers, so the SDK's init request meets no server, and
 * checks that the first printed result carries LeLanCode.SERVER_EXCEPTION.
 */
package com.taldalia.example;

import static org.junit.Assert.assertTrue;

import com.taldalia.game.config.LeLanCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitServerDownTest {

    @Test
    public void initWithTheServerDownReportsTheServerError() {
        GameRun.start(true, false);
        // Only the code is checked; the message after the comma may be anything.
        assertTrue(ExampleGameActivity.RESULTS.get(0).startsWith("onResult(" + LeLanCode.SERVER_EXCEPTION + ", "));
    }
}
