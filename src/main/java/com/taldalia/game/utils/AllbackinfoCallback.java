/*
 * Turns a listener result into a slide-verify outcome on the given CaptchaUtils. An error or any
 * nonzero code calls onFail, and code 0 calls onSuccess; onSlideVerify must already be set.
 */
package com.taldalia.game.utils;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;

class AllbackinfoCallback  implements AllbackinfoListener {

    final CaptchaUtils captchaUtils;

    AllbackinfoCallback(com.taldalia.game.utils.CaptchaUtils captchaUtils) {
        this.captchaUtils = captchaUtils;
    }

    @Override
    public void allbackinfoerror() {
        captchaUtils.onSlideVerify.onFail("滑动校验失败,请重新尝试");
    }

    @Override
    public void allbackinfosuccess(Allbackinfo result) {
            int code  = result.getCode();
            String mag  = result.getMessage();

            if(code==0){
                captchaUtils.onSlideVerify.onSuccess("滑动验证成功");
            }else{
                // The server message follows the fixed prefix, and a null message appears as the
                // text "null".
                captchaUtils.onSlideVerify.onFail("滑动校验失败:" + String.valueOf(mag));
            }

    }
}
