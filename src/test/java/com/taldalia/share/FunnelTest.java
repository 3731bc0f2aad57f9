package com.taldalia.share;

import static org.junit.Assert.assertEquals;

import com.sywl.tools.ApplicationInformationUtils;
import com.taldalia.example.GameRun;
import com.taldalia.sdkfunnel.TaldaLiaFunnelCode;
import com.taldalia.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FunnelTest {

    /** Up before the Application attaches: the funnel asks for its switch then. */
    @BeforeClass
    public static void serversUp() {
        StandInServer.start();
    }

    @Test
    public void launchAndPrivacyReportsReachTheFunnelAndTheAppStartTheFusionServer() {
        // Waits for the funnel switch before GameRun.start, so reports from the launch go through
        // the opened funnel.
        GameRun.idleUntil("the funnel switch to open", () -> TaldaLiaFunnelCode.isInit);
        GameRun.start(true);
        GameRun.idleUntil("the launch and privacy reports", () -> codes().containsAll(List.of("1000", "2000", "2100")));
        Set<String> sessions = new HashSet<>();
        for (Map<String, String> r : StandInServer.funnelReports()) {
            sessions.add(r.get("session_id"));
            assertEquals("1", r.get("project_id"));
            assertEquals("101", r.get("sdk_channel_id"));
        }
        // Every report collected so far must carry the same session_id. Two launches, or a session
        // that changes mid-run, would give a count above 1.
        assertEquals(1, sessions.size());
        GameRun.idleUntil("the app start report", () -> !StandInServer.appStarts().isEmpty());
        Map<String, String> start = StandInServer.appStarts().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), start.get("packageName"));
        assertEquals(ApplicationInformationUtils.getInstance().getDevStr(RuntimeEnvironment.getApplication()), start.get("dev_str"));
    }

    /**
     * Collects event_code from every recorded report, in the order the server list returns them. A
     * report without that field adds null.
     */
    private static List<String> codes() {
        List<String> c = new ArrayList<>();
        for (Map<String, String> r : StandInServer.funnelReports()) {
            c.add(r.get("event_code"));
        }
        return c;
    }
}
