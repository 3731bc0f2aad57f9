/*
 * Follows an optional update from the offer to the installer. The offer shows the server's text
 * and its next-time control. Updating now opens the progress screen, which downloads the package
 * into the external cache and shows an install prompt. Installs from this app are not yet allowed,
 * so the prompt asks for that setting first. After the permission is granted and the result comes
 * back, the screen starts the system installer with a content URI of the file.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.taldalia.example.GameRun;
import com.taldalia.game.dialog.UpdateDialog;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.ResourceUtil;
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
public class UpdateTest {

    @Test
    public void anUpdateSetAtTheServerDownloadsToTheDeviceAndAsksToInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        StandInServer.setUpdate("9.9.9", "Faster maps", false);
        // the device is online: the system's sticky connectivity broadcast, which the download waits for
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameRun.start(true);

        // The update is optional here, so the next-time control stays visible.
        UpdateActivity offer = GameRun.next(UpdateActivity.class);
        assertEquals("Faster maps", offer.contentView.getText().toString());
        assertEquals(View.VISIBLE, offer.nextTimeView.getVisibility());
        GameRun.click(offer, "right_now_update");

        UprdateProgressActivity progress = GameRun.next(UprdateProgressActivity.class);
        GameRun.idleUntil("the install prompt", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // The file name is derived from the URL the progress screen downloaded, so this reads back
        // the file that was actually written.
        File apk = new File(DownloadUtils.getInstance().getFileName(progress.updateUrl));
        assertTrue(apk.getPath(), apk.getPath().startsWith(app.getExternalCacheDir().getPath()));
        assertEquals("stand-in update package 9.9.9\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // installs from this app are not allowed yet: the prompt leads to that setting, then to the installer
        Dialog prompt = ShadowDialog.getLatestDialog();
        // confirmrl is the prompt's confirm area; clicking it starts the unknown-sources setting
        // for a result.
        prompt.findViewById(ResourceUtil.getId(progress, "confirmrl")).performClick();
        Intent setting = shadowOf(progress).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.getAction());
        // The permission is granted before the result is delivered, so when the activity checks
        // again on return, installs are allowed.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Delivering RESULT_OK for the setting's intent triggers the same path a real return from
        // settings would.
        shadowOf(progress).receiveResult(setting, Activity.RESULT_OK, null);
        Intent install = shadowOf(progress).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI, not a file path, is what hands the package to the installer.
        assertEquals("content", install.getData().getScheme());
        assertTrue(String.valueOf(install.getData()), install.getData().getPath().endsWith("/9.9.9_update-9.9.9.apk"));
    }
}
