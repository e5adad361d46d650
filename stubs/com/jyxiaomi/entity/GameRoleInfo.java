// Stand-in for the channel SDK's GameRoleInfo: keeps each field by its name, so a role report
// logs what it carries.
package com.jyxiaomi.entity;

import java.util.TreeMap;

public class GameRoleInfo extends TreeMap<String, String> {
    public void setServerID(String serverID) {
        put("serverID", serverID);
    }

    public void setServerName(String serverName) {
        put("serverName", serverName);
    }

    public void setGameRoleName(String gameRoleName) {
        put("gameRoleName", gameRoleName);
    }

    public void setGameRoleID(String gameRoleID) {
        put("gameRoleID", gameRoleID);
    }

    public void setGameBalance(String gameBalance) {
        put("gameBalance", gameBalance);
    }

    public void setVipLevel(String vipLevel) {
        put("vipLevel", vipLevel);
    }

    public void setGameUserLevel(String gameUserLevel) {
        put("gameUserLevel", gameUserLevel);
    }

    public void setPartyName(String partyName) {
        put("partyName", partyName);
    }

    public void setRoleCreateTime(String roleCreateTime) {
        put("roleCreateTime", roleCreateTime);
    }

    public void setPartyId(String partyId) {
        put("partyId", partyId);
    }

    public void setGameRoleGender(String gameRoleGender) {
        put("gameRoleGender", gameRoleGender);
    }

    public void setGameRolePower(String gameRolePower) {
        put("gameRolePower", gameRolePower);
    }

    public void setPartyRoleId(String partyRoleId) {
        put("partyRoleId", partyRoleId);
    }

    public void setPartyRoleName(String partyRoleName) {
        put("partyRoleName", partyRoleName);
    }

    public void setProfessionId(String professionId) {
        put("professionId", professionId);
    }

    public void setProfession(String profession) {
        put("profession", profession);
    }

    public void setFriendlist(String friendlist) {
        put("friendlist", friendlist);
    }
}
