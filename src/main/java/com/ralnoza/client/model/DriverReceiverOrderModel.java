/*
 * Pair of integer ids, order and driver, both zero until assigned.
 */
package com.ralnoza.client.model;

public class DriverReceiverOrderModel {

    /**
     * orderId : 393
     * driverId : 2008
     */

    public int orderId;
    public int driverId;

}
