package com.zeus.ads.api;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Zeus SDK's ads, not the real SDK: each call is logged.
 */
public class ZeusAds {
    private static final String TAG = "ZeusAds";
    private static final ZeusAds instance = new ZeusAds();

    public static ZeusAds getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity);
    }

    public void gameUiShow(String adId) {
        Log.i(TAG, "gameUiShow " + adId);
    }

    public void gameUiClick(String adId) {
        Log.i(TAG, "gameUiClick " + adId);
    }
}
