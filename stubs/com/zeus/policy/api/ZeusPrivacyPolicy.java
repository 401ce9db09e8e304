package com.zeus.policy.api;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Zeus SDK's privacy pages, not the real SDK: each page shown is logged.
 */
public class ZeusPrivacyPolicy {
    private static final String TAG = "ZeusPrivacyPolicy";
    private static final ZeusPrivacyPolicy instance = new ZeusPrivacyPolicy();

    public static ZeusPrivacyPolicy getInstance() {
        return instance;
    }

    public void showPrivacyPolicyDetail(Activity activity) {
        Log.i(TAG, "showPrivacyPolicyDetail " + activity);
    }

    public void showUserProtocolDetail(Activity activity) {
        Log.i(TAG, "showUserProtocolDetail " + activity);
    }
}
