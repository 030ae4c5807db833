package com.ralnoza.client.ui.instantcar.bean;

/**
 * The order was cancelled by the other side; message says why.
 */
public class YGACancelOrderPushEvent {

    public String message;

    public YGACancelOrderPushEvent(String message) {
        this.message = message;
    }
}
