package com.taldalia.sdkfunnel;

/**
 * Funnel step codes. The thousands digit groups the stage: 1000 launch, 2xxx protocol and
 * permissions, 3xxx login pages, 4000 SDK login, 5000 role login, 6xxx dialogs, real-name and
 * phone binding. Negative values are end-of-session outcomes. TaldaLiaFunnelSDK compares these
 * values by range, so renumbering changes behaviour. Code 0 is dropped. Codes from 1 to 3999 clear
 * the account info. Codes of 4000 and above are recorded for the final-state check.
 */
public class TaldaLiaFunnelCode {


    /**
     * 最终失败code
     */
    public static final int SDK_FUNNEL_CRASH = -2;
    /**
     * 最终失败code
     */
    public static final int SDK_FUNNEL_EXIT_GAME = -3;

    /**
     * 最终失败code
     */
    public static final int SDK_FUNNEL_OTHER_EVENT = -4;


    /**
     * 最终失败code
     */
    public static final int SDK_FUNNEL_EXIT_GAME_SWITCH_BACKGROUD = -1;






    /**
     * sdk版本号
     */
    public static String sdkVerCode = "1.0.2";



    /**
     * app程序启动
     */
    public static final int SDK_FUNNEL_APP_LAUCH = 1000;
    /**
     * 首次弹出协议弹窗
     */
    public static final int SDK_FUNNEL_POP_PROTOCOL = 2000;

    /**
     * 同意协议相应
     */
    public static final int SDK_FUNNEL_AGREE_PROTOCOL = 2100;

    /**
     * 申请获取设备信息并同意相应
     */
    public static final int SDK_FUNNEL_REQUEST_DEVICE_PERMISSION = 2110;
    /**
     * 同意设备权限相应
     */
    public static final int SDK_FUNNEL_AGREE_DEVICE_PERMISSION = 2111;
    /**
     * 拒绝设备权限相应
     */
    public static final int SDK_FUNNEL_DISAGREE_DEVICE_PERMISSION = 2112;
    /**
     * 申请访问文件权限并同意相应
     */
    public static final int SDK_FUNNEL_REQUEST_FILE_PERMISSION = 2120;

    /**
     * 同意文件权限相应
     */
    public static final int SDK_FUNNEL_AGREE_FILE_PERMISSION = 2121;

    /**
     * 拒绝文件权限相应
     */
    public static final int SDK_FUNNEL_DISAGREE_FILE_PERMISSION = 2122;

    /**
     * 不同意协议
     */
    public static final int SDK_FUNNEL_DISAGREE_PROTOCOL = 2200;

    /**
     * SDK登录页面初始化结束
     */
    public static final int SDK_FUNNEL_LOGIN_ALL = 3000;

    /**
     * 自动登录页面初始化完成
     */
    public static final int SDK_FUNNEL_AUTO_LOGIN = 3100;
    /**
     * 自动登录页面-切换账户按钮
     */
    public static final int SDK_FUNNEL_AUTO_LOGIN_SWITCH_ACCOUNT = 3110;
    /**
     * 自动登录页面-进入游戏按钮
     */
    public static final int SDK_FUNNEL_AUTO_LOGIN_ENTRY_GAME = 3120;
    /**
     * 登录页初始化完成
     */
    public static final int SDK_FUNNEL_LOGIN_PAGE = 3200;
    /**
     * 登录页其他登录方式
     */
    public static final int SDK_FUNNEL_LOGIN_PAGE_OTHER_LOGIN_WAYS = 3210;
    /**
     * 登录页-帮助
     */
    public static final int SDK_FUNNEL_LOGIN_PAGE_HELP = 3230;

    /**
     * 跳转历史账号页面
     */
    public static final int SDK_FUNNEL_LOGIN_PAGE_ACCOUNT_LIST = 3240;


    /**
     * 登录页-登录
     */
    public static final int SDK_FUNNEL_LOGIN_PAGE_LOGIN = 3220;

    /**
     * 账号登录初始化完毕
     */
    public static final int SDK_FUNNEL_LOGIN_ACCOUNT = 3300;
    /**
     * 账号登录-统一同意协议方式
     */
    public static final int SDK_FUNNEL_LOGIN_ACCOUNT_AGREE_PROTOCOL = 3310;
    /**
     * 账号登录-找回密码
     */
    public static final int SDK_FUNNEL_LOGIN_ACCOUNT_RECOVER_PASSWORD = 3320;
    /**
     * 注册登录初始化完毕
     */
    public static final int SDK_FUNNEL_PHONE_LOGIN = 3400;
    /**
     * 注册登录-统一同意协议方式
     */
    public static final int SDK_FUNNEL_PHONE_LOGIN_AGREE_PROTOCOL = 3430;
    /**
     * 注册登录-输入验证码
     */
    public static final int SDK_FUNNEL_PHONE_LOGIN_VERIFICATION_CODE = 3420;
    /**
     * 注册登录-输入账户
     */
    public static final int SDK_FUNNEL_PHONE_LOGIN_INPUT_ACCOUNT = 3410;
    /**
     * 注册登录-点击注册并登录按钮
     */
    public static final int SDK_FUNNEL_PHONE_LOGIN_CLICK_LOGIN = 3440;
    /**
     * 一键登录初始化完毕
     */
    public static final int SDK_FUNNEL_ONE_KEY_LOGIN = 3600;
    /**
     * 找回密码初始化完毕
     */
    public static final int SDK_FUNNEL_RECOVER_PASSWORD = 3500;

    /**
     * 找回密码-发送验证码
     */
    public static final int SDK_FUNNEL_RECOVER_PASSWORD_VERIFICATION_CODE = 3510;
    /**
     * 找回密码-重置完成返回快捷登录
     */
    public static final int SDK_FUNNEL_RECOVER_PASSWORD_QUICK_LOGIN = 3520;
    /**
     * 找回密码-重置完成返回页面
     */
    public static final int SDK_FUNNEL_RECOVER_PASSWORD_RETURN = 3530;


    /**
     * SDK登录成功
     */
    public static final int SDK_FUNNEL_SDK_LOGIN_SUCCESS = 4000;

    /**
     * 角色创建登录成功后上报
     */
    public static final int SDK_FUNNEL_RH_LOGIN_SUCCESS = 5000;

    /**
     * 退出弹窗点击等待一下
     */
    public static final int SDK_FUNNEL_DIALOG_INFO = 6000;

    /**
     * 实名认证页面初始化完成
     */
    public static final int SDK_FUNNEL_REAL_NAME = 6100;
    /**
     * 实名认证-实名认证成功
     */
    public static final int SDK_FUNNEL_REAL_NAME_SUCCESS = 6110;
    /**
     * 实名认证-点击退出游戏按钮
     */
    public static final int SDK_FUNNEL_REAL_NAME_EXIT = 6120;
    /**
     * 实名认证-实名认证失败
     */
    public static final int SDK_FUNNEL_REAL_NAME_FAIL = 6130;


    /**
     * 绑定手机初始化
     */
    public static final int SDK_FUNNEL_PHONE_BIND = 6200;
    /**
     * 绑定手机-验证码
     */
    public static final int SDK_FUNNEL_PHONE_BIND_VERIFICATION_CODE = 6210;

    /**
     * 绑定手机-绑定
     */
    public static final int SDK_FUNNEL_PHONE_BING_SUCCESS = 6220;

    /**
     * 绑定手机-绑定失败
     */
    public static final int SDK_FUNNEL_PHONE_BIND_FAIL = 6230;




    /**
     * This is not a funnel step. It is uploaded only by TaldaLiaFunnelSDK, right after the code
     * equal to defaultCode, and only if 5000 was recorded since the last match. It is mutable, and
     * it must stay distinct from every step code so the server can tell the two apart.
     */
    public static int SDK_FUNNEL_FINAL_STATES = 10000;


    /**
     * 是否加载
     */
    public static boolean isInit = false;


    /**
     * 切后台账号个数
     */
    public static int switchBackgroudAccount = 0;



}
