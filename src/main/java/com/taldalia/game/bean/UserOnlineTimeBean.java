/*
 * Bundles one online-duration record: a numeric id plus five strings for type, token, duration,
 * account id and timestamp. It is filled either all at once by the six-argument constructor, or
 * field by field through setters after the empty constructor.
 */
package com.taldalia.game.bean;

/**
 * 用户在线时长
 */

public class UserOnlineTimeBean {
    private int id;
    private String type;
    private String token;
    /**
     * Duration and timestamp are text, not numbers; no parsing or unit conversion is done here.
     */
    private String duration;
    private String accountid;
    private String timestamp;

    /**
     * Five of the six arguments are Strings, so swapping two of them still compiles; call sites
     * must keep the declared order.
     */
    public UserOnlineTimeBean(int id, String type, String token, String duration, String accountid, String timestamp) {
        this.id = id;
        this.type = type;
        this.token = token;
        this.duration = duration;
        this.accountid = accountid;
        this.timestamp = timestamp;
    }

    public UserOnlineTimeBean() {
    }

    public String getAccountid() {
        return accountid;
    }

    public String getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "UserOnlineTimeBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", token='" + token + '\'' +
                ", duration='" + duration + '\'' +
                ", accountid='" + accountid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
