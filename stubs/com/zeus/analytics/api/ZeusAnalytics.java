package com.zeus.analytics.api;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Zeus SDK's analytics, not the real SDK: each event is logged.
 */
public class ZeusAnalytics {
    private static final String TAG = "ZeusAnalytics";
    private static final ZeusAnalytics instance = new ZeusAnalytics();

    public static ZeusAnalytics getInstance() {
        return instance;
    }

    public void customEvent(String eventId) {
        Log.i(TAG, "customEvent " + eventId);
    }

    public void customEventObject(String eventId, Map<String, Object> params) {
        Log.i(TAG, "customEventObject " + eventId + " " + params);
    }

    public void onUnlockLevel(String levelId) {
        Log.i(TAG, "onUnlockLevel " + levelId);
    }

    public void onUnlockStage(String stageId) {
        Log.i(TAG, "onUnlockStage " + stageId);
    }

    public void onLevelStart(String levelId, String extra) {
        Log.i(TAG, "onLevelStart " + levelId + " " + extra);
    }

    public void onLevelFinish(String levelId) {
        Log.i(TAG, "onLevelFinish " + levelId);
    }

    public void onLevelGiveUp(String levelId) {
        Log.i(TAG, "onLevelGiveUp " + levelId);
    }

    public void onLevelFailed(String levelId) {
        Log.i(TAG, "onLevelFailed " + levelId);
    }
}
