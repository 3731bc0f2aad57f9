// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served by any registry): clicks on the
// controls of the auth page, keyed by code, with a JSON string of details.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
