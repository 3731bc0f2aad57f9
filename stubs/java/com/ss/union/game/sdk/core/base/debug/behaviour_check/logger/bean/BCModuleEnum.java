// Stand-in for the ss.union game SDK (not served): business modules of the behaviour check.
package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean;

public enum BCModuleEnum {
    INIT("初始化"),
    NO_ACCOUNT_PAY("无账号支付"),
    AD("广告");

    public final String moduleName;

    BCModuleEnum(String moduleName) {
        this.moduleName = moduleName;
    }
}
