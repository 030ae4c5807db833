/*
 * Holds an order type, an order id, a hasCar int and an isGuide flag, set through one of two
 * constructors.
 */
package com.ralnoza.client.model;

public class WXPay {
    public String orderType;
    public String orderId;
    public int hasCar;
    public boolean isGuide = true;

    /**
     * This form leaves isGuide at its initializer value true; the four-argument form assigns after
     * that initializer runs, so its argument wins.
     */
    public WXPay(String orderType, String orderId, int hasCar) {
        this.orderType = orderType;
        this.orderId = orderId;
        this.hasCar = hasCar;
    }

    public WXPay(String orderType, String orderId, int hasCar, boolean isGuide) {
        this.orderType = orderType;
        this.orderId = orderId;
        this.hasCar = hasCar;
        this.isGuide = isGuide;
    }
}
