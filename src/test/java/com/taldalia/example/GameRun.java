package com.taldalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the example game under Robolectric the way a player would: the stand-ins up, the game
 * Activity created, screens opened from the intents the SDK starts, buttons clicked.
 */
public final class GameRun {

    private static final List<Intent> started = new ArrayList<>();

    private GameRun() {
    }

    /** Starts the stand-ins and the game; answers the privacy gate; waits for the init result. */
    public static ExampleGameActivity start(boolean agree) {
        return start(agree, true);
    }

    public static ExampleGameActivity start(boolean agree, boolean serversUp) {
        if (serversUp) {
            StandInServer.start();
        }
        ExampleGameActivity.RESULTS.clear();
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game.get().onWindowFocusChanged(true);
        PrivacyActivity privacy = next(PrivacyActivity.class);
        click(privacy, "lelangf_privacy_" + (agree ? "agree" : "refuse"));
        if (!agree) {
            click(privacy, "lelangf_privacy_refuse");
        }
        idleUntil("the init result", () -> hasResult("onResult("));
        return game.get();
    }

    public static boolean hasResult(String prefix) {
        for (String line : ExampleGameActivity.RESULTS) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper (and lets background work land) until the condition holds, 45 s at most. */
    public static void idleUntil(String what, BooleanSupplier condition) {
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
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen of the given class that the SDK started, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        final Intent[] found = new Intent[1];
        idleUntil(type.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(intent);
            }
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
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Logs in with name and password once the SDK has started its login screen: from there (or the
     * phone-login screen it opens) to the account-login screen, typed, agreed, submitted; waits for
     * one more onLoginResult.
     */
    public static void loginAs(String name, String password) {
        final int before = logins();
        Activity from = next(com.taldalia.game.ui.activity.MainLoginActivity.class);
        if (from.isFinishing()) {
            from = next(com.taldalia.game.ui.activity.SMSRegister.class);
        }
        click(from, "account_login_layout");
        Activity login = next(com.taldalia.game.ui.activity.AccountLogin.class);
        ((android.widget.EditText) login.findViewById(ResourceUtil.getId(login, "login_account_ed"))).setText(name);
        ((android.widget.EditText) login.findViewById(ResourceUtil.getId(login, "account_login_psw"))).setText(password);
        if (!((android.widget.CheckBox) login.findViewById(ResourceUtil.getId(login, "privacy_checkbox"))).isChecked()) {
            click(login, "privacy_checkbox");
        }
        click(login, "promptly_login");
        idleUntil("the login of " + name, () -> logins() > before);
    }

    private static int logins() {
        int n = 0;
        for (String line : ExampleGameActivity.RESULTS) {
            n += line.startsWith("onLoginResult(") ? 1 : 0;
        }
        return n;
    }

    /** Clicks the view that the SDK looks up under this name. */
    public static void click(Activity activity, String idName) {
        View view = activity.findViewById(ResourceUtil.getId(activity, idName));
        if (view == null) {
            throw new AssertionError(idName + " is not on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
