package com.zeus.ads.api.plugin;

/**
 * Stand-in for the Zeus SDK's ad platforms, not the real SDK: the one platform is this stand-in.
 */
public enum AdPlatform {
    STAND_IN
}
