/*
 * Logs each stage of a WebSocket connection through LeLanLog on top of java-websocket's client:
 * the open with the handshake's HTTP status, each text message, the close code and reason, and
 * errors. Subclasses add the behaviour and call these overrides.
 */
package com.taldalia.game.utils.socket;

import com.taldalia.game.utils.log.LeLanLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket client of the QR login page (RFC 6455). The page subclasses it and calls super in each
 * callback; these log the connection's course.
 */
public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    /**
     * Fixes the protocol draft to Draft_6455, so the handshake and framing follow RFC 6455.
     */
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // A null handshake logs just "onOpen" with nothing after it.
        LeLanLog.d(TAG, "onOpen " + (handshakedata == null ? "" : handshakedata.getHttpStatus() + " " + handshakedata.getHttpStatusMessage()));
    }

    @Override
    public void onMessage(String message) {
        LeLanLog.d(TAG, "onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LeLanLog.d(TAG, "onClose code=" + code + " reason=" + reason + " remote=" + remote);
    }

    @Override
    public void onError(Exception ex) {
        LeLanLog.e(TAG, "onError " + ex);
    }
}
