package com.zeus.user.api.entity;

/**
 * Stand-in for the Zeus SDK's signed-in user, not the real SDK.
 */
public class UserInfo {
    private final String userId;
    private final String userName;
    private final String token;
    private final boolean dependableUserId;

    public UserInfo(String userId, String userName, String token, boolean dependableUserId) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.dependableUserId = dependableUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public boolean isDependableUserId() {
        return dependableUserId;
    }
}
