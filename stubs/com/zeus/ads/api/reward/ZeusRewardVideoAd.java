package com.zeus.ads.api.reward;

import android.app.Activity;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Stand-in for the Zeus SDK's reward video ads, not the real SDK: an ad is "played" at once,
 * without a video, and rewards every time.
 */
public class ZeusRewardVideoAd {
    private static final ZeusRewardVideoAd instance = new ZeusRewardVideoAd();

    private IRewardVideoAdListener listener;
    private boolean ready;

    public static ZeusRewardVideoAd getInstance() {
        return instance;
    }

    public void setAdListener(IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        if (activity == null) {
            listener.onAdError(1, "no activity to load the ad");
            return;
        }
        ready = true;
        listener.onAdLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAndShow(Activity activity, String slotId) {
        if (activity == null) {
            listener.onAdError(1, "no activity to show the ad");
            return;
        }
        ready = false;
        listener.onAdShow(AdPlatform.STAND_IN, slotId);
        listener.onVideoPlayStart();
        listener.onVideoPlayFinish();
        listener.onAdReward();
        listener.onAdClose(AdPlatform.STAND_IN, slotId);
    }

    public void destroy() {
        ready = false;
    }
}
