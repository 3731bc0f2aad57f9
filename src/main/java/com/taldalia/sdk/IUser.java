/*
 * Contract for the user plugin, which runs the channel account flow. TaldaLiaSDK forwards login,
 * logout, switching, exit, role data and queries to it, after checking that the plugin exists. The
 * plugin reports back through TaldaLiaSDK's result methods, such as onLoginResult, onSwitchAccount
 * and onQueryAgeResult.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The user (account) plugin. Its class is named in the channel config key TALDALIA_PLUGIN_USER
 * and has a constructor taking the game Activity.
 */
public interface IUser {

    boolean isSupportMethod(String methodName);

    void exit();

    void login();

    void loginCustom(String customData);

    void logout();

    void postGiftCode(String code);

    void queryAntiAddiction();

    void queryProducts();

    /**
     * The value is returned unchanged by TaldaLiaSDK.showAccountCenter to the game.
     */
    boolean showAccountCenter();

    void submitExtraData(UserExtraData extraData);

    void extEventFunc(String eventData);

    void switchLogin();

    void realNameRegister();

    String querySwitchStatus(JSONObject params);

    void queryAge(int param);

    void SpecialPrivilegeDetection(int param);

    void queryBindPhone(int param);

    void userExtraMethodEntrance(int code);

    void realName();

    void scanningFunction(Context context, String msg);

    /**
     * TaldaLiaSDK raises event 991011 with the same code and msg before calling this.
     */
    void extendedFunctionInterface(Context context, int code, String msg);

    String parameterObtainInterface(Context context, int code, String msg);

    String getChannelDealer(Context context);

    String getADParams(Context context);

    String getCurrChannel(Context context);

    String getSubChannel(Context context);
}
