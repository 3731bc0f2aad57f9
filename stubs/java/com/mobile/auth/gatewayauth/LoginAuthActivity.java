// Stand-in for the Aliyun number-auth SDK's auth page activity (com.mobile.auth.gatewayauth, not served by any
// registry). The project only tests whether a Context is this page; the stand-in helper never starts it.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
