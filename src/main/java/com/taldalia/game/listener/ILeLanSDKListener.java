/*
 * Callbacks through which the channel reports each outcome to the host layer: init, login,
 * register, real-name, phone binding, payment, account switch, switch login, logout and exit. Most
 * of them carry a result code and a message, and login and payment also pass account or order
 * details.
 */
package com.taldalia.game.listener;

/**
 * Results of the channel (LeLanSDK) for the host layer.
 */
public interface ILeLanSDKListener {

    void onSwitch();

    void onLogout(int code, String msg);

    void onLoginSuccess(int code, String account, String time, String sign, String name, String extension);

    void onInitSuccess(int code, String msg);

    void onBindPhoneSuccess(int code, String msg);

    void exit(int code, String msg);

    void onPaySuccess(String orderId, int price, String proId, String proName);

    void onResult(int code, String msg);

    void onRegisterSuccess(int code, String type, String uid);

    void onRealNameSuccess(int code, String msg, int age);

    void onSwitchLoginSuccess(int code, String msg, String extra1, String extra2);
}
