package com.taldalia.game.config;

/**
 * SDK返回码
 */
public class LeLanCode {
    //官方回调码：
    //初始化返回码
    public static final int CODE_INIT_SUCCESS = 1;//初始化成功
    public static final int CODE_INIT_FAIL = 2;//初始化失败
    //回调码
    public static final int CODE_UNINIT = 3;//未初始化
    /**
     * Callback codes run contiguously from 1 to 25. SDK codes 10000 to 10002 form a separate
     * range, so none of the values collide.
     */
    public static final int CODE_LOGIN_SUCCESS = 4;//登录成功
    public static final int CODE_LOGIN_FAIL = 5;//登录失败
    public static final int CODE_LOGIN_TIMEOUT = 6;//登录超时
    public static final int CODE_UNLOGIN = 7;//未登录
    public static final int CODE_LOGOUT_SUCCESS = 8;//注销成功
    public static final int CODE_LOGOUT_FAIL = 9;//注销失败
    public static final int CODE_PARAM_ERROR = 10;//参数错误
    public static final int CODE_PARAM_NOT_COMPLETE = 11;//参数不完整
    public static final int CODE_REAL_NAME_REG_SUC = 12;//实名认证回调码_成功
    public static final int CODE_REAL_NAME_REG_FAILED = 13;//实名认证回调码_失败
    public static final int CODE_BIND_PHONE_FLG_SUC = 14;//绑定手机回调码_成功
    public static final int CODE_BIND_PHONE_FLG_FAILED = 15;//绑定手机回调码_失败
    public static final int CODE_PAY_SUCCESS = 16;//支付成功
    public static final int CODE_PAY_FAIL = 17;//支付失败
    public static final int CODE_PAY_CANCEL = 18;//支付取消
    public static final int CODE_PAY_UNKNOWN = 19;//支付结果未知
    public static final int CODE_PAYING = 20;//支付中，请等待
    public static final int REGISTER_SUCCESS = 21;//注册成功
    public static final int ALREADY_AUTHENTICATED = 22;//账号已完成实名
    public static final int NO_AUTHENTICATION = 23;//账号未实名
    //SDK自定义返回码
    public static final int REQUEST_FAIL = 24;//请求失败
    public static final int UPDATE_ROLEINFO_SUCCESS = 25;//角色上报成功
    /**
     * 10001 is declared before 10000. The numeric order is CODE_NO_NETWORK, SERVER_EXCEPTION,
     * INIT_DATA_NULL.
     */
    public static final int SERVER_EXCEPTION = 10001;//SDK服务器异常
    public static final int CODE_NO_NETWORK = 10000;//没有网络
    public static final int INIT_DATA_NULL = 10002;//初始化请求返回数据为null

    /**
     * LeLanConfig.screen_orientation uses the literal 1001 for portrait. Keep it in step with
     * these values.
     */
    public static final int SCREEN_PORTRAIT = 1001;//竖屏
    public static final int SCREEN_LANDSCAPE = 1002;//横屏

    public static final int SERVER_FORMAL = 2001;//正式服
    public static final int SERVER_DEVELOP = 2002;//测试服

    /**
     * SERVER_TYPE is not final, so any code can switch it at runtime. It starts as SERVER_FORMAL.
     */
    public static int SERVER_TYPE = SERVER_FORMAL;//默认情况下为正式服
}
