package com.ralnoza.client.ui.instantcar.bean;

/**
 * The user's current orders.
 */
public class OrderListAllBean extends BaseBean {

    public OrderListAllModel data;
}
