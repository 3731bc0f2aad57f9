/*
 * Plain mutable holder for one role event. The caller fills it through the setters and the report
 * reads it back through the getters. No field is checked or given a default, so any field left
 * unset stays null, or 0 for action_type. Renaming a snake_case field also renames its getter and
 * setter.
 */
package com.taldalia.game.bean;

/**
 * A role event for IntegratedataSDK.actionReport (action_type 3 = role login).
 */
public class AdParameter {

    /**
     * Reads 0 until setAction_type runs, so a report built without calling it carries type 0.
     */
    private int action_type;
    private String user_id;
    private String user_name;
    private String role_id;
    /**
     * Levels are kept as text. The caller converts numbers before setting them, and nothing here
     * checks that the text is numeric.
     */
    private String role_lev;
    private String role_vip_lev;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * Kept as a String rather than a boolean, so whatever text the caller sets passes through
     * unchanged.
     */
    private String isOldUser;

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_lev() {
        return role_lev;
    }

    public void setRole_lev(String role_lev) {
        this.role_lev = role_lev;
    }

    public String getRole_vip_lev() {
        return role_vip_lev;
    }

    public void setRole_vip_lev(String role_vip_lev) {
        this.role_vip_lev = role_vip_lev;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }
}
