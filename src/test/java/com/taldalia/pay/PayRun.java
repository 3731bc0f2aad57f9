/*
 * Shared steps for the pay tests. Robolectric's WebView fetches nothing, so loadPage fetches the
 * pay page over HTTP and replays its androidjs bridge calls itself. tap and follow pass link and
 * redirect targets to the WebView's client the way a navigation would. settle and nextPoll wait on
 * the SDK's request threads and its order-polling clock. idNumber and product build the inputs for
 * the pay calls.
 */
package com.taldalia.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.taldalia.example.GameRun;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.CheckOrderUtils;
import com.taldalia.sdk.PayParams;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the pay tests share: the game's pay params, and the pay page as a WebView would run it. */
final class PayRun {

    /**
     * Matches androidjs.messages(JSON.stringify({action:'X',message:'Y'})) in the page source;
     * group 1 is X and group 2 is Y, and neither may contain a single quote.
     */
    private static final Pattern BRIDGE_CALL =
            Pattern.compile("androidjs\\.messages\\(JSON\\.stringify\\(\\{action:'([^']*)',message:'([^']*)'\\}\\)\\)");

    private PayRun() {
    }

    /** A well-formed ID number (GB 11643) of someone who is age years old today. */
    static String idNumber(int age) {
        java.util.Calendar born = java.util.Calendar.getInstance();
        born.add(java.util.Calendar.YEAR, -age);
        // The birthday is set one month further back, so a one-day difference in how today is
        // taken cannot change the full-year age.
        born.add(java.util.Calendar.MONTH, -1);
        String first = "110101" + new java.text.SimpleDateFormat("yyyyMMdd").format(born.getTime()) + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted sum of the 17 digits; each digit is taken from its character code minus '0'.
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * w[i];
        }
        // sum % 11 indexes the check string: for example, a remainder of 0 gives '1' and a
        // remainder of 2 gives 'X'.
        return first + "10X98765432".charAt(sum % 11);
    }

    /**
     * Price is in fen; coins are price / 10 at ratio 10, so 600 becomes 60 coins. The game order
     * ID is "game-" plus the product ID.
     */
    static PayParams product(String productId, String name, int priceFen) {
        PayParams p = new PayParams();
        p.setProductId(productId);
        p.setProductName(name);
        p.setProductDesc(name);
        p.setPrice(priceFen);
        p.setBuyNum(1);
        p.setCoinNum(priceFen / 10);
        p.setRatio(10);
        p.setServerId("s1");
        p.setServerName("Server 1");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setRoleLevel(12);
        p.setVip("3");
        p.setOrderID("game-" + productId);
        p.setExtension("http://127.0.0.1/notify");
        return p;
    }

    /**
     * Loads the pay screen's page as its WebView would (Robolectric's WebView fetches nothing) and runs the
     * page's calls to the androidjs bridge; returns the page.
     */
    static String loadPage(WebPayActivity screen) throws Exception {
        WebView web = screen.webView;
        String page = fetch(pageUrl(screen));
        Object bridge = shadowOf(web).getJavascriptInterface("androidjs");
        Method messages = bridge.getClass().getMethod("messages", String.class);
        Matcher m = BRIDGE_CALL.matcher(page);
        while (m.find()) {
            messages.invoke(bridge, "{\"action\":\"" + m.group(1) + "\",\"message\":\"" + m.group(2) + "\"}");
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The player taps the link of this id on the page: the WebView asks its client about the navigation. */
    static void tap(WebView web, String page, String linkId) {
        Matcher m = Pattern.compile("id='" + linkId + "' href='([^']*)'").matcher(page);
        if (!m.find()) {
            throw new AssertionError("no link " + linkId + " on " + page);
        }
        // shouldOverrideUrlLoading is how a real WebView would consult its client about the tapped
        // URL; the looper then runs what the client posted.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads the WebView's page and follows the redirect its script makes, as the WebView would. */
    static void follow(WebView web) throws Exception {
        // Only the first location.href in the fetched page is followed.
        Matcher m = Pattern.compile("location\\.href='([^']*)'").matcher(fetch(shadowOf(web).getLastLoadedUrl()));
        if (!m.find()) {
            throw new AssertionError("no redirect on " + shadowOf(web).getLastLoadedUrl());
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fetch(String url) throws Exception {
        // As a browser does, characters a URL may not hold (the query is sent unencoded) are percent-encoded.
        URL u = new URL(url);
        // The five-argument URI constructor quotes characters that are illegal in each part, and
        // toASCIIString then escapes non-ASCII ones, so a raw query still makes a valid request.
        URL encoded = new java.net.URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toURL();
        HttpURLConnection c = (HttpURLConnection) new URL(encoded.toURI().toASCIIString()).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads until read returns -1; the whole body is decoded as UTF-8 at the end, so a
            // multibyte character split across buffers is still decoded correctly.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static String pageUrl(WebPayActivity screen) {
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    /** The orders the SDK keeps polling (its order cache), head first. */
    static List<LeLanPayParams> cachedOrders() {
        return CheckOrderUtils.getInstance(RuntimeEnvironment.getApplication()).getOrderList(RuntimeEnvironment.getApplication());
    }

    /** The retries left of the i-th polled order, or -1 when there is none. */
    static int retriesLeft(int i) {
        List<LeLanPayParams> orders = cachedOrders();
        return orders.size() > i ? orders.get(i).getRetryTime() : -1;
    }

    /** Waits until the SDK's request threads (LeLanAsyncTask) are all idle and the main looper has run what they posted. */
    static void settle() {
        GameRun.idleUntil("the SDK's requests to finish", () -> requestsIdle() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * A thread whose name starts with LeLanAsyncTask counts as idle only when its stack shows it
     * inside getTask, where a pool worker waits for its next task. Any other stack means a request
     * is running. Threads with other names are ignored, and with no such threads at all the result
     * is true.
     */
    private static boolean requestsIdle() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().startsWith("LeLanAsyncTask") && !java.util.Arrays.toString(t.getValue()).contains("getTask")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the order polling's clock run on by one period (30 s), then waits until the order cache shows the answer
     * to a query of that poll, so that the next poll comes only after it.
     */
    static void nextPoll() {
        String before = new Gson().toJson(cachedOrders());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        GameRun.idleUntil("the answer to the poll's order query", () -> !new Gson().toJson(cachedOrders()).equals(before));
    }
}
