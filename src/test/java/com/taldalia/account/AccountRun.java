package com.taldalia.account;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ResourceUtil;

import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Steps the account tests share: typing, reading a view or toast, counting results, making ID numbers. */
final class AccountRun {

    private AccountRun() {
    }

    /** The account-login screen, reached from the login screen the SDK shows (or the phone-login one it opens), agreed. */
    static AccountLogin accountLogin() {
        Activity from = GameRun.next(MainLoginActivity.class);
        if (from.isFinishing()) {
            from = GameRun.next(SMSRegister.class);
        }
        GameRun.click(from, "account_login_layout");
        AccountLogin login = GameRun.next(AccountLogin.class);
        if (!((CheckBox) login.findViewById(ResourceUtil.getId(login, "privacy_checkbox"))).isChecked()) {
            GameRun.click(login, "privacy_checkbox");
        }
        return login;
    }

    /** On the account-login screen: the old password is refused with the server's message, the new one logs in. */
    static void oldPasswordRefusedNewOneLogsIn(AccountLogin login, String name, String oldPassword, String newPassword) {
        int logins = count("onLoginResult(");
        type(login, "login_account_ed", name);
        type(login, "account_login_psw", oldPassword);
        GameRun.click(login, "promptly_login");
        GameRun.idleUntil("the refusal of the old password", () -> "wrong password".equals(toast()));
        type(login, "account_login_psw", newPassword);
        GameRun.click(login, "promptly_login");
        GameRun.idleUntil("the login with the new password", () -> count("onLoginResult(") == logins + 1);
    }

    static void type(Activity screen, String idName, String text) {
        EditText edit = screen.findViewById(ResourceUtil.getId(screen, idName));
        if (edit == null) {
            throw new AssertionError(idName + " is not on " + screen.getClass().getSimpleName());
        }
        edit.setText(text);
    }

    static String shown(Activity screen, String idName) {
        return ((TextView) screen.findViewById(ResourceUtil.getId(screen, idName))).getText().toString();
    }

    /** The screen's string resource of that name (as LanguageUtil.showString reads it). */
    static String text(Activity screen, String name) {
        return screen.getString(ResourceUtil.getStringId(screen, name));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static int count(String prefix) {
        int n = 0;
        for (String line : ExampleGameActivity.RESULTS) {
            n += line.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** A GB 11643 ID number (area 110101, right check character) of someone who turned age yesterday. */
    static String idNumberAged(int age) {
        String s = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }
}
