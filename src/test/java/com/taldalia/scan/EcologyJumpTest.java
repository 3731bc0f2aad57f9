/*
 * Sets up one role and three back times on StandInServer, opens the role page through code 1047,
 * and follows its time list to a start request. Clicking an entry must show DialogActivity and
 * then WarningActivity. It must also register on StandInServer a zone keyed by this device's
 * string, holding the role id, the logged-in account id and the chosen entry's timestamp.
 * Declining on the warning must be followed, after a 600 ms idle, by onSwitchAccount reaching the
 * game.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sywl.tools.ApplicationInformationUtils;
import com.taldalia.example.GameRun;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.DialogActivity;
import com.taldalia.game.ui.activity.ecology.TimeListActivity;
import com.taldalia.game.ui.activity.ecology.WarningActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Code 1047 opens a role's page; its time list starts the zone of a past moment and, once it is up, asks to switch. */
@RunWith(RobolectricTestRunner.class)
public class EcologyJumpTest {

    @Test
    public void aMomentOfTheTimeListStartsItsZoneAndThenAsksToSwitchAccount() throws Exception {
        GameRun.start(true);
        String uid = StandInServer.createAccount("ecology02", "secret123");
        GameRun.loginAs("ecology02", "secret123");
        StandInServer.addRole(uid, "star", "s1", "Server 1", 701, "Knight", 30, 9000, 600);
        StandInServer.addBackTime("s1", "2024-05-01", "10:00", 1);
        StandInServer.addBackTime("s1", "2024-05-01", "22:00", 1);
        StandInServer.addBackTime("s1", "2024-05-02", "10:00", 1);

        TaldaLiaSDK.getInstance().extendedFunctionInterface(1047, "{\"srv_id\":\"s1\",\"rid\":\"701\",\"product_name\":\"star\"}");
        AnalysisActivity analysis = GameRun.next(AnalysisActivity.class);
        GameRun.click(analysis, "tv_role_operation");
        TimeListActivity times = GameRun.next(TimeListActivity.class);
        GameRun.idleUntil("the time list", () -> times.adapter != null);
        assertEquals("开服时间:2024-05-01", times.openAtText.getText().toString());
        ScanRun.layout(times);
        // The three back times fill only two rows, one per distinct day, and row 1 carries a
        // second button.
        assertEquals(2, times.adapter.getItemCount());
        View day = times.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        TextView second = day.findViewById(ResourceUtil.getId(times, "tv_query_two"));
        assertEquals("切换到22点", second.getText().toString());

        second.performClick();
        GameRun.next(DialogActivity.class);
        WarningActivity warning = GameRun.next(WarningActivity.class);
        // StandInServer keys started zones by the device string, so the string is recomputed here
        // from the same context.
        JSONObject zone = new JSONObject(StandInServer.zoneOf(ApplicationInformationUtils.getInstance().getDevStr(times)));
        assertEquals("701", zone.getString("rid"));
        assertEquals(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(), zone.getString("uID"));
        // The expected timestamp is read from the activity's own list at the clicked row and
        // button index, so the test does not depend on a time format.
        assertEquals(times.timeList.get(1).getBack_list().get(1).getBack_timestamp(), zone.getString("date_time"));

        GameRun.click(warning, "dialog_button_negative");
        // The fixed 600 ms idle lets delayed main-looper work from the dialog button run before
        // the test waits for the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        GameRun.idleUntil("the account switch", () -> GameRun.hasResult("onSwitchAccount()"));
    }
}
