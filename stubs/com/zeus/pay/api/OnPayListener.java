package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * Stand-in for the Zeus SDK's pay listener, not the real SDK.
 */
public interface OnPayListener {
    void onPaySuccess(PayOrderInfo order);

    void onPayFailed(int code, String msg);

    void onPayCancel();
}
