/*
 * Binds a phone by SMS on the PhoneBinding screen that login_bind_phone set to medium brings up at
 * login, then checks that StandInServer stored the number. A second login must carry the number in
 * LeLanSDK's login data and must start no further PhoneBinding screen.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.taldalia.example.GameRun;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

    private static final String PHONE = "13700003333";

    @Test
    public void smsBindingAsksAtLoginAndTheNumberComesWithTheNextLogin() {
        GameRun.start(true);
        StandInServer.setSetting("login_bind_phone", "medium");
        String uid = StandInServer.createAccount("player01", "secret01");
        GameRun.loginAs("player01", "secret01");
        PhoneBinding binding = GameRun.next(PhoneBinding.class);

        GameRun.type(binding, "phonebinding_phone_ed", PHONE);
        GameRun.click(binding, "phonebinding_getsmscode_btn");
        GameRun.idleUntil("the SMS code", () -> StandInServer.smsCode(PHONE, "phone_bind_auth") != null);
        GameRun.type(binding, "phonebinding_smscode_ed", StandInServer.smsCode(PHONE, "phone_bind_auth"));
        GameRun.click(binding, "immediately_binding_btn");
        // The screen finishing marks the binding as done; the stored phone is checked right after.
        GameRun.idleUntil("the binding", binding::isFinishing);
        assertEquals(PHONE, StandInServer.account(uid).get("phone"));

        TaldaLiaSDK.getInstance().switchLogin();
        GameRun.loginAs("player01", "secret01");
        assertEquals(PHONE, LeLanSDK.getInstance().getLoginData().getData().getPhone_number());
        Intent started;
        // Drains the started-activity queue; any PhoneBinding still in it fails the test, since a
        // bound account must not be asked again.
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(PhoneBinding.class.getName(), started.getComponent().getClassName());
        }
    }
}
