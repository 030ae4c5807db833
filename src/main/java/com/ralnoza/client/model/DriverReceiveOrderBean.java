/*
 * Extends BaseBeanMainPush with data carrying an order id and a driver id.
 */
package com.ralnoza.client.model;

public class DriverReceiveOrderBean extends BaseBeanMainPush {



    public DriverReceiverOrderModel data;

}
