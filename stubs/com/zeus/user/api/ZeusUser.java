package com.zeus.user.api;

import android.app.Activity;
import android.util.Log;

import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the Zeus SDK's sign-in, not the real SDK: login signs in a guest, made once and
 * kept until logout; binding makes that user a bound one.
 */
public class ZeusUser {
    private static final String TAG = "ZeusUser";
    private static final ZeusUser instance = new ZeusUser();

    private UserInfo user;

    public static ZeusUser getInstance() {
        return instance;
    }

    public void login(Activity activity, OnLoginListener listener) {
        listener.onLoginSuccess(signedIn());
    }

    public boolean isSupportBindAccount() {
        return true;
    }

    public void bindAccount(Activity activity, OnLoginListener listener) {
        UserInfo guest = signedIn();
        user = new UserInfo(guest.getUserId(), guest.getUserName(), guest.getToken(), true);
        listener.onLoginSuccess(user);
    }

    public void logout(OnLogoutListener listener) {
        user = null;
        listener.onLogout();
    }

    private UserInfo signedIn() {
        if (user == null) {
            String id = UUID.randomUUID().toString();
            user = new UserInfo(id, "guest_" + id.substring(0, 8), UUID.randomUUID().toString(), false);
        }
        return user;
    }

    public void submitPlayerInfo(ExtraPlayerInfo info) {
        Log.i(TAG, "submitPlayerInfo " + info);
    }

    public void gameForum() {
        Log.i(TAG, "gameForum");
    }

    public void leisureGameSubject() {
        Log.i(TAG, "leisureGameSubject");
    }
}
