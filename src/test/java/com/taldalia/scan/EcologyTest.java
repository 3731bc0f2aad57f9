package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.UserListActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.lineChartView.StockPriceView;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcologyTest {

    @Test
    public void theListShowsTheStandInsRolesAndTheChartDrawsTheirFigures() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("ecology01", "secret123");
        GameRun.loginAs("ecology01", "secret123");
        // Two roles sit on s1 of star and one on s2. The list request below names s1 and star, so
        // only Knight and Mage are expected, with Knight first.
        StandInServer.addRole(uid, "star", "s1", "Server 1", 501, "Knight", 30, 9000, 600);
        StandInServer.addRole(uid, "star", "s1", "Server 1", 502, "Mage", 25, 7000, 100);
        StandInServer.addRole(uid, "star", "s2", "Server 2", 503, "Elsewhere", 1, 1, 1);
        // Role 501 gets power 5000, 7000 and 9000 on open days 1, 2 and 3. The day counter is
        // 1-based, so power[day - 1] is that day's value.
        int[] power = {5000, 7000, 9000};
        for (int day = 1; day <= power.length; day++) {
            StandInServer.addReportValue(501, "power", day, power[day - 1]);
        }

        TaldaLiaSDK.getInstance().extendedFunctionInterface(1046, "{\"srv_id\":\"s1\",\"product_name\":\"star\"}");
        UserListActivity list = GameRun.next(UserListActivity.class);
        GameRun.idleUntil("the role list", () -> list.adapter != null);
        RecyclerView rows = list.recyclerView;
        // Laying out the activity binds the RecyclerView rows, so findViewHolderForAdapterPosition
        // below returns a holder rather than null.
        ScanRun.layout(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        View knight = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Knight", text(knight, "tv_roleName"));
        // The row shows the power given to addRole, 9000, not a report value.
        assertEquals("9000", text(knight, "tv_power"));
        assertEquals("Mage", text(rows.findViewHolderForAdapterPosition(1).itemView, "tv_roleName"));

        knight.findViewById(ResourceUtil.getId(list, "tv_analysis")).performClick();
        AnalysisActivity analysis = GameRun.next(AnalysisActivity.class);
        // This waits for one chart point per seeded day, three here. Each point holds that day's
        // power as a string.
        GameRun.idleUntil("the chart", () -> analysis.priceList.size() == power.length);
        assertEquals("Knight", analysis.roleNameView.getText().toString());
        for (int i = 0; i < power.length; i++) {
            assertEquals(String.valueOf(power[i]), analysis.priceList.get(i).value);
        }
        StockPriceView chart = analysis.stockPriceView;
        ScanRun.layout(analysis);
        // The laid-out chart is drawn into a bitmap. The NATIVE graphics mode gives real pixels,
        // so counting pixels of the line colour shows the line was drawn.
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        assertTrue("the line is drawn", ScanRun.count(drawn, 0xffff7a2f) > 0);

        // a report of one field has one tab: it loads the chart too, and a tap on a filter reloads it
        StandInServer.setReportFields(1);
        knight.findViewById(ResourceUtil.getId(list, "tv_analysis")).performClick();
        AnalysisActivity single = GameRun.next(AnalysisActivity.class);
        GameRun.idleUntil("the one-field chart", () -> single.priceList.size() == power.length);
        ScanRun.layout(single);
        // The list is emptied first, so the next wait can pass only if the filter tap requests and
        // fills the chart again.
        single.priceList.clear();
        // Taps tv_show in the first row of the date filter list.
        View filter = single.dateRecycler.findViewHolderForAdapterPosition(0).itemView;
        filter.findViewById(ResourceUtil.getId(single, "tv_show")).performClick();
        GameRun.idleUntil("the chart again", () -> single.priceList.size() == power.length);
    }

    private static String text(View row, String idName) {
        return ((TextView) row.findViewById(ResourceUtil.getId(row.getContext(), idName))).getText().toString();
    }
}
