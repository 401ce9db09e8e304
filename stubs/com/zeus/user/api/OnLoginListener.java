package com.zeus.user.api;

import com.zeus.user.api.entity.UserInfo;

/**
 * Stand-in for the Zeus SDK's sign-in listener, not the real SDK.
 */
public interface OnLoginListener {
    void onLoginSuccess(UserInfo result);

    void onLoginFailed(int code, String msg);
}
