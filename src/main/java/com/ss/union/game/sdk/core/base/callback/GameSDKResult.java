/*
 * Carries the outcome of an SDK operation as a numeric error code, an optional explicit error
 * message and an optional success message. Each instance builds its own table of the five known
 * codes and their default messages. getErrMsg resolves a message by trying the explicit message
 * first, then that table, then a generic system-error text.
 */
package com.ss.union.game.sdk.core.base.callback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GameSDKResult {
    public final static int ERRNO_SUCCESS = 0;
    public final static int ERRNO_USER_CANCEL = -1004;
    public final static int ERRNO_UNKNOWN = -202;
    public final static int ERRNO_PARAMS_ERROR = -203;
    public final static int ERRNO_SDK_HAS_NOT_INITIALIZED = -204;

    public final static String ERRMSG_SUCCESS = "成功";
    public final static String ERRMSG_USER_CANCEL = "您好，您已取消操作";
    public final static String ERRMSG_UNKNOWN = "系统错误，请稍后再试";
    public final static String ERRMSG_PARAMS_ERROR = "参数错误";
    public final static String ERRMSG_SDK_HAS_NOT_INITIALIZED = "SDK还未初始化完成";

    private String sucMsg;
    private int errno;
    private String errMsg;
    /**
     * Filled per instance in the constructor and protected, so a subclass can add its own codes
     * before getErrMsg looks them up.
     */
    protected Map<Integer, String> map = new HashMap<Integer, String>();

    public GameSDKResult() {
        this.map.put(GameSDKResult.ERRNO_SUCCESS, GameSDKResult.ERRMSG_SUCCESS);
        this.map.put(GameSDKResult.ERRNO_USER_CANCEL, GameSDKResult.ERRMSG_USER_CANCEL);
        this.map.put(GameSDKResult.ERRNO_UNKNOWN, GameSDKResult.ERRMSG_UNKNOWN);
        this.map.put(GameSDKResult.ERRNO_PARAMS_ERROR, GameSDKResult.ERRMSG_PARAMS_ERROR);
        this.map.put(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, GameSDKResult.ERRMSG_SDK_HAS_NOT_INITIALIZED);
    }

    public void setSucMsg(String sucMsg){
        this.sucMsg = sucMsg;
    }

    public String getSucMsg(){
        return this.sucMsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getErrNo() {
        return this.errno;
    }

    /**
     * Resolution example: with errno -203 and no errMsg set, the result is ERRMSG_PARAMS_ERROR. An
     * errno that was never set is 0, so the success message comes back. With an unmapped code such
     * as 5, the literal below is returned, which matches ERRMSG_UNKNOWN.
     */
    public String getErrMsg() {
        if (!TextUtils.isEmpty(this.errMsg)){
            return this.errMsg;
        }
        if (this.map.get(this.errno)!= null){
            return this.map.get(this.errno);
        }
        return "系统错误，请稍后再试";
    }

}
