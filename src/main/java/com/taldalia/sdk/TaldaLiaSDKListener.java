package com.taldalia.sdk;

import com.taldalia.sdk.verify.UToken;

/**
 * What the game implements to hear the SDK's results (passed to TaldaLiaSDK.init). Called on the
 * main thread.
 */
public interface TaldaLiaSDKListener {

    /** Init, login failure, logout, pay and other status codes (1 = init success; see LeLanCode). */
    void onResult(int code, String msg);

    /** The fusion server accepted the channel login. */
    void onLoginResult(UToken token);

    /** The player switched account from inside the SDK: go back to the login state. */
    void onSwitchAccount();

    /** The answer to extendedFunctionInterface(code, ...); 8001 is a share result. */
    void onExtendedFunctionInterfaceResult(int code, boolean success, String data);

    /** The answer to queryAge: the age, or -1 when unknown. */
    void onQueryAgeResult(int age);

    /** The player completed real-name verification in the SDK. */
    void onRealNameResult(int age);

    /** A channel payment succeeded: {orderId, price, productId, productName}. */
    void onAdPayDataReport(String json);

    /** A channel account was registered: {code, type, uid}. */
    void onAdRegisterDataReport(String json);
}
