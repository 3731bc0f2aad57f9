package com.taldalia.pages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldalia.example.GameRun;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;

/** Steps the page tests share: starting the game, logging in on the account-login screen, reading a page. */
final class PagesRun {

    private PagesRun() {
    }

    /**
     * Starts the game as GameRun does, with the version name a game's manifest carries (the SDK's own manifest,
     * which the example game runs under, has none; the web pages send it as client_version).
     */
    static void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        GameRun.start(true);
    }

    /** Creates the account at the stand-in and logs the game in with it; returns its uid. */
    static String login(String name, String password) {
        String uid = StandInServer.createAccount(name, password);
        loginAs(name, password);
        return uid;
    }

    /** Logs the game in with an existing account on the account-login screen and waits for the game's result. */
    static void loginAs(String name, String password) {
        int before = logins();
        GameRun.next(MainLoginActivity.class);
        GameRun.click(GameRun.next(SMSRegister.class), "account_login_layout");
        AccountLogin login = GameRun.next(AccountLogin.class);
        type(login, "login_account_ed", name);
        type(login, "account_login_psw", password);
        if (!((CheckBox) login.findViewById(ResourceUtil.getId(login, "privacy_checkbox"))).isChecked()) {
            GameRun.click(login, "rl_click_check");
        }
        GameRun.click(login, "promptly_login");
        GameRun.idleUntil("the login result", () -> logins() > before);
    }

    static int logins() {
        int n = 0;
        for (String line : com.taldalia.example.ExampleGameActivity.RESULTS) {
            n += line.startsWith("onLoginResult(") ? 1 : 0;
        }
        return n;
    }

    static void type(Activity activity, String idName, String text) {
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, idName))).setText(text);
    }

    /** The URL the page's WebView was told to load. */
    static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Sends {action, message} to the page's "android" bridge as the page's script would. */
    static void fromPage(WebView web, String action, String message) {
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.getParamsFromInterface("{\"action\":\"" + action + "\",\"message\":\"" + message + "\"}");
        GameRun.idleUntil("the bridge call " + action, () -> true);
    }
}
