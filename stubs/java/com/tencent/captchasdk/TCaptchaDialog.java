// Stand-in for the Tencent captcha SDK's com.tencent.captchasdk.TCaptchaDialog (not served by any registry).
// The project keeps it only as a field it dismisses; the captcha itself runs in the project's CaptchaActivity.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;

public class TCaptchaDialog extends Dialog {

    /**
     * This stub builds only a plain empty dialog. The Tencent captcha SDK's dialog loads the
     * captcha page and reports the result to a verify listener.
     */
    public TCaptchaDialog(Context context) {
        super(context);
    }
}
