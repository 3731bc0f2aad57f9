// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served by any registry): the SDK's log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private volatile boolean loggerEnable;

    PnsReporter() {
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    boolean isLoggerEnable() {
        return loggerEnable;
    }
}
