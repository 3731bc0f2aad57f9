/*
 * Has no setters, so Gson sets ticket and randstr directly, and both stay null if the JSON lacks
 * them.
 */
package com.taldalia.game.bean;

/**
 * Result of the Tencent slide captcha, filled by Gson from its callback JSON.
 */
public class SlideCodeBean {

    private String ticket;
    private String randstr;

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
