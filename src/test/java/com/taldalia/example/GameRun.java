/*
 * Drives the example and account tests. start builds the game Activity and gets past the privacy
 * screen; next, click and type then walk the screens the SDK opens. idleUntil turns the
 * asynchronous SDK into blocking steps by idling the main looper until a condition on the printed
 * results or the screen queue holds. Screens are found from the intents the application recorded,
 * not from a live stack, so each next call both claims an intent and creates its screen. RESULTS
 * and started are static and shared by all these helpers; start clears RESULTS but not started.
 */
package com.taldalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the example game under Robolectric the way a player would: the stand-ins up, the game
 * Activity created, screens opened from the intents the SDK starts, buttons clicked.
 */
public final class GameRun {

    /**
     * Intents drained from the application's queue but not yet claimed by next. An intent for a
     * screen no test has asked for stays here, so a later next of its class still finds it after
     * other screens were started.
     */
    private static final List<Intent> started = new ArrayList<>();

    private GameRun() {
    }

    /** Starts the stand-ins and the game; answers the privacy gate; waits for the init result. */
    public static ExampleGameActivity start(boolean agree) {
        // Starts the servers by default; InitServerDownTest calls the two-argument form with
        // false.
        return start(agree, true);
    }

    public static ExampleGameActivity start(boolean agree, boolean serversUp) {
        if (serversUp) {
            StandInServer.start();
        }
        // Cleared first, so RESULTS.get(0) and the counts in a test cover this run only.
        ExampleGameActivity.RESULTS.clear();
        // setup() runs create, start and resume, so onCreate has already called init; the focus
        // callback is then called directly and reaches TaldaLiaSDK through the activity's
        // override.
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game.get().onWindowFocusChanged(true);
        PrivacyActivity privacy = next(PrivacyActivity.class);
        // agree true clicks lelangf_privacy_agree; false clicks lelangf_privacy_refuse.
        click(privacy, "lelangf_privacy_" + (agree ? "agree" : "refuse"));
        // A refusal clicks the refuse button a second time; PrivacyRefusalTest expects the init to
        // fail only after these two clicks.
        if (!agree) {
            click(privacy, "lelangf_privacy_refuse");
        }
        // Any onResult counts, success or failure, so this returns for refused and server-down
        // starts as well.
        idleUntil("the init result", () -> hasResult("onResult("));
        return game.get();
    }

    public static boolean hasResult(String prefix) {
        return count(prefix) > 0;
    }

    /** How many of the game's results start with prefix. */
    public static int count(String prefix) {
        // With RESULTS holding onResult(1, "init success") and onRealNameResult(12),
        // count("onRealNameResult(") is 1 and count("onRealNameResult(40)") is 0; a prefix without
        // its closing parenthesis, such as onRealNameResult(1, would also match 12.
        int n = 0;
        for (String line : ExampleGameActivity.RESULTS) {
            n += line.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts login results over the whole run, so it keeps growing across switchLogin; loginAs
     * compares it before and after a login.
     */
    public static int logins() {
        return count("onLoginResult(");
    }

    /** Runs the main looper (and lets background work land) until the condition holds, 45 s at most. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The condition is checked after every idle and before the deadline, so one that turns
        // true in the last pass still passes; the timeout message carries every result printed so
        // far.
        long end = System.currentTimeMillis() + 45000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; game results " + ExampleGameActivity.RESULTS);
            }
            try {
                // The 20 ms pause lets work outside the main looper progress before the next idle;
                // an interrupt ends the wait as a failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen of the given class that the SDK started, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        // A one-element array, because the lambda can only write into an effectively final
        // variable.
        final Intent[] found = new Intent[1];
        idleUntil(type.getSimpleName() + " to start", () -> {
            Intent intent;
            // Drains every intent the application recorded since the last pass into started, in
            // start order.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(intent);
            }
            // The first, oldest matching intent wins; removing it and returning at once ends the
            // loop, so the removal cannot disturb the iteration.
            for (Intent i : started) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    started.remove(i);
                    return true;
                }
            }
            return false;
        });
        System.out.println("[screen] " + type.getSimpleName());
        // The screen exists only from here on: the SDK's intent alone created nothing, and setup
        // builds it from that intent with its extras.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Logs in with name and password once the SDK has started its login screen: from there (or the
     * phone-login screen it opens) to the account-login screen, typed, agreed, submitted; waits for
     * one more onLoginResult.
     */
    public static void loginAs(String name, String password) {
        // Taken before submitting, so a login result from an earlier account in the same run does
        // not end the wait.
        final int before = logins();
        submitLogin(accountLogin(), name, password);
        idleUntil("the login of " + name, () -> logins() > before);
    }

    /** The account-login screen, reached from the login screen the SDK shows (or the phone-login one it opens), agreed. */
    public static AccountLogin accountLogin() {
        Activity from = next(MainLoginActivity.class);
        // A MainLoginActivity already finishing after setup has handed over to phone login, so the
        // account-login link is clicked on SMSRegister instead.
        if (from.isFinishing()) {
            from = next(SMSRegister.class);
        }
        click(from, "account_login_layout");
        AccountLogin login = next(AccountLogin.class);
        agree(login);
        return login;
    }

    /** On the account-login screen: types name and password and taps login. */
    public static void submitLogin(Activity login, String name, String password) {
        type(login, "login_account_ed", name);
        type(login, "account_login_psw", password);
        click(login, "promptly_login");
    }

    /** Ticks the screen's agreement box (privacy_checkbox) unless it is ticked. */
    public static void agree(Activity screen) {
        // Clicking toggles a CheckBox, so clicking an already ticked box would untick it; the
        // check makes repeated calls leave it ticked.
        if (!((CheckBox) screen.findViewById(ResourceUtil.getId(screen, "privacy_checkbox"))).isChecked()) {
            click(screen, "privacy_checkbox");
        }
    }

    /** Types text into the EditText the screen looks up under idName. */
    public static void type(Activity screen, String idName, String text) {
        EditText edit = screen.findViewById(ResourceUtil.getId(screen, idName));
        // A missing view fails with the id name and the screen's class instead of a
        // NullPointerException.
        if (edit == null) {
            throw new AssertionError(idName + " is not on " + screen.getClass().getSimpleName());
        }
        edit.setText(text);
    }

    /** The screen's string resource of that name (as LanguageUtil.showString reads it). */
    public static String text(Activity screen, String name) {
        return screen.getString(ResourceUtil.getStringId(screen, name));
    }

    public static String toast() {
        // String.valueOf turns the absence of any toast into the text "null" instead of a null
        // reference.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the view that the SDK looks up under this name. */
    public static void click(Activity activity, String idName) {
        View view = activity.findViewById(ResourceUtil.getId(activity, idName));
        if (view == null) {
            throw new AssertionError(idName + " is not on " + activity.getClass().getSimpleName());
        }
        // The looper is idled right after the click, so work the click posted runs before the
        // test's next step.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
