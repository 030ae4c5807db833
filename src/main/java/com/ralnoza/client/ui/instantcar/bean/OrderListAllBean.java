package com.ralnoza.client.ui.instantcar.bean;

public class OrderListAllBean extends BaseBean {
    public OrderListAllModel data;
}
