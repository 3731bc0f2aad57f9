/*
 * Turns the raw response text of an API call into a parsed object by comparing the action string
 * with the UrlConstants action names and calling the matching ResponseParser method. Many
 * login-style actions share parseLoginData: WeChat, QQ, TapTap, account, bound-account, one-key
 * and phone login, plus one-key binding. Both reset-password actions share parseResetPwd. An
 * action that matches no branch falls through to parseAllbackInfo. An exception raised while
 * matching or parsing is logged and swallowed, and the caller then gets null.
 */
package com.taldalia.game.api;

import static com.taldalia.game.api.UrlConstants.*;

import com.taldalia.game.utils.log.LeLanLog;

public class ApiResponseFactory {
    public static int resultCode;
    public static String resultMessage;


    /**
     * Returns whatever the chosen parser builds, typed as Object, so callers must cast to the type
     * that parser produces for the given action. A null action makes action.equals throw
     * NullPointerException, and the catch below turns that into a null return. A null respose is
     * passed to the parser as it is.
     */
    public static Object parseResponse(String action, String respose) {
        // Starts as null so that when an exception is caught, null is what gets returned.
        Object result = null;
        try {
            // Matching is exact and case-sensitive via String.equals and runs top to bottom, so
            // the first constant that equals the action decides the parser.
            if (action.equals(ACTION_INIT)) {
                result = ResponseParser.parseInitInfo(respose);

            } else if (action.equals(ACTION_REGISTER)) {//注册
                result = ResponseParser.parseRegisterInfo(respose);
            } else if (action.equals(ACTION_PASSWORD_RESET)) { //重置密码（重置密码）
                // The raw response is logged before parsing, so it is still in the debug log if
                // the parser throws.
                LeLanLog.d("ACTION_PASSWORD_RESET result=" + respose);
                result = ResponseParser.parseResetPwd(respose);

            } else if (action.equals(ACTION_GET_ONLINE_TIME)) { //getOnlineTime
                LeLanLog.d("ACTION_GET_ONLINE_TIME initresult=" + respose);
                result = ResponseParser.parseSdkTime(respose);

            } else if (action.equals(ACTION_WECHAT_LOGIN)) { //微信登录
                LeLanLog.d("ACTION_WECHAT_LOGIN=" + respose);
                // WeChat, QQ, TapTap and the account and phone logins are all read by
                // parseLoginData, so a change to that parser affects every login route here.
                result = ResponseParser.parseLoginData(respose);

            } else if (action.equals(ACTION_QQ_LOGIN)) { //QQ登录
                LeLanLog.d("ACTION_QQ_LOGIN=" + respose);
                result = ResponseParser.parseLoginData(respose);

            } else if (action.equals(ACTION_TAP_LOGIN)) { //TAPTAP登录
                LeLanLog.d("ACTION_TAP_LOGIN=" + respose);
                result = ResponseParser.parseLoginData(respose);

            } else if (action.equals(ACTION_LOGIN)) { //账号登录
                LeLanLog.d("initresult=" + respose);
                result = ResponseParser.parseLoginData(respose);

            } else if (action.equals(ACTION_ACCOUNT_LOGIN)) { //绑定账号登录
                LeLanLog.d("initresult=" + respose);
                result = ResponseParser.parseLoginData(respose);

            } else if (action.equals(ACTION_ONE_KEY_TO_LOGIN)) {/*********************** 一键登录 ***********************/
                LeLanLog.d("ACTION_ONE_KEY_TO_LOGIN=" + respose);
                result = ResponseParser.parseLoginData(respose);
            } else if (action.equals(ACTION_PHONE_LOGIN)) {
                LeLanLog.d("initresult=" + respose);
                result = ResponseParser.parseLoginData(respose);
            } else if (action.equals(ACTION_REAL_NAME)) {//实名校验
                LeLanLog.d("initresult=" + respose);
                result = ResponseParser.parseRealName(respose);
            } else if (action.equals(ACTION_GET_AGE)) {//例行询问
                LeLanLog.d("ACTION_GET_AGE=" + respose);
                result = ResponseParser.parseAntiaddiction(respose);

            } else if (action.equals(ACTION_PAY_INIT)) {//PayInit
                result = ResponseParser.parseWebPayInit(respose);
            } else if (action.equals(ACTION_ACCOUNT_LOGIN)) {//绑定账号登录
                result = ResponseParser.parseLoginData(respose);
            } else if (action.equals(ACTION_REAL_NAME)) { //实名校验
                result = ResponseParser.parseRealName(respose);

            } else if (action.equals(ACTION_BIND_PHONE)) {//绑定手机号
                result = ResponseParser.parseBindPhone(respose);
            } else if (action.equals(ACTION_PHONE_BINDING)) {//绑定手机号
                result = ResponseParser.parseBindPhone(respose);
            } else if (action.equals(ACTION_ONE_KEY_BINDING)) {
                // One-key binding uses parseLoginData rather than parseBindPhone, so its result
                // has the login result's type, unlike the two phone-binding actions above it.
                result = ResponseParser.parseLoginData(respose);
            } else if (action.equals(ACTION_REFRESH_TOKEN)) {//刷新token
                result = ResponseParser.parseRefreshToken(respose);
            } else if (action.equals(ACTION_RESET_PASSWORD)) {//重置密码（修改密码）
                // Uses the same parser as ACTION_PASSWORD_RESET, so both reset flows give the same
                // result type.
                result = ResponseParser.parseResetPwd(respose);

            } else if (action.equals(ACTION_AUTHENTICATION)) {//获取新认证信息
                result = ResponseParser.parseAuthenticationInfo(respose);

            } else if (action.equals(ACTION_ANNOUNCEMENT)) {//获取系统公告
                result = ResponseParser.parseAnnouncement(respose);

            } else if (action.equals(ACTION_UPLOAD)) {//上传接口
                result = ResponseParser.parseUploadEx(respose);

            } else if (action.equals(ACTION_NUMBER_VERIFY)) {
                result = ResponseParser.parseNumberVerify(respose);

            } else if (action.equals(ACTION_SDK_CONFIG)) {
                result = ResponseParser.parseSdkConfig(respose);

            } else if (action.equals(ACTION_UPDATE)) {
                result = ResponseParser.parseUpdate(respose);

            } else if (action.equals(ACTION_ZFB_AUTH)) {
                result = ResponseParser.parseZfbAuthInfo(respose);

            } else if (action.equals(ACTION_ZFB_BINDING)) {
                result = ResponseParser.parseZfbBinding(respose);

            } else if (action.equals(ACTION_RED_ACT_STATUS)) {
                result = ResponseParser.parseRedActStatus(respose);

            } else if (action.equals(ACTION_SPHERE_MSG_STATUS)) {
                result = ResponseParser.parseSphereMsgStatus(respose);

            } else if (action.equals(ACTION_ACTIVE_CODE_STATUS)) {

                LeLanLog.d("active code result=" + respose);
                result = ResponseParser.parseActiveCodeStatus(respose);

            } else if (action.equals(ACTION_ACTIVE_CODE_LOGIN)) {

                result = ResponseParser.parseActiveCodeLoginStatus(respose);

            } else if (action.equals(ACTION_USER_PROTOCOL)) {

                result = ResponseParser.parseUserProtocol(respose);

            } else if (action.equals(ACTION_PAY_ORDER)) {
                result = ResponseParser.parsePayOrder(respose);
            } else if (action.equals(ACTION_DEVICE_ID)) {
                result = ResponseParser.parseDeviceId(respose);

            } else if (action.equals(UrlConstants.ACTION_SETTING_CONFIG)) {
                result = ResponseParser.parseSettingConfig(respose);

            } else if (action.equals(UrlConstants.ACTION_QR_CODE)) {
                result = ResponseParser.parseQrCodeInfo(respose);

            } else if (action.equals(UrlConstants.ACTION_START_ZONE)) {
                result = ResponseParser.parseStartZone(respose);

            } else if (action.equals(UrlConstants.ACTION_CHECK_STATUS)) {
                result = ResponseParser.parseCheckStatus(respose);

            } else if (action.equals(UrlConstants.ACTION_USER)) {
                result = ResponseParser.parseUser(respose);

            } else if (action.equals(UrlConstants.ACTION_REPORT)) {
                result = ResponseParser.parseReport(respose);

            } else if (action.equals(UrlConstants.ACTION_REPORT_ANALYSIS)) {
                result = ResponseParser.parseReportAnalysis(respose);

            } else if (action.equals(UrlConstants.ACTION_TIME_LIST)) {
                result = ResponseParser.parseTimeList(respose);

            } else  {
                LeLanLog.d("initresult=" + respose);
                result = ResponseParser.parseAllbackInfo(respose);
            }
        } catch (Exception e) {
            // Catching Exception also covers runtime errors from the parsers, such as
            // NullPointerException, not only JSON errors. The method never throws; it returns null
            // instead.
            LeLanLog.e("ApiResponseFactory dataProcess jsonException " + e);
            e.printStackTrace();
        }

        return result;
    }
}
