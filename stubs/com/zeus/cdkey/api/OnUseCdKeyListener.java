package com.zeus.cdkey.api;

/**
 * Stand-in for the Zeus SDK's gift-code listener, not the real SDK.
 */
public interface OnUseCdKeyListener {
    void onSuccess(String id);

    void onFailed(int code, String msg);
}
