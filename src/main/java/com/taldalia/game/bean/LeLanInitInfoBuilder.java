/*
 * Gathers dozens of switches, texts and counts one value at a time, then hands them all at once to
 * the LeLanInitInfo constructor. Each setter stores its argument in the matching field and returns
 * the same builder, so calls chain in any order and a later call to the same setter overwrites an
 * earlier one. Fields left unset keep their declared defaults: many strings start as "hidden",
 * three start as "gentle", several texts start empty, the ints start at 0, the boolean at false,
 * and five references start as null. createLeLanInitInfo reads the fields as they stand when it is
 * called, so it belongs at the end of a chain.
 */
package com.taldalia.game.bean;

import java.util.List;

public class LeLanInitInfoBuilder {
    /**
     * Stays 0 unless setCode is called; code, message and result are the first three constructor
     * arguments, ahead of every switch.
     */
    private int    code;
    private String message              = "";//失败本地提示
    private String lelanLogo            = "hidden";//浮动logo 隐藏
    private String lelanSuspension      = "hidden";//浮动悬浮球 隐藏
    private String leLanUserProtocol    = "hidden";//显示用户协议 隐藏
    private String lelanHelp            = "hidden";//是否显示帮助链接 隐藏
    private String leLanAuthName        = "gentle";//显示实名制 温和
    private String leLanAuthPay         = "gentle";//实名购买支付 温和
    private String leLanBindPhone       = "gentle";//绑定手机号 温和
    private String leLanAccountReg      = "hidden";//是否直接进入注册 隐藏
    private String leLanPayWarning      = "hidden";//显示支付警告 隐藏
    private String leLanFirstPage       = "hidden";//一键登陆默认首页 隐藏
    /**
     * Unlike its neighbours, this default is "account_reg" rather than "hidden", so a build that
     * never calls setLeLanMainTain carries that value through.
     */
    private String leLanMainTain        = "account_reg";//维护
    private String leLanNotice          = "hidden";//显示公告 隐藏
    private String leLanMainTainBrief   = "hidden";//维护简介
    private String leLanNoticeBrief     = "";//公告简介
    private String leLanKfQQNumber      = "";//客服Q号码
    private String leLanNoCodeBrief     = "";//无激活码跳转链接
    private String leLanCardauthname    = "hidden";//实名制弹层 隐藏
    private String leLanOneKeyLogin     = "";//一键登录
    private String lelanIsForceUp       = "hidden";//是否升级
    private String lelanDownLoadUrl     = "";//升级链接
    private String lelanUpMemo          = "";//升级简介
    private String lelanVisitor         = "hidden";//是否使用游客模式
    private String lelanAdult           = "hidden";//是否需要验证年龄
    private String lelanVisitorPay      = "hidden";//游客模式是否可以支付
    /**
     * Kept as text, so the default is the string "0"; lelanNonageDuration below is a plain int,
     * and its setter takes an int to match.
     */
    private String lelanVisitorDuration = "0";// 时长
    private int    lelanNonageDuration  = 0;//时长
    /**
     * This field and the end field below have no initializer, so they reach the built object as
     * null unless their setters are called; they are set independently and not compared here.
     */
    private String lelanNonage_time_st;//未成年人 禁止开始时间
    private String lelanNonage_time_end;//未成年人 禁止结束时间
    private String lelanCaptcha         = "hidden";//验证码
    private String lelanCaptchaCommon   = "hidden";//验证码
    private String lelanWechatAuth      = "hidden";//是否微信登陆 默认不开放
    private String lelanQqAuth          = "hidden";//是否qq登陆 默认不开放
    private String lelanBindPhoneGift   = "hidden";//是否绑定手机号有礼物提示
    private String lelanAuthNameDuration= "0";//实名时长
    private String lelanActiveCode      = "hidden";//是否开启激活码流程
    private String lelanInternalExperience = "hidden";// 内测体验码显示与否
    private String lelanProtocolVersion    = "";// 服务协议版本
    private String lelanPaySdk          = "";// 支付SDK
    /**
     * No initializer, so it stays null unless setLelanDefalutHelpLink is called.
     */
    private String lelanDefalutHelpLink;//默认帮助链接
    /**
     * Null by default; otherwise it holds the very list reference the setter received, so changes
     * the caller makes to that list before building are seen through the reference passed on.
     */
    private List<ProtocolBean> lelanProtocolBeans;
    /**
     * Null by default; only setLelanTS fills it, and nothing here derives it from other fields.
     */
    private String lelanTS;
    private String lelanLegalAgreement = "hidden";//隐私协议 显示或隐藏
    private String lelanQrcodeAuthLogin = "hidden";//二维码认证登录 隐藏
    private String lelanRandStr = "";//二维码认证登录 码
    /**
     * False unless setResult is called; it is the third constructor argument, between message and
     * the first switch.
     */
    private boolean result;

    /**
     * Makes a new LeLanInitInfo on each call from the current field values; the builder is not
     * reset, so it can be called again after more setters to produce a second, different object.
     * The arguments are positional and almost all are String, so their order must follow the
     * constructor's parameter order exactly: swapping two String arguments still compiles but puts
     * values in the wrong slots. The order here is not the field declaration order, for example
     * leLanCardauthname comes before leLanAuthName and lelanTS before lelanProtocolBeans.
     */
    public LeLanInitInfo createLeLanInitInfo() {
        return new LeLanInitInfo(code, message, result, lelanLogo, lelanSuspension, leLanUserProtocol,lelanHelp,
                                 leLanCardauthname, leLanAuthName, leLanAuthPay, leLanBindPhone, leLanAccountReg,
                                 leLanPayWarning, leLanFirstPage, leLanMainTain, leLanNotice, leLanMainTainBrief,
                                 leLanNoticeBrief, leLanKfQQNumber, leLanNoCodeBrief, leLanOneKeyLogin, lelanIsForceUp,
                                 lelanDownLoadUrl, lelanUpMemo,
                                 lelanVisitor,lelanVisitorPay,lelanVisitorDuration,lelanNonageDuration,lelanNonage_time_st,lelanNonage_time_end,
                                 lelanAdult,lelanCaptcha,lelanCaptchaCommon,lelanWechatAuth,lelanQqAuth,lelanBindPhoneGift,lelanAuthNameDuration,
                                 lelanActiveCode,lelanInternalExperience,lelanProtocolVersion,lelanPaySdk,lelanTS,lelanProtocolBeans,
                                 lelanDefalutHelpLink,lelanLegalAgreement,lelanQrcodeAuthLogin,lelanRandStr);
    }


    /**
     * Every setter in this class has this shape: assign the argument without checking it, null and
     * empty strings included, and return this so calls can chain.
     */
    public LeLanInitInfoBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAccountReg(String leLanAccountReg) {
        this.leLanAccountReg = leLanAccountReg;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAuthName(String leLanAuthName) {
        this.leLanAuthName = leLanAuthName;
        return this;
    }


    public LeLanInitInfoBuilder setLeLanAuthPay(String leLanAuthPay) {
        this.leLanAuthPay = leLanAuthPay;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanBindPhone(String leLanBindPhone) {
        this.leLanBindPhone = leLanBindPhone;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanCardauthname(String leLanCardauthname) {
        this.leLanCardauthname = leLanCardauthname;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanFirstPage(String leLanFirstPage) {
        this.leLanFirstPage = leLanFirstPage;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanKfQQNumber(String leLanKfQQNumber) {
        this.leLanKfQQNumber = leLanKfQQNumber;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanMainTain(String leLanMainTain) {
        this.leLanMainTain = leLanMainTain;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanMainTainBrief(String leLanMainTainBrief) {
        this.leLanMainTainBrief = leLanMainTainBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNoCodeBrief(String leLanNoCodeBrief) {
        this.leLanNoCodeBrief = leLanNoCodeBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNotice(String leLanNotice) {
        this.leLanNotice = leLanNotice;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNoticeBrief(String leLanNoticeBrief) {
        this.leLanNoticeBrief = leLanNoticeBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanOneKeyLogin(String leLanOneKeyLogin) {
        this.leLanOneKeyLogin = leLanOneKeyLogin;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanPayWarning(String leLanPayWarning) {
        this.leLanPayWarning = leLanPayWarning;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanUserProtocol(String leLanUserProtocol) {
        this.leLanUserProtocol = leLanUserProtocol;
        return this;
    }

    public LeLanInitInfoBuilder setLelanActiveCode(String lelanActiveCode) {
        this.lelanActiveCode = lelanActiveCode;
        return this;
    }

    public LeLanInitInfoBuilder setLelanAdult(String lelanAdult) {
        this.lelanAdult = lelanAdult;
        return this;
    }

    public LeLanInitInfoBuilder setLelanAuthNameDuration(String lelanAuthNameDuration) {
        this.lelanAuthNameDuration = lelanAuthNameDuration;
        return this;
    }

    public LeLanInitInfoBuilder setLelanBindPhoneGift(String lelanBindPhoneGift) {
        this.lelanBindPhoneGift = lelanBindPhoneGift;
        return this;
    }

    public LeLanInitInfoBuilder setLelanCaptcha(String lelanCaptcha) {
        this.lelanCaptcha = lelanCaptcha;
        return this;
    }

    public LeLanInitInfoBuilder setLelanCaptchaCommon(String lelanCaptchaCommon) {
        this.lelanCaptchaCommon = lelanCaptchaCommon;
        return this;
    }

    public LeLanInitInfoBuilder setLelanDefalutHelpLink(String lelanDefalutHelpLink) {
        this.lelanDefalutHelpLink = lelanDefalutHelpLink;
        return this;
    }

    public LeLanInitInfoBuilder setLelanDownLoadUrl(String lelanDownLoadUrl) {
        this.lelanDownLoadUrl = lelanDownLoadUrl;
        return this;
    }

    public LeLanInitInfoBuilder setLelanHelp(String lelanHelp) {
        this.lelanHelp = lelanHelp;
        return this;
    }

    public LeLanInitInfoBuilder setLelanInternalExperience(String lelanInternalExperience) {
        this.lelanInternalExperience = lelanInternalExperience;
        return this;
    }

    public LeLanInitInfoBuilder setLelanIsForceUp(String lelanIsForceUp) {
        this.lelanIsForceUp = lelanIsForceUp;
        return this;
    }

    public LeLanInitInfoBuilder setLelanLegalAgreement(String lelanLegalAgreement) {
        this.lelanLegalAgreement = lelanLegalAgreement;
        return this;
    }

    public LeLanInitInfoBuilder setLelanLogo(String lelanLogo) {
        this.lelanLogo = lelanLogo;
        return this;
    }

    /**
     * Takes an int, unlike the other duration setters, which take strings such as "0".
     */
    public LeLanInitInfoBuilder setLelanNonageDuration(int lelanNonageDuration) {
        this.lelanNonageDuration = lelanNonageDuration;
        return this;
    }

    public LeLanInitInfoBuilder setLelanNonage_time_end(String lelanNonage_time_end) {
        this.lelanNonage_time_end = lelanNonage_time_end;
        return this;
    }

    public LeLanInitInfoBuilder setLelanNonage_time_st(String lelanNonage_time_st) {
        this.lelanNonage_time_st = lelanNonage_time_st;
        return this;
    }

    public LeLanInitInfoBuilder setLelanPaySdk(String lelanPaySdk) {
        this.lelanPaySdk = lelanPaySdk;
        return this;
    }

    /**
     * Stores the given reference as is, so passing null puts the field back to its unset state.
     */
    public LeLanInitInfoBuilder setLelanProtocolBeans(List<ProtocolBean> lelanProtocolBeans) {
        this.lelanProtocolBeans = lelanProtocolBeans;
        return this;
    }

    public LeLanInitInfoBuilder setLelanProtocolVersion(String lelanProtocolVersion) {
        this.lelanProtocolVersion = lelanProtocolVersion;
        return this;
    }

    public LeLanInitInfoBuilder setLelanQqAuth(String lelanQqAuth) {
        this.lelanQqAuth = lelanQqAuth;
        return this;
    }

    public LeLanInitInfoBuilder setLelanQrcodeAuthLogin(String lelanQrcodeAuthLogin) {
        this.lelanQrcodeAuthLogin = lelanQrcodeAuthLogin;
        return this;
    }

    public LeLanInitInfoBuilder setLelanRandStr(String lelanRandStr) {
        this.lelanRandStr = lelanRandStr;
        return this;
    }

    public LeLanInitInfoBuilder setLelanSuspension(String lelanSuspension) {
        this.lelanSuspension = lelanSuspension;
        return this;
    }

    public LeLanInitInfoBuilder setLelanTS(String lelanTS) {
        this.lelanTS = lelanTS;
        return this;
    }

    public LeLanInitInfoBuilder setLelanUpMemo(String lelanUpMemo) {
        this.lelanUpMemo = lelanUpMemo;
        return this;
    }

    public LeLanInitInfoBuilder setLelanVisitor(String lelanVisitor) {
        this.lelanVisitor = lelanVisitor;
        return this;
    }

    public LeLanInitInfoBuilder setLelanVisitorDuration(String lelanVisitorDuration) {
        this.lelanVisitorDuration = lelanVisitorDuration;
        return this;
    }

    public LeLanInitInfoBuilder setLelanVisitorPay(String lelanVisitorPay) {
        this.lelanVisitorPay = lelanVisitorPay;
        return this;
    }

    public LeLanInitInfoBuilder setLelanWechatAuth(String lelanWechatAuth) {
        this.lelanWechatAuth = lelanWechatAuth;
        return this;
    }

    /**
     * Replaces the empty default; passing null here sends null on to the built object.
     */
    public LeLanInitInfoBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The only way to change result, which otherwise stays false in every build.
     */
    public LeLanInitInfoBuilder setResult(boolean result) {
        this.result = result;
        return this;
    }
}
