package com.taldalia.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.PayParams;
import com.taldalia.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the pay tests share: a logged-in game, the game's pay params, and the pay page as a WebView would run it. */
final class PayRun {

    private static final Pattern BRIDGE_CALL =
            Pattern.compile("androidjs\\.messages\\(JSON\\.stringify\\(\\{action:'([^']*)',message:'([^']*)'\\}\\)\\)");

    private PayRun() {
    }

    /** Creates the account at the stand-in and logs in on the account-login screen; returns its uid. */
    static String login(String name, String password) {
        String uid = StandInServer.createAccount(name, password);
        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        GameRun.click(sms, "account_login_layout");
        AccountLogin login = GameRun.next(AccountLogin.class);
        ((EditText) login.findViewById(ResourceUtil.getId(login, "login_account_ed"))).setText(name);
        ((EditText) login.findViewById(ResourceUtil.getId(login, "account_login_psw"))).setText(password);
        android.widget.CheckBox agree = login.findViewById(ResourceUtil.getId(login, "privacy_checkbox"));
        if (!agree.isChecked()) {
            GameRun.click(login, "privacy_checkbox");
        }
        GameRun.click(login, "promptly_login");
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        GameRun.idleUntil("the login result", () -> GameRun.hasResult("onLoginResult("));
        return uid;
    }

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
        String url = shadowOf(web).getLastLoadedUrl();
        System.out.println("URL " + url);
        // As a browser does, characters a URL may not hold (the query is sent unencoded) are percent-encoded.
        URL u = new URL(url);
        URL encoded = new java.net.URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toURL();
        HttpURLConnection c = (HttpURLConnection) new URL(encoded.toURI().toASCIIString()).openConnection();
        String page;
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            page = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        Object bridge = shadowOf(web).getJavascriptInterface("androidjs");
        Method messages = bridge.getClass().getMethod("messages", String.class);
        Matcher m = BRIDGE_CALL.matcher(page);
        while (m.find()) {
            messages.invoke(bridge, "{\"action\":\"" + m.group(1) + "\",\"message\":\"" + m.group(2) + "\"}");
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Lets the order polling's clock run on by one period (30 s). */
    static void nextPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }
}
