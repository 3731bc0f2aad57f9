/*
 * Shared steps for the page tests: reading the URL a page's WebView last loaded, and feeding an
 * action and message to the page's "android" bridge, followed by idling.
 */
package com.taldalia.pages;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.taldalia.example.GameRun;
import com.taldalia.game.api.JsBridge;

/** Steps the page tests share: reading a page, calling its bridge. */
final class PagesRun {

    private PagesRun() {
    }

    /** The URL the page's WebView was told to load. */
    static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Sends {action, message} to the page's "android" bridge as the page's script would. */
    static void fromPage(WebView web, String action, String message) {
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        // The JSON is built by concatenation, so action and message must not contain a double
        // quote or a backslash.
        bridge.getParamsFromInterface("{\"action\":\"" + action + "\",\"message\":\"" + message + "\"}");
        // The condition is true from the start, so this call is there only for its idling, which
        // lets work posted by the bridge run before the caller asserts.
        GameRun.idleUntil("the bridge call " + action, () -> true);
    }
}
