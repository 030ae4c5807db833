package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下单搜索后查询是否已有导游（司导）接单：OrderId 大于 0 即已接单。
 */
public class SearchOrder implements Serializable {

    @SerializedName("OrderId")
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
