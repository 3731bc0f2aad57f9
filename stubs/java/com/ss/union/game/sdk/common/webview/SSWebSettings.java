// Stand-in for the ss.union game SDK (not served): common WebView setup.
package com.ss.union.game.sdk.common.webview;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SSWebSettings {
    private final Activity activity;
    private boolean hardwareAcceleration;

    private SSWebSettings(Activity activity) {
        this.activity = activity;
    }

    public static SSWebSettings with(Activity activity) {
        return new SSWebSettings(activity);
    }

    public SSWebSettings enableHardwareAcceleration(boolean enable) {
        this.hardwareAcceleration = enable;
        return this;
    }

    /** Script and DOM storage on (the cash desk is a web page), plus the chosen layer type. */
    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (hardwareAcceleration && activity != null && activity.getWindow() != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        webView.setLayerType(hardwareAcceleration ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }
}
