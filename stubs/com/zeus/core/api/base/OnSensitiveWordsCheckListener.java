package com.zeus.core.api.base;

/**
 * Stand-in for the Zeus SDK's sensitive-word listener, not the real SDK.
 */
public interface OnSensitiveWordsCheckListener {
    void onSuccess(String msg);

    void onFailed(int code, String result);
}
