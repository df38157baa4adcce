/*
 * An immutable holder filled only through its constructor. BillingService builds it from the JSON
 * fields orderId, productId, purchaseTime and purchaseToken, so sku holds productId and token
 * holds purchaseToken.
 */
package com.braravia.services.VendingBilling;

/**
 * One Play in-app purchase, as read from the purchase data JSON.
 */
public class Purchase {

    private String orderId;
    private String sku;
    private long purchaseTime;
    private String token;

    public Purchase(String orderId, String sku, long purchaseTime, String token) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }
}
