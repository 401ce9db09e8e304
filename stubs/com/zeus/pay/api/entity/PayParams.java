package com.zeus.pay.api.entity;

/**
 * Stand-in for the Zeus SDK's pay parameters, not the real SDK.
 */
public class PayParams {
    public enum UNIT {
        RMB_FEN
    }

    private int price;
    private UNIT unit;
    private String productId;
    private String productName;
    private String productDesc;
    private String productCategory;
    private String developerPayload;
    private String orderId;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUnit(UNIT unit) {
        this.unit = unit;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "orderId=" + orderId + ", productId=" + productId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", productCategory=" + productCategory
                + ", price=" + price + " " + unit + ", developerPayload=" + developerPayload;
    }
}
