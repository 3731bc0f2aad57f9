/*
 * Holds seven text values describing one role and the server it sits on, read and written only
 * through plain getters and setters. Every field, the creation time and score included, is a
 * String, so any number or date is formatted by the caller, and all fields stay null until set.
 */
package com.taldalia.game.bean;

/**
 * 角色实体信息
 */

public class LeLanRoleInfoBean {
    private String roleType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as a String like roleScore; the class does no parsing or range check.
     */
    private String roleCreateTime;
    private String roleScore;

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleScore() {
        return roleScore;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleScore(String roleScore) {
        this.roleScore = roleScore;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
