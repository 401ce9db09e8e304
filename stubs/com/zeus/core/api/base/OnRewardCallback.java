package com.zeus.core.api.base;

/**
 * Stand-in for the Zeus SDK's reward callback, not the real SDK.
 */
public interface OnRewardCallback {
    void onReward(String msg);
}
