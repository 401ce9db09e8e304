package com.zeus.ads.api.reward;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Stand-in for the Zeus SDK's reward-ad listener, not the real SDK.
 */
public interface IRewardVideoAdListener {
    void onAdClick(AdPlatform adPlatform, String slotId);

    void onAdClose(AdPlatform adPlatform, String slotId);

    void onAdError(int code, String msg);

    void onAdLoaded();

    void onAdReward();

    void onAdRewardFailed();

    void onAdShow(AdPlatform adPlatform, String slotId);

    void onVideoPlayStart();

    void onVideoPlayFinish();
}
