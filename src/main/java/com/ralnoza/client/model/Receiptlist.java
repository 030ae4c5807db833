package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * An invoice of the list.
 */
public class Receiptlist implements Serializable {

    private int id;
    private String createTime;
    private double amount;
    private String title;
    private String status;

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
