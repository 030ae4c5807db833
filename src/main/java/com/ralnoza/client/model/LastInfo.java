package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * The invoice asked for last time.
 */
public class LastInfo implements Serializable {

    private String title;
    private String content;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private double amount;
    private String taxpayerNum;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public double getAmount() {
        return amount;
    }

    public String getTaxpayerNum() {
        return taxpayerNum;
    }
}
