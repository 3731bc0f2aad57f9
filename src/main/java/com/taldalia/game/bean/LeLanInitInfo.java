/*
 * Holds one init-configuration response: a numeric code, a message, a result flag, and many string
 * switches that mostly default to "hidden", "gentle" or an empty string. An instance is filled
 * either by the all-arguments constructor, which overwrites every field, or by the no-argument
 * constructor followed by setters, which leave untouched fields at their declared defaults.
 * Callers read the values back through getters that return the stored field as is. The one
 * exception is getLelanOneKeyLogin, which asks the shared RhSettingUtil singleton first and lets
 * its ali_status replace the stored value whenever that singleton holds data.
 */
package com.taldalia.game.bean;

import com.taldalia.game.utils.RhSettingUtil;

import java.util.List;

/**
 * A plain mutable holder with no synchronization, so an instance shared across threads needs
 * outside coordination. Setters exist for only some fields. Fields such as lelanIsForceUp,
 * lelanDownLoadUrl, lelanVisitor, lelanTS and lelanProtocolbeans can be assigned in the shown code
 * only by the all-arguments constructor.
 */
public class LeLanInitInfo {
    /**
     * Left at the int default 0 unless the long constructor or setCode assigns it.
     */
    private int code;
    /**
     * Starts as an empty string rather than null, so a no-argument instance gives callers a
     * non-null message until setMessage or the long constructor replaces it, possibly with null.
     */
    private String message = "";
    /**
     * Defaults to false, so a freshly built no-argument instance reads as an unsuccessful result.
     */
    private boolean result;
    //App Logo
    private String lelanLogo = "hidden";
    //漂浮按钮显隐状态 display/hidden
    private String lelanSuspension = "hidden";
    //用户使用协议
    private String leLanUserProtocol = "hidden";
    //帮助中心按钮
    private String leLanHelp = "hidden";
    //实名认证按钮模式
    private String leLanCardauthname = "hidden";
    //注册页--实名制验证模式
    private String leLanAuthName = "gentle";
    //支付页--实名制验证模式
    private String leLanAuthPay = "gentle";
    //注册页--绑定手机模式
    private String leLanBindPhone = "gentle";
    //当前账号注册
    private String leLanAccountReg = "hidden";
    //支付警告界面
    private String leLanPayWarning = "hidden";
    //是否开启首页
    private String leLanFirstPage = "hidden";
    //维护提醒
    private String leLanMainTain = "account_reg";
    //公告开关
    private String leLanNotice = "hidden";
    //维护简介
    private String leLanMainTainBrief = "hidden";
    //公告简介
    private String leLanNoticeBrief = "";
    //客服QQ
    private String leLanKfQQNumber = "";
    //无码维护简介
    private String leLanNoCodeBrief = "";
    //是否开启一键登录
    private String lelanOneKeyLogin = "";
    //是否强制更新 display/hidden
    private String lelanIsForceUp = "hidden";
    //更新链接
    private String lelanDownLoadUrl = "";
    //更新备注
    private String lelanUpMemo = "";
    //是否开启游客登录
    private String lelanVisitor = "hidden";
    //游客是否可以支付 display/hidden
    private String lelanVisitorPay = "hidden";
    //游客游戏时长
    private String lelanVisitorDuration = "0";
    //防沉迷提醒时长
    private int lelanNonageDuration = 0;
    //防沉迷登录时间开始
    private String lelanNonage_time_st;
    //防沉迷登录时间结束
    private String lelanNonage_time_end;
    //成人模式 display/hidden
    private String lelanAdult = "hidden";
    //滑动验证 display/hidden
    private String lelanCaptcha = "hidden";
    //普通验证码登录
    private String lelanCaptchaCommon = "hidden";
    //开启微信登录
    private String lelanWechatAuth = "hidden";
    //开启QQ登录
    private String lelanQqAuth = "hidden";
    //绑定手机提示页
    private String lelanBindPhoneGift = "hidden";
    //认证时长
    private String lelanAuthNameDuration = "0";
    //激活码
    private String lelanActiveCode = "0";
    //内部体验服线上配置 display/hidden
    private String lelanInternalExperience = "hidden";
    //协议版本
    private String lelanProtocolVersion = "";
    //支付SDK
    private String lelanPaySdk = "";
    //法律协议
    private String lelanLegalAgreement = "hidden";
    //是否开启二维码扫码登录
    private String lelanQrcodeAuthLogin = "hidden";
    //Randstr
    private String lelanRandStr = "";
    //时间戳
    private String lelanTS;
    //协议数组
    private List<ProtocolBean> lelanProtocolbeans;
    //默认帮助链接
    private String lelanDefaultHelpLink;


    /**
     * Returns the raw code with no interpretation; 0 can mean either an unset value or a real zero
     * from the sender.
     */
    public int getCode() {
        return code;
    }

    public String getLeLanAccountReg() {
        return leLanAccountReg;
    }

    public String getLeLanAuthName() {
        return leLanAuthName;
    }

    public String getLeLanAuthPay() {
        return leLanAuthPay;
    }

    public String getLeLanBindPhone() {
        return leLanBindPhone;
    }

    public String getLeLanCardauthname() {
        return leLanCardauthname;
    }

    public String getLeLanFirstPage() {
        return leLanFirstPage;
    }

    public String getLeLanHelp() {
        return leLanHelp;
    }

    public String getLeLanKfQQNumber() {
        return leLanKfQQNumber;
    }

    public String getLeLanMainTain() {
        return leLanMainTain;
    }

    public String getLeLanMainTainBrief() {
        return leLanMainTainBrief;
    }

    public String getLeLanNoCodeBrief() {
        return leLanNoCodeBrief;
    }

    public String getLeLanNotice() {
        return leLanNotice;
    }

    public String getLeLanNoticeBrief() {
        return leLanNoticeBrief;
    }

    public String getLeLanPayWarning() {
        return leLanPayWarning;
    }

    public String getLeLanUserProtocol() {
        return leLanUserProtocol;
    }

    public String getLelanActiveCode() {
        return lelanActiveCode;
    }

    public String getLelanAdult() {
        return lelanAdult;
    }

    public String getLelanAuthNameDuration() {
        return lelanAuthNameDuration;
    }

    public String getLelanBindPhoneGift() {
        return lelanBindPhoneGift;
    }

    public String getLelanCaptcha() {
        return lelanCaptcha;
    }

    public String getLelanCaptchaCommon() {
        return lelanCaptchaCommon;
    }

    /**
     * May return null. This field has no declared default and no setter, so only the long
     * constructor can give it a value.
     */
    public String getLelanDefaultHelpLink() {
        return lelanDefaultHelpLink;
    }

    public String getLelanDownLoadUrl() {
        return lelanDownLoadUrl;
    }

    public String getLelanInternalExperience() {
        return lelanInternalExperience;
    }

    /**
     * Returns the stored flag without consulting RhSettingUtil. On a no-argument instance it stays
     * "hidden", because no setter exists for it.
     */
    public String getLelanIsForceUp() {
        return lelanIsForceUp;
    }

    public String getLelanLegalAgreement() {
        return lelanLegalAgreement;
    }

    public String getLelanLogo() {
        return lelanLogo;
    }

    /**
     * Unlike the other duration-like fields, which are Strings ("0" by default), this one is an
     * int defaulting to 0. Callers must not treat it as text.
     */
    public int getLelanNonageDuration() {
        return lelanNonageDuration;
    }

    /**
     * Can be null, since the field has no initializer and is set only through the long
     * constructor. Check before parsing it as a time.
     */
    public String getLelanNonage_time_end() {
        return lelanNonage_time_end;
    }

    /**
     * Same null case as the end time: both bounds come only from the long constructor.
     */
    public String getLelanNonage_time_st() {
        return lelanNonage_time_st;
    }

    /**
     * Unlike the other getters, the result here depends on global state as well as this object. If
     * RhSettingUtil holds a bean with non-null data, ali_status decides the answer and the stored
     * lelanOneKeyLogin is ignored. For example, ali_status 1 gives "display", and ali_status 0
     * gives "hidden" even if the field was set to "display".
     */
    public String getLelanOneKeyLogin() {
        //有后台配置时以ali_status为准
        if (RhSettingUtil.getInstance().getBean() != null && RhSettingUtil.getInstance().getBean().getData() != null) {
            // Only the exact value 1 turns the feature on. Every other status, including 2 or a
            // negative number, falls through to "hidden".
            if (RhSettingUtil.getInstance().getBean().getData().getAli_status() == 1) {
                // Returned as a literal, so this branch always yields one of the two
                // display/hidden words used by the other switch fields.
                return "display";
            } else {
                return "hidden";
            }
        }
        // Reached only when RhSettingUtil has no bean or the bean has no data. The stored default
        // here is an empty string, not "hidden", so a no-argument instance returns "" unless
        // setLelanOneKeyLogin or the long constructor supplied a value.
        return lelanOneKeyLogin;
    }

    public String getLelanPaySdk() {
        return lelanPaySdk;
    }

    public String getLelanProtocolVersion() {
        return lelanProtocolVersion;
    }

    /**
     * Returns the field reference itself, which may be null because the field has no initializer.
     * Changes a caller makes to the returned list show up in this object.
     */
    public List<ProtocolBean> getLelanProtocolbeans() {
        return lelanProtocolbeans;
    }

    public String getLelanQqAuth() {
        return lelanQqAuth;
    }

    public String getLelanQrcodeAuthLogin() {
        return lelanQrcodeAuthLogin;
    }

    public String getLelanRandStr() {
        return lelanRandStr;
    }

    public String getLelanSuspension() {
        return lelanSuspension;
    }

    /**
     * Null unless the long constructor supplied it; there is no setter and no default.
     */
    public String getLelanTS() {
        return lelanTS;
    }

    public String getLelanUpMemo() {
        return lelanUpMemo;
    }

    public String getLelanVisitor() {
        return lelanVisitor;
    }

    public String getLelanVisitorDuration() {
        return lelanVisitorDuration;
    }

    public String getLelanVisitorPay() {
        return lelanVisitorPay;
    }

    public String getLelanWechatAuth() {
        return lelanWechatAuth;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Boolean getter uses the "is" prefix, which matters to any bean-style property reader
     * matching on accessor names.
     */
    public boolean isResult() {
        return result;
    }

    /**
     * Setters store the argument unchecked, so null or an unexpected word such as "show" replaces
     * the default and is returned verbatim by the matching getter.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setLeLanAccountReg(String leLanAccountReg) {
        this.leLanAccountReg = leLanAccountReg;
    }

    public void setLeLanAuthName(String leLanAuthName) {
        this.leLanAuthName = leLanAuthName;
    }

    public void setLeLanAuthPay(String leLanAuthPay) {
        this.leLanAuthPay = leLanAuthPay;
    }

    public void setLeLanBindPhone(String leLanBindPhone) {
        this.leLanBindPhone = leLanBindPhone;
    }

    public void setLeLanCardauthname(String leLanCardauthname) {
        this.leLanCardauthname = leLanCardauthname;
    }

    public void setLeLanFirstPage(String leLanFirstPage) {
        this.leLanFirstPage = leLanFirstPage;
    }

    public void setLeLanHelp(String leLanHelp) {
        this.leLanHelp = leLanHelp;
    }

    public void setLeLanKfQQNumber(String leLanKfQQNumber) {
        this.leLanKfQQNumber = leLanKfQQNumber;
    }

    public void setLeLanMainTain(String leLanMainTain) {
        this.leLanMainTain = leLanMainTain;
    }

    public void setLeLanMainTainBrief(String leLanMainTainBrief) {
        this.leLanMainTainBrief = leLanMainTainBrief;
    }

    public void setLeLanNoCodeBrief(String leLanNoCodeBrief) {
        this.leLanNoCodeBrief = leLanNoCodeBrief;
    }

    public void setLeLanNotice(String leLanNotice) {
        this.leLanNotice = leLanNotice;
    }

    public void setLeLanNoticeBrief(String leLanNoticeBrief) {
        this.leLanNoticeBrief = leLanNoticeBrief;
    }

    public void setLeLanPayWarning(String leLanPayWarning) {
        this.leLanPayWarning = leLanPayWarning;
    }

    public void setLeLanUserProtocol(String leLanUserProtocol) {
        this.leLanUserProtocol = leLanUserProtocol;
    }

    public void setLelanActiveCode(String lelanActiveCode) {
        this.lelanActiveCode = lelanActiveCode;
    }

    public void setLelanCaptcha(String lelanCaptcha) {
        this.lelanCaptcha = lelanCaptcha;
    }

    public void setLelanCaptchaCommon(String lelanCaptchaCommon) {
        this.lelanCaptchaCommon = lelanCaptchaCommon;
    }

    public void setLelanInternalExperience(String lelanInternalExperience) {
        this.lelanInternalExperience = lelanInternalExperience;
    }

    public void setLelanLogo(String lelanLogo) {
        this.lelanLogo = lelanLogo;
    }

    public void setLelanNonageDuration(int lelanNonageDuration) {
        this.lelanNonageDuration = lelanNonageDuration;
    }

    /**
     * The value stored here is visible through getLelanOneKeyLogin only while RhSettingUtil has no
     * bean data. Once that data exists, ali_status overrides it.
     */
    public void setLelanOneKeyLogin(String lelanOneKeyLogin) {
        this.lelanOneKeyLogin = lelanOneKeyLogin;
    }

    public void setLelanQqAuth(String lelanQqAuth) {
        this.lelanQqAuth = lelanQqAuth;
    }

    public void setLelanRandStr(String lelanRandStr) {
        this.lelanRandStr = lelanRandStr;
    }

    public void setLelanSuspension(String lelanSuspension) {
        this.lelanSuspension = lelanSuspension;
    }

    public void setLelanWechatAuth(String lelanWechatAuth) {
        this.lelanWechatAuth = lelanWechatAuth;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only flips the flag; code and message are not adjusted to match, so callers set all three
     * when describing a response.
     */
    public void setResult(boolean result) {
        this.result = result;
    }


    /**
     * Builds the text by plain string concatenation, printing the stored lelanOneKeyLogin rather
     * than the RhSettingUtil-derived value the getter would return. The int lelanNonageDuration
     * and the list lelanProtocolbeans are wrapped in quotes like strings. A null field prints as
     * the word null, and the list prints through its own toString.
     */
    @Override
    public String toString() {
        return "LeLanInitInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                ", lelanLogo='" + lelanLogo + '\'' +
                ", lelanSuspension='" + lelanSuspension + '\'' +
                ", leLanUserProtocol='" + leLanUserProtocol + '\'' +
                ", leLanAuthName='" + leLanAuthName + '\'' +
                ", leLanAuthPay='" + leLanAuthPay + '\'' +
                ", leLanBindPhone='" + leLanBindPhone + '\'' +
                ", leLanAccountReg='" + leLanAccountReg + '\'' +
                ", leLanPayWarning='" + leLanPayWarning + '\'' +
                ", leLanFirstPage='" + leLanFirstPage + '\'' +
                ", leLanMainTain='" + leLanMainTain + '\'' +
                ", leLanNotice='" + leLanNotice + '\'' +
                ", leLanMainTainBrief='" + leLanMainTainBrief + '\'' +
                ", leLanNoticeBrief='" + leLanNoticeBrief + '\'' +
                ", leLanKfQQNumber='" + leLanKfQQNumber + '\'' +
                ", leLanNoCodeBrief='" + leLanNoCodeBrief + '\'' +
                ", lelanOneKeyLogin='" + lelanOneKeyLogin + '\'' +
                ", lelanIsForceUp='" + lelanIsForceUp + '\'' +
                ", lelanDownLoadUrl='" + lelanDownLoadUrl + '\'' +
                ", lelanUpMemo='" + lelanUpMemo + '\'' +
                ", lelanVisitor='" + lelanVisitor + '\'' +
                ", lelanVisitorPay='" + lelanVisitorPay + '\'' +
                ", lelanVisitorDuration='" + lelanVisitorDuration + '\'' +
                ", lelanNonageDuration='" + lelanNonageDuration + '\'' +
                ", lelanNonage_time_st='" + lelanNonage_time_st + '\'' +
                ", lelanNonage_time_end='" + lelanNonage_time_end + '\'' +
                ", lelanAdult='" + lelanAdult + '\'' +
                ", lelanCaptcha='" + lelanCaptcha + '\'' +
                ", lelanCaptchaCommon='" + lelanCaptchaCommon + '\'' +
                ", lelanWechatAuth='" + lelanWechatAuth + '\'' +
                ", lelanQqAuth='" + lelanQqAuth + '\'' +
                ", lelanBindPhoneGift='" + lelanBindPhoneGift + '\'' +
                ", lelanAuthNameDuration='" + lelanAuthNameDuration + '\'' +
                ", lelanActiveCode='" + lelanActiveCode + '\'' +
                ", lelanInternalExperience='" + lelanInternalExperience + '\'' +
                ", lelanProtocolVersion='" + lelanProtocolVersion + '\'' +
                ", lelanPaySdk='" + lelanPaySdk + '\'' +
                ", lelanTS='" + lelanTS + '\'' +
                ", lelanProtocolbeans='" + lelanProtocolbeans + '\'' +
                ", lelanDefaultHelpLink='" + lelanDefaultHelpLink + '\'' +
                ", lelanLegalAgreement='" + lelanLegalAgreement + '\'' +
                ", lelanQrcodeAuthLogin='" + lelanQrcodeAuthLogin + '\'' +
                ", lelanRandStr='" + lelanRandStr + '\'' +
                '}';
    }

    /**
     * Assigns every field from its parameter, so each declared default ("hidden", "gentle", "") is
     * replaced. Passing null leaves that field null, not at its default. Almost all parameters are
     * Strings placed by position, and the tail order differs from field declaration order
     * (lelanTS, lelanProtocolbeans and lelanDefaultHelpLink come before lelanLegalAgreement). Two
     * swapped arguments still compile and silently land in the wrong fields.
     */
    public LeLanInitInfo(int code, String message, boolean result, String lelanLogo, String lelanSuspension, String leLanUserProtocol, String leLanHelp, String leLanCardauthname, String leLanAuthName, String leLanAuthPay, String leLanBindPhone, String leLanAccountReg, String leLanPayWarning, String leLanFirstPage, String leLanMainTain, String leLanNotice, String leLanMainTainBrief, String leLanNoticeBrief, String leLanKfQQNumber, String leLanNoCodeBrief, String lelanOneKeyLogin, String lelanIsForceUp, String lelanDownLoadUrl, String lelanUpMemo, String lelanVisitor, String lelanVisitorPay, String lelanVisitorDuration, int lelanNonageDuration, String lelanNonage_time_st, String lelanNonage_time_end, String lelanAdult, String lelanCaptcha, String lelanCaptchaCommon, String lelanWechatAuth, String lelanQqAuth, String lelanBindPhoneGift, String lelanAuthNameDuration, String lelanActiveCode, String lelanInternalExperience, String lelanProtocolVersion, String lelanPaySdk, String lelanTS, List<ProtocolBean> lelanProtocolbeans, String lelanDefaultHelpLink, String lelanLegalAgreement, String lelanQrcodeAuthLogin, String lelanRandStr) {
        this.code = code;
        this.message = message;
        this.result = result;
        this.lelanLogo = lelanLogo;
        this.lelanSuspension = lelanSuspension;
        this.leLanUserProtocol = leLanUserProtocol;
        this.leLanHelp = leLanHelp;
        this.leLanCardauthname = leLanCardauthname;
        this.leLanAuthName = leLanAuthName;
        this.leLanAuthPay = leLanAuthPay;
        this.leLanBindPhone = leLanBindPhone;
        this.leLanAccountReg = leLanAccountReg;
        this.leLanPayWarning = leLanPayWarning;
        this.leLanFirstPage = leLanFirstPage;
        this.leLanMainTain = leLanMainTain;
        this.leLanNotice = leLanNotice;
        this.leLanMainTainBrief = leLanMainTainBrief;
        this.leLanNoticeBrief = leLanNoticeBrief;
        this.leLanKfQQNumber = leLanKfQQNumber;
        this.leLanNoCodeBrief = leLanNoCodeBrief;
        this.lelanOneKeyLogin = lelanOneKeyLogin;
        this.lelanIsForceUp = lelanIsForceUp;
        this.lelanDownLoadUrl = lelanDownLoadUrl;
        this.lelanUpMemo = lelanUpMemo;
        this.lelanVisitor = lelanVisitor;
        this.lelanVisitorPay = lelanVisitorPay;
        this.lelanVisitorDuration = lelanVisitorDuration;
        // The only int among the switch-like values, taken directly. A negative or zero duration
        // is stored unchanged, with no range check.
        this.lelanNonageDuration = lelanNonageDuration;
        this.lelanNonage_time_st = lelanNonage_time_st;
        this.lelanNonage_time_end = lelanNonage_time_end;
        this.lelanAdult = lelanAdult;
        this.lelanCaptcha = lelanCaptcha;
        this.lelanCaptchaCommon = lelanCaptchaCommon;
        this.lelanWechatAuth = lelanWechatAuth;
        this.lelanQqAuth = lelanQqAuth;
        this.lelanBindPhoneGift = lelanBindPhoneGift;
        this.lelanAuthNameDuration = lelanAuthNameDuration;
        this.lelanActiveCode = lelanActiveCode;
        this.lelanInternalExperience = lelanInternalExperience;
        this.lelanProtocolVersion = lelanProtocolVersion;
        this.lelanPaySdk = lelanPaySdk;
        this.lelanTS = lelanTS;
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // up through getLelanProtocolbeans.
        this.lelanProtocolbeans = lelanProtocolbeans;
        this.lelanDefaultHelpLink = lelanDefaultHelpLink;
        this.lelanLegalAgreement = lelanLegalAgreement;
        this.lelanQrcodeAuthLogin = lelanQrcodeAuthLogin;
        this.lelanRandStr = lelanRandStr;
    }

    /**
     * Keeps every field initializer, so each switch starts at its declared default. For example,
     * leLanAuthName is "gentle", leLanMainTain is "account_reg" and lelanVisitorDuration is "0".
     * code stays 0, result stays false, and the uninitialized fields stay null.
     */
    public LeLanInitInfo() {

    }
}
