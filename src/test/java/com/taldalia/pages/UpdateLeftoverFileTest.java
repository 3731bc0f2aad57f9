/*
 * Checks that a file left at the download's target path is overwritten, not appended to, when the
 * update is downloaded. A short leftover is written at the path the download will use. The update
 * is then started from the offer, and once the install prompt appears the file must hold exactly
 * the package body the server sent.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.taldalia.example.GameRun;
import com.taldalia.game.dialog.UpdateDialog;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateLeftoverFileTest {

    @Test
    public void aPartOfThePackageLeftFromAnEarlierDownloadIsReplacedByTheWholePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        StandInServer.setUpdate("9.9.9", "Faster maps", false);
        // The download waits for this sticky connectivity broadcast, so it is sent before start.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameRun.start(true);
        // The same path the download writes to: under the external cache, in sy-download, named
        // after the version.
        File apk = new File(app.getExternalCacheDir(), "sy-download/9.9.9_update-9.9.9.apk");
        apk.getParentFile().mkdirs();
        // The leftover is shorter than the package, so a download that resumed or appended would
        // leave it in the result.
        Files.write(apk.toPath(), "stand-in".getBytes(StandardCharsets.UTF_8));

        GameRun.click(GameRun.next(UpdateActivity.class), "right_now_update");
        GameRun.next(UprdateProgressActivity.class);
        // The install prompt appears only after the download has finished, so the file is complete
        // when it shows.
        GameRun.idleUntil("the install prompt", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // the stand-in answers the whole package (200), so it is written from the start of the file
        assertEquals("stand-in update package 9.9.9\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
