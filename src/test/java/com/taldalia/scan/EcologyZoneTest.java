/*
 * Checks the zone calls in order. A 1038 before any start answers false with "zone not started",
 * 1037 starts z1, and a second 1038 then answers true. The test then sets s2 and star through 1039
 * and calls 1046 with an empty argument. Of the three roles added for account 100001, the list
 * must show only the one matching both server and product.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.ecology.UserListActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Codes 1037/1038 (start a zone, ask its state) and 1039 (the zone the ecology pages ask about). */
@RunWith(RobolectricTestRunner.class)
public class EcologyZoneTest {

    @Test
    public void aZoneIsReadyOnlyAfterItStartsAndThePassedZoneScopesTheList() {
        GameRun.start(true);
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1038, "{\"zone\":\"z1\"}");
        GameRun.idleUntil("1038", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(1038"));
        assertTrue(GameRun.hasResult("onExtendedFunctionInterfaceResult(1038, false, zone not started)"));

        TaldaLiaSDK.getInstance().extendedFunctionInterface(1037, "{\"zone\":\"z1\"}");
        // Each wait matches the full result text, so a true answer must come with an empty
        // message.
        GameRun.idleUntil("1037", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(1037, true, )"));
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1038, "{\"zone\":\"z1\"}");
        GameRun.idleUntil("1038 again", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(1038, true, )"));

        StandInServer.addRole("100001", "star", "s1", "Server 1", 601, "North", 10, 100, 1);
        StandInServer.addRole("100001", "star", "s2", "Server 2", 602, "South", 10, 100, 1);
        StandInServer.addRole("100001", "moon", "s2", "Server 2", 603, "Other game", 10, 100, 1);
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1039, "{\"srv_id\":\"s2\",\"product_name\":\"star\"}");
        // The empty argument leaves the scope to what 1039 set just before, so these two calls
        // must stay in this order.
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1046, "");
        UserListActivity list = GameRun.next(UserListActivity.class);
        GameRun.idleUntil("the role list", () -> list.adapter != null);
        ScanRun.layout(list);
        assertEquals(1, list.adapter.getItemCount());
        View row = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("South", ((TextView) row.findViewById(ResourceUtil.getId(list, "tv_roleName"))).getText().toString());
    }
}
