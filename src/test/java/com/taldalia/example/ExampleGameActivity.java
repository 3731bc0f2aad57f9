/*
 * Receives every SDK callback in one listener, which turns each into a text line in RESULTS that
 * tests poll through GameRun. The only callback that acts is a successful init, which starts
 * login, so creating the Activity leads straight to the login screen. onCreate registers the
 * listener with TaldaLiaSDK.init, and every lifecycle callback forwards to the SDK after the
 * platform's own handling, so the SDK sees the Activity's lifecycle in order.
 */
package com.taldalia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.TaldaLiaSDKListener;
import com.taldalia.sdk.verify.UToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game: its Application is TaldaLiaApplication (the manifest's), it inits the SDK with a
 * listener that prints each result, calls login once init succeeds, and hands the SDK its Activity
 * lifecycle.
 */
public class ExampleGameActivity extends Activity {

    /** Every result the SDK handed the game, as printed. */
    public static final List<String> RESULTS = new CopyOnWriteArrayList<>();
    /**
     * Token of the latest login, written from the listener; volatile, so a thread other than the
     * writer reads the latest value.
     */
    public static volatile UToken token;

    /**
     * Every callback goes through print, so tests match results as strings such as
     * onRealNameResult(12) through GameRun.count.
     */
    private final TaldaLiaSDKListener listener = new TaldaLiaSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            // The message is quoted in the line, so tests can compare whole lines such as
            // onResult(1, "init success").
            print("onResult(" + code + ", \"" + msg + "\")");
            // Code 1 is the init success GameInitTest expects; login starts at once, which is why
            // tests can wait for MainLoginActivity right after GameRun.start.
            if (code == 1) {
                TaldaLiaSDK.getInstance().login();
            }
        }

        @Override
        public void onLoginResult(UToken uToken) {
            // The token is stored before the line is printed, so a test that sees the login line
            // also sees this token.
            token = uToken;
            print("onLoginResult(userID=" + uToken.getUserID() + ", username=" + uToken.getUsername() + ")");
        }

        @Override
        public void onSwitchAccount() {
            print("onSwitchAccount()");
        }

        @Override
        public void onExtendedFunctionInterfaceResult(int code, boolean success, String data) {
            print("onExtendedFunctionInterfaceResult(" + code + ", " + success + ", " + data + ")");
        }

        @Override
        public void onQueryAgeResult(int age) {
            print("onQueryAgeResult(" + age + ")");
        }

        @Override
        public void onRealNameResult(int age) {
            print("onRealNameResult(" + age + ")");
        }

        @Override
        public void onAdPayDataReport(String json) {
            print("onAdPayDataReport(" + json + ")");
        }

        @Override
        public void onAdRegisterDataReport(String json) {
            print("onAdRegisterDataReport(" + json + ")");
        }
    };

    /**
     * Appends to RESULTS and echoes the line to standard output with a [game] prefix;
     * package-private, so only classes in this package call it.
     */
    static void print(String line) {
        RESULTS.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init registers the listener before the SDK's onCreate is forwarded, so results from that
        // call already reach the listener.
        TaldaLiaSDK.getInstance().init(this, listener);
        TaldaLiaSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TaldaLiaSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaldaLiaSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaldaLiaSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TaldaLiaSDK.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaldaLiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TaldaLiaSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
