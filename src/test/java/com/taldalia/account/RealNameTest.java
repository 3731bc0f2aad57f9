/*
 * Walks the real-name screen that login brings up once card_auth_name is set to display. One wrong
 * ID number leads to the failure screen with the tries left. Going back and submitting an ID for
 * age 30 gives the game onRealNameResult(30). The server's account record then holds the flag, the
 * ID and the age.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameFailureActivity;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void wrongIdShowsTheTriesLeftThenTheRightOneGivesTheGameTheAge() {
        StandInServer.start();
        StandInServer.setInit("card_auth_name", "display");
        GameRun.start(true);
        String uid = StandInServer.createAccount("player01", "secret01");
        GameRun.loginAs("player01", "secret01");
        RealNameActivity realName = GameRun.next(RealNameActivity.class);

        GameRun.type(realName, "realname_ed", "张三");
        GameRun.type(realName, "identitynumber_ed", "110101200013011234");
        GameRun.click(realName, "affirm");
        RealNameFailureActivity failure = GameRun.next(RealNameFailureActivity.class);
        // A first wrong try leaves 4 of the tries.
        assertEquals("（还剩余4次认证机会）", AccountRun.shown(failure, "show_remain_time"));
        // Going back returns to the same real-name screen, whose name field still holds what was
        // typed, so only the ID is typed again.
        GameRun.click(failure, "goback");

        String id = AccountRun.idNumberAged(30);
        GameRun.type(realName, "identitynumber_ed", id);
        GameRun.click(realName, "affirm");
        GameRun.idleUntil("the real-name result", () -> GameRun.hasResult("onRealNameResult("));
        // The prefix includes the closing parenthesis, so only an exact age of 30 is counted.
        assertEquals(1, GameRun.count("onRealNameResult(30)"));
        // The server keeps the flag and the age as strings, so they are compared with "true" and
        // "30".
        assertEquals("true", StandInServer.account(uid).get("is_real"));
        assertEquals(id, StandInServer.account(uid).get("card_id"));
        assertEquals("30", StandInServer.account(uid).get("age"));
    }
}
