/*
 * Static helpers the account tests share. They drive screens through GameRun and read views by
 * resource id name. The password helper needs a login screen already showing and an account whose
 * password has just been changed.
 */
package com.taldalia.account;

import android.app.Activity;
import android.widget.TextView;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.ResourceUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Steps the account tests share: a changed password at login, reading a view, making ID numbers. */
final class AccountRun {

    private AccountRun() {
    }

    /** On the account-login screen: the old password is refused with the server's message, the new one logs in. */
    static void oldPasswordRefusedNewOneLogsIn(AccountLogin login, String name, String oldPassword, String newPassword) {
        // Taking the login count before the attempts lets the last wait require exactly one new
        // login, the one made with the new password.
        int logins = GameRun.logins();
        GameRun.submitLogin(login, name, oldPassword);
        GameRun.idleUntil("the refusal of the old password", () -> "wrong password".equals(GameRun.toast()));
        GameRun.type(login, "account_login_psw", newPassword);
        GameRun.click(login, "promptly_login");
        GameRun.idleUntil("the login with the new password", () -> GameRun.logins() == logins + 1);
    }

    /**
     * Resolves the id from its name through ResourceUtil and casts the view to TextView; a wrong
     * name or view type ends the test with an exception.
     */
    static String shown(Activity screen, String idName) {
        return ((TextView) screen.findViewById(ResourceUtil.getId(screen, idName))).getText().toString();
    }

    /** A GB 11643 ID number (area 110101, right check character) of someone who turned age yesterday. */
    static String idNumberAged(int age) {
        // Seventeen digits: six area digits, the birth date as yyyyMMdd, and three sequence
        // digits. For age 25 the birth date is 25 years and one day ago, so the holder has been 25
        // since yesterday.
        String s = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        // The weighted digit sum mod 11 indexes the check string: a remainder of 0 gives '1', and
        // 2 gives 'X'. The result has 18 characters.
        return s + "10X98765432".charAt(sum % 11);
    }
}
