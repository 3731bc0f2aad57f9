/*
 * Mutable holder for the fusion server's login answer: fusion user ids and name, the channel
 * account it maps to, the session token, a first-login flag and an extension string. Values go in
 * through the setters and come out through the getters with no validation; unset fields stay null
 * or 0.
 */
package com.taldalia.sdk.verify;

/**
 * The fusion login: what the fusion server answered after checking the channel login.
 */
public class UToken {

    private String UID; // the fusion user's unique id (ad and role reports)
    private long userID; // the fusion user id
    private String username; // the fusion user name
    private String sdkUserID; // the channel account id
    private String sdkUsername; // the channel account name
    private String token; // the fusion session token
    private int isFirstLogin; // 1 for a new user
    /**
     * Kept as a plain string; nothing here parses it.
     */
    private String extension;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(int isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Leaves out token, so a logged UToken does not show the session token.
        return "UToken{UID=" + UID + ", userID=" + userID + ", username=" + username + ", sdkUserID=" + sdkUserID + ", sdkUsername=" + sdkUsername + ", isFirstLogin=" + isFirstLogin + ", extension=" + extension + "}";
    }
}
