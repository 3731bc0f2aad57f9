/*
 * A process-wide holder for the share config JSON: one side sets it, any side reads it. Null is
 * stored as an empty string, so the getter never returns null.
 */
package com.taldalia.sdk.extension.plugin.data;

/**
 * Data the plugins hand to the middle layer: the share config {status, qrcode} from share init.
 */
public class MidData {

    private static volatile String shareData = "";

    public static void setShareData(String json) {
        shareData = json == null ? "" : json;
    }

    public static String getShareData() {
        return shareData;
    }
}
