package com.ralnoza.client.ui.instantcar.bean;

/**
 * What a WeChat payment of an order needs.
 */
public class OrderPayBeanInstance extends BaseBean {

    public OrderPayModel data;
}
