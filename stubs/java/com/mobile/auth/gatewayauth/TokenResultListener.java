// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served by any registry): the result
// callback of PhoneNumberAuthHelper. Both methods get a JSON string that model.TokenRet.fromJson reads.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
