/*
 * Plain holder that FuseShareSDK.initSDK fills from the server reply and that fuseShare reads for
 * its status check.
 */
package com.taldalia.fesushare.base;

/**
 * The share config the fusion server gives this package: status 1 = sharing on, 0 = off; qrcode =
 * the URL of the package's download QR code, for share pictures.
 */
public class ShareConfigData {

    private int status;
    /**
     * Starts empty rather than null, so a config built from a reply without data still has a
     * non-null qrcode.
     */
    private String qrcode = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    @Override
    public String toString() {
        return "ShareConfigData{status=" + status + ", qrcode=" + qrcode + "}";
    }
}
