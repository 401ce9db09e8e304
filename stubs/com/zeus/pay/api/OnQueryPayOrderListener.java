package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

/**
 * Stand-in for the Zeus SDK's pending-order listener, not the real SDK.
 */
public interface OnQueryPayOrderListener {
    void onQuerySuccess(List<PayOrderInfo> payOrderInfoList);

    void onQueryFailed(int code, String msg);
}
