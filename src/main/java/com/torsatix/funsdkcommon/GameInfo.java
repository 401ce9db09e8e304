/*
 * Mutable holder for a player's role, server and a price value; the fields are public and are also
 * exposed through plain getters and setters. Defaults are 0 and "", so the strings are non-null
 * unless a setter is given null.
 */
package com.torsatix.funsdkcommon;

public class GameInfo {
    public long roleId = 0;
    public String roleName = "";
    public int roleLevel = 0;
    public int serverId = 0;
    public String serverName = "";
    /**
     * Stored as a float, so a value such as 0.1 is held only approximately.
     */
    public float price = 0.0f;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
