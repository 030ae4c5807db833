package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * The order that a search led to; 0 while no guide took it.
 */
public class SearchOrder implements Serializable {

    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
