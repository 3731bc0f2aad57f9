package com.taldalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taldalia.example.GameRun;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneKeyBindingTest {

    private static final String SIM = "13900002222";

    @Test
    public void unknownNumberFallsBackToSmsBindingAndTheSimNumberBinds() {
        StandInServer.start();
        StandInServer.setRhSetting("le_lan_ali_secret", "standin-auth-secret");
        GameRun.start(true);
        // This is set after the game starts and before login. The login below is expected to end
        // on a PhoneBinding screen, which GameRun.next takes.
        StandInServer.setSetting("login_bind_phone", "medium");
        String uid = StandInServer.createAccount("player01", "secret01");
        GameRun.loginAs("player01", "secret01");
        PhoneBinding binding = GameRun.next(PhoneBinding.class);

        // What the switch icon calls; a binding screen that login opens shows no such icon.
        assertEquals(View.GONE, binding.findViewById(ResourceUtil.getId(binding, "switch_account_ll")).getVisibility());
        // This runs before setSimPhone is called. The one-key attempt is expected to open a second
        // PhoneBinding with other_binding set and show a toast, while the account's phone stays
        // empty.
        OneKeyLoginUtils.getInstance().oneKeyLogin(binding, true, false);
        PhoneBinding manual = GameRun.next(PhoneBinding.class);
        assertTrue(manual.getIntent().getBooleanExtra("other_binding", false));
        assertEquals("one-key token unknown, bind by SMS", GameRun.toast());
        assertEquals("", StandInServer.account(uid).get("phone"));

        StandInServer.setSimPhone(SIM);
        GameRun.click(manual, "switch_account_ll");
        GameRun.idleUntil("the one-key binding", () -> SIM.equals(StandInServer.account(uid).get("phone")));
        GameRun.idleUntil("its toast", () -> GameRun.toast().equals(GameRun.text(manual, "lelangf_bind_phone_success")));

        TaldaLiaSDK.getInstance().switchLogin();
        GameRun.loginAs("player01", "secret01");
        assertEquals(SIM, LeLanSDK.getInstance().getLoginData().getData().getPhone_number());
    }
}
