/*
 * Unlike the other replies, it has no numeric code. success alone says whether the upload worked,
 * and it reads false when the reply omits it.
 */
package com.taldalia.game.bean;

/**
 * Extension upload reply (parseUploadEx): success flag and message, no code.
 */
public class UploadExBean {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
