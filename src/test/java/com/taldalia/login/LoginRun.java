package com.taldalia.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ResourceUtil;

import org.robolectric.shadows.ShadowToast;

/** Steps the login tests share: typing into a screen's fields, ticking its agreement, reading its toast. */
final class LoginRun {

    private LoginRun() {
    }

    /** From the first login screens to the account-login screen, the agreement ticked. */
    static AccountLogin openAccountLogin() {
        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        agree(sms);
        GameRun.click(sms, "account_login_layout");
        return GameRun.next(AccountLogin.class);
    }

    /** Logs in on the account-login screen and waits for the game's n-th onLoginResult. */
    static void accountLogin(AccountLogin login, String name, String password, int n) {
        type(login, "login_account_ed", name);
        type(login, "account_login_psw", password);
        GameRun.click(login, "promptly_login");
        waitLogins(n);
    }

    /** Waits until the game has had n onLoginResult calls. */
    static void waitLogins(int n) {
        GameRun.idleUntil("login result " + n, () -> logins() >= n);
    }

    static int logins() {
        int n = 0;
        for (String line : com.taldalia.example.ExampleGameActivity.RESULTS) {
            n += line.startsWith("onLoginResult(") ? 1 : 0;
        }
        return n;
    }

    /** Types text into the EditText the screen looks up under idName. */
    static void type(Activity screen, String idName, String text) {
        EditText edit = screen.findViewById(ResourceUtil.getId(screen, idName));
        if (edit == null) {
            throw new AssertionError(idName + " is not on " + screen.getClass().getSimpleName());
        }
        edit.setText(text);
    }

    /** Ticks the screen's agreement box (privacy_checkbox) unless it is ticked. */
    static void agree(Activity screen) {
        CheckBox box = screen.findViewById(ResourceUtil.getId(screen, "privacy_checkbox"));
        if (!box.isChecked()) {
            GameRun.click(screen, "privacy_checkbox");
        }
    }

    /** The screen's string resource lelangf_&lt;name&gt;. */
    static String text(Activity screen, String name) {
        return screen.getString(ResourceUtil.getStringId(screen, name));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
