package com.zeus.user.api;

/**
 * Stand-in for the Zeus SDK's sign-out listener, not the real SDK.
 */
public interface OnLogoutListener {
    void onLogout();
}
