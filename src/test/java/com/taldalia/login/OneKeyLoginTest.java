/*
 * Gives the Robolectric telephony a SIM with mobile data on. StandInServer turns on the one-key
 * carrier login and links a phone number to the SIM. Once MainLoginActivity opens, the login
 * finishes with no tap, and the game's uid is the account StandInServer made for that number.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void theCarrierTokenOfTheSimLogsIn() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager sim = shadowOf(tm);
        // The shadow manager is registered for the default data subscription, so a lookup by
        // subscription id finds this same SIM.
        sim.setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        sim.setDataEnabled(true);
        // These settings are made before start so the SDK sees one-key login enabled when it
        // initialises.
        StandInServer.setRhSetting("ali_status", "1");
        StandInServer.setRhSetting("le_lan_ali_secret", "standin-secret");
        StandInServer.setSimPhone("13800138009");
        GameRun.start(true);

        GameRun.next(MainLoginActivity.class);
        // Nothing is clicked: reaching the first result proves the login ran by itself.
        LoginRun.waitLogins(1);
        // accountUid is looked up by the phone number, which shows the account was created under
        // it.
        String uid = StandInServer.accountUid("13800138009");
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
    }
}
