package com.zeus.pay.api.entity;

/**
 * Stand-in for the Zeus SDK's paid order, not the real SDK.
 */
public class PayOrderInfo {
    private final String orderId;
    private final String zeusOrderId;

    public PayOrderInfo(String orderId, String zeusOrderId) {
        this.orderId = orderId;
        this.zeusOrderId = zeusOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    @Override
    public String toString() {
        return "orderId=" + orderId + ", zeusOrderId=" + zeusOrderId;
    }
}
