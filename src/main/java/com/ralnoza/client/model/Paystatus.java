package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * Whether an order is paid (status 1) or not (0).
 */
public class Paystatus implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
