/*
 * Checks what happens when init cannot reach a server. Init reports the server-exception code to
 * the game and shows a retry dialog. Once the server is started, the dialog's positive button runs
 * init again, which reports success and goes on to the login screen.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.dialog.TryRequestDialog;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InitRetryTest {

    @Test
    public void aFailedInitOffersARetryThatInitsOnceTheServerAnswers() {
        // No server is running yet, so the first result the game records must carry the
        // server-exception code.
        ExampleGameActivity game = GameRun.start(true, false);
        assertTrue(ExampleGameActivity.RESULTS.get(0).startsWith("onResult(" + LeLanCode.SERVER_EXCEPTION + ", "));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof TryRequestDialog && retry.isShowing());

        // The server has to be up before the retry click, or the second init would fail in the
        // same way.
        StandInServer.start();
        retry.findViewById(ResourceUtil.getId(game, "dialog_button_positive")).performClick();
        GameRun.idleUntil("the init result", () -> GameRun.hasResult("onResult(1, "));
        // Index 1 because RESULTS keeps every callback in order, and index 0 still holds the
        // failed init.
        assertEquals("onResult(1, \"init success\")", ExampleGameActivity.RESULTS.get(1));
        GameRun.next(MainLoginActivity.class);
    }
}
