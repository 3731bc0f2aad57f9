// Stand-in for the SDK's scan/QR login: the QR-login websocket (LELAN_QR_SOCKET_URL), the scan-login endpoint of
// the API host and the QR images of the clear host; test code.
package com.taldalia.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Codes: a QR text is Base64 of {"qrcode_id","type":"scan_login","ts"[,"sdk_ver"]}. A websocket client is sent
 * connectSuccess on open, answers with its encrypted getQrCode request and gets showQrCode with the image URL
 * (/qrcode/&lt;id&gt;.png on the clear host, a real QR of the code's text). A logged-in device that scans it posts
 * /sdk/scan/login: scan_connect, then scan_success (or the client's scan_sunccess, possibly from another account
 * of the device that sent scan_connect); then, or when a test calls confirm, the showing client gets qrcodeAuthLogin with the login data of the scanning account.
 * Frames other than "Heartbeat" are Base64 of {"action","data"}. Codes: 2501 unknown code, 2502 expired,
 * 2503 scanned by another account.
 */
final class QrLogin {

    static final class Code {
        String id;
        String content;
        String state = "issued";
        String uid;
        String devStr = "";
        String scannerDev;
        long created = Api.now();
        WebSocket conn;
    }

    private static final Map<String, Code> CODES = new LinkedHashMap<>();
    private static int seq;
    private static final long LIFETIME = 600;

    private QrLogin() {
    }

    static void reset() {
        CODES.clear();
    }

    static void register(Http.Routes api, Http.Routes plain) {
        api.add("/sdk/scan/login", QrLogin::scanLogin);
        plain.add("/qrcode/*", req -> {
            String id = req.path.substring("/qrcode/".length()).replace(".png", "");
            Code c = CODES.get(id);
            return c == null ? new Http.Reply(404, "text/plain", new byte[0]) : new Http.Reply(200, "image/png", png(c.content));
        });
    }

    static Code issue(boolean withSdkVer, WebSocket conn) {
        Code c = new Code();
        c.id = "QR" + Api.now() + String.format("%03d", ++seq % 1000);
        JsonObject o = Api.obj("qrcode_id", c.id, "type", "scan_login", "ts", String.valueOf(c.created));
        if (withSdkVer) {
            o.addProperty("sdk_ver", "6.8.4");
        }
        c.content = Crypto.b64(Http.GSON.toJson(o));
        c.conn = conn;
        CODES.put(c.id, c);
        return c;
    }

    /** By id, by QR text, or by the qrcode_id inside a QR text (Base64 JSON, or the JSON itself). */
    static Code find(String s) {
        if (s == null) {
            return null;
        }
        Code c = CODES.get(s);
        if (c != null) {
            return c;
        }
        for (Code x : CODES.values()) {
            if (x.content.equals(s.trim())) {
                return x;
            }
        }
        for (String text : new String[]{s, decode(s)}) {
            try {
                String id = JsonParser.parseString(text).getAsJsonObject().get("qrcode_id").getAsString();
                return CODES.get(id);
            } catch (Exception ignored) {
                // not this form
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return new String(Crypto.b64decode(s), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static List<String> shownIds() {
        List<String> l = new ArrayList<>();
        for (Code c : CODES.values()) {
            if (c.conn != null) {
                l.add(c.id);
            }
        }
        return l;
    }

    static boolean confirm(String id, String uid) {
        Code c = find(id);
        AccountArea.Account a = AccountArea.BY_UID.get(uid);
        if (c == null || a == null || c.conn == null || !c.conn.isOpen()) {
            return false;
        }
        c.uid = uid;
        c.state = "confirmed";
        send(c.conn, "qrcodeAuthLogin", AccountArea.loginData(a, true));
        return true;
    }

    static boolean fail(String id) {
        Code c = find(id);
        if (c == null || c.conn == null || !c.conn.isOpen()) {
            return false;
        }
        c.state = "cancelled";
        send(c.conn, "error", Api.obj("message", "QR login failed"));
        return true;
    }

    private static Object scanLogin(Http.Req req) {
        Object o = AccountArea.auth(req);
        if (!(o instanceof AccountArea.Account)) {
            return o;
        }
        AccountArea.Account a = (AccountArea.Account) o;
        Code c = find(req.p("qrcode_content"));
        if (c == null) {
            return Api.err(2501, "QR code unknown");
        }
        if (Api.now() - c.created > LIFETIME || "confirmed".equals(c.state) || "cancelled".equals(c.state)) {
            return Api.err(2502, "QR code expired");
        }
        // the scanning device may confirm with another of its accounts (the switch screen); another device may not
        if (c.uid != null && !c.uid.equals(a.uid) && (c.scannerDev == null || !c.scannerDev.equals(req.p("dev_str")))) {
            return Api.err(2503, "QR code scanned by another account");
        }
        String status = req.p("scan_status");
        if ("scan_connect".equals(status)) {
            c.uid = a.uid;
            c.scannerDev = req.p("dev_str");
            c.state = "scan_connect";
            return Api.env(0, "scanned, confirm on this device", null);
        }
        if ("scan_success".equals(status) || "scan_sunccess".equals(status)) {
            c.uid = a.uid;
            c.state = "scan_success";
            if (c.conn != null && c.conn.isOpen()) {
                confirm(c.id, a.uid);
            }
            return Api.env(0, "login confirmed", null);
        }
        if ("scan_cancel".equals(status)) {
            c.state = "cancelled";
            if (c.conn != null && c.conn.isOpen()) {
                send(c.conn, "error", Api.obj("message", "cancelled"));
            }
            return Api.env(0, "cancelled", null);
        }
        return Api.err(1000, "scan_status unknown");
    }

    static byte[] png(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(WebSocket conn, String action, JsonObject data) {
        JsonObject frame = Api.obj("action", action, "data", data == null ? new JsonObject() : data);
        conn.send(Crypto.b64(Crypto.asciiJson(Http.GSON.toJson(frame))));
    }

    /** The websocket server; answers pings (connection-lost timeout 30 s) and sends "Heartbeat" every 10 s. */
    static final class Socket extends WebSocketServer {
        private final CountDownLatch started = new CountDownLatch(1);
        private final Timer heartbeat = new Timer("standin-qr-heartbeat", true);
        private volatile Exception startError;

        Socket(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
            setConnectionLostTimeout(30);
        }

        void startAndWait() throws Exception {
            start();
            if (!started.await(10, TimeUnit.SECONDS) || startError != null) {
                throw new IllegalStateException("QR websocket did not start: " + startError, startError);
            }
            heartbeat.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (WebSocket c : getConnections()) {
                        if (c.isOpen()) {
                            c.send("Heartbeat");
                        }
                    }
                }
            }, 10000, 10000);
        }

        @Override
        public void stop(int timeout) throws InterruptedException {
            heartbeat.cancel();
            super.stop(timeout);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            send(conn, "connectSuccess", null);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (StandInServer.LOCK) {
                for (Code c : CODES.values()) {
                    if (c.conn == conn && "issued".equals(c.state)) {
                        c.state = "cancelled";
                    }
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if ("Heartbeat".equals(message)) {
                return;
            }
            synchronized (StandInServer.LOCK) {
                try {
                    JsonObject wrap = JsonParser.parseString(decode(message)).getAsJsonObject();
                    String inner = new String(Crypto.b64decode(Crypto.rsaDecrypt(wrap.get("encrypt_params").getAsString())),
                            StandardCharsets.UTF_8);
                    JsonObject req = JsonParser.parseString(inner).getAsJsonObject();
                    if (!"getQrCode".equals(req.has("action") ? req.get("action").getAsString() : "")) {
                        send(conn, "error", Api.obj("message", "unknown action"));
                        return;
                    }
                    Code c = issue(true, conn);
                    c.devStr = req.has("dev_str") ? req.get("dev_str").getAsString() : "";
                    send(conn, "showQrCode", Api.obj("qrcode_img", StandInServer.plainBase() + "/qrcode/" + c.id + ".png",
                            "qrcode_id", c.id, "expire", 30));
                } catch (Exception e) {
                    StandInServer.log("QR websocket frame failed: " + e);
                    send(conn, "error", Api.obj("message", "bad request"));
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            StandInServer.log("QR websocket failed: " + ex);
            if (conn == null) {
                startError = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
