package com.ralnoza.client.ui.instantcar.bean;

/**
 * A page of the user's past orders.
 */
public class OrderListHistoryBean extends BaseBean {

    public OrderListHistoryModel data;
}
