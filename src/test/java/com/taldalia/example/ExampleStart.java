/*
 * Lets the example game run as a program: main hands this class to JUnit, whose single test starts
 * the game through GameRun and waits for the login screen that the listener opens after init.
 */
package com.taldalia.example;

import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the example game under Robolectric with the stand-in servers up and prints what
 * comes back (README: mvn -q test-compile exec:exec@start).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    public static void main(String[] args) {
        // Each failure's stack trace is printed; the servers are then stopped, and System.exit
        // ends the JVM with 0 when every test passed and 1 otherwise.
        Result result = JUnitCore.runClasses(ExampleStart.class);
        result.getFailures().forEach(f -> System.out.println("[start] failed: " + f.getTrace()));
        StandInServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Before the Application attaches: the funnel asks for its switch then. */
    @BeforeClass
    public static void servers() {
        StandInServer.start();
    }

    @Test
    public void run() {
        // After GameRun.start returns, the login that the listener called on init success must
        // reach MainLoginActivity.
        GameRun.start(true);
        GameRun.next(MainLoginActivity.class);
    }
}
