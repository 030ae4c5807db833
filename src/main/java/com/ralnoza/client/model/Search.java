package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * A search for a guide and what came of it (orderType 1 consulting, 3 calling a car).
 */
public class Search implements Serializable {

    private int searchId;
    private String orderId;
    private int orderType;
    private int count;
    private int createTime;
    private int expirationDate;

    public int getSearchId() {
        return searchId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getCount() {
        return count;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getExpirationDate() {
        return expirationDate;
    }

    public Search(int searchId) {
        this.searchId = searchId;
    }
}
