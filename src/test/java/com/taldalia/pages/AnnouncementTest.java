/*
 * Sets an announcement on StandInServer for a verified account and logs in. The SDK asks for it
 * with the uid and the birthday. AnnouncementActivity shows the title and loads the HTML body into
 * its web view. Its participate button closes it.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void anAnnouncementSetAtTheServerIsShownAfterLogin() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("newsreader", "secret123");
        // the announcement is asked for with the account's birthday, which a verified account has
        StandInServer.verifyRealName(uid, "Li Lei", "110101199003074514");
        // Set before the login, since the request is made after the login succeeds.
        StandInServer.setAnnouncement("Season two", "<p>New maps on Friday</p>");
        GameRun.loginAs("newsreader", "secret123");

        AnnouncementActivity notice = GameRun.next(AnnouncementActivity.class);
        assertEquals("Season two", notice.titleView.getText().toString());
        // The body is loaded as HTML data, not as an address.
        assertEquals("<p>New maps on Friday</p>", shadowOf(notice.contentWebView).getLastLoadDataWithBaseURL().data);
        List<Map<String, String>> asked = StandInServer.received("/sdk/announcement");
        // Only the latest request is checked, so earlier requests to the same path do not matter.
        assertEquals(uid, asked.get(asked.size() - 1).get("uid"));
        // The birthday sent is the date part of the verified ID number, written with dashes.
        assertEquals("1990-03-07", asked.get(asked.size() - 1).get("birthday"));

        GameRun.click(notice, "participate_activity");
        assertTrue(notice.isFinishing());
    }
}
