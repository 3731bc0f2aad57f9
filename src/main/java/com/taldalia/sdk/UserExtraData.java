/*
 * A plain mutable holder for one role's data: setters fill it and getters read it back, and
 * nothing is checked on the way in. A field that is never set keeps its Java default, so strings
 * stay null and numbers stay 0. For dataType, 0 is the custom type. Level, server ID and power are
 * kept as text, not numbers.
 */
package com.taldalia.sdk;

/**
 * Role data for submitExtraData. dataType: 0 custom, 1 select server, 2 create role, 3 role login,
 * 4 level up, 5 exit, 6 rename, 7 tutorial done, 8 achievement.
 */
public class UserExtraData {

    /**
     * Defaults to 0, the custom type in the list above. No setter rejects a value outside 0 to 8.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String power;
    /**
     * Stored exactly as given, with no unit conversion, so the caller must pass seconds.
     */
    private long roleCreateTime; // unix seconds
    private String partyMasterID; // the game version

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    @Override
    public String toString() {
        // Every field is joined as it is, with no quoting or escaping, so a string field that was
        // never set prints as the word null.
        return "UserExtraData{dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverID=" + serverID + ", serverName=" + serverName + ", power=" + power + ", roleCreateTime=" + roleCreateTime + ", partyMasterID=" + partyMasterID + "}";
    }
}
