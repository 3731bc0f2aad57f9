/*
 * Shares one account-login step and one wait among the login tests. Both rely on GameRun.logins()
 * counting every onLoginResult since the test started.
 */
package com.taldalia.login;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;

/** Steps the login tests share: an account login that waits for the n-th result. */
final class LoginRun {

    private LoginRun() {
    }

    /** Logs in on the account-login screen and waits for the game's n-th onLoginResult. */
    static void accountLogin(AccountLogin login, String name, String password, int n) {
        GameRun.submitLogin(login, name, password);
        // n is a running total, so callers pass the count they expect after this login, not 1 for
        // each call.
        waitLogins(n);
    }

    /** Waits until the game has had n onLoginResult calls. */
    static void waitLogins(int n) {
        // At least n passes even when an extra result arrives; n of 0 returns at once.
        GameRun.idleUntil("login result " + n, () -> GameRun.logins() >= n);
    }
}
