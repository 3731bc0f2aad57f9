// Stand-in for the ToBid (WindMill) ad SDK's com.windmill.sdk.WindMillError (not served by any registry).
package com.windmill.sdk;

public class WindMillError {

    /** The stand-in's codes. */
    public static final int ERROR_NOT_STARTED = 600100;
    public static final int ERROR_NO_PLACEMENT = 600101;
    public static final int ERROR_NOT_READY = 600102;
    public static final int ERROR_NO_ACTIVITY = 600103;

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + errorCode + ", message='" + message + "'}";
    }
}
