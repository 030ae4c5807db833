package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * An invoice and its delivery.
 */
public class ReceiptDetill implements Serializable {

    private String createTime;
    private double amount;
    private String title;
    private String content;
    private String status;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String expressCompany;
    private String expressNumber;
    private String taxpayerNum;

    public String getCreateTime() {
        return createTime;
    }

    public double getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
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

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getTaxpayerNum() {
        return taxpayerNum;
    }
}
