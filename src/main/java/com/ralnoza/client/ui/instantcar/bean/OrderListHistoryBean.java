package com.ralnoza.client.ui.instantcar.bean;

public class OrderListHistoryBean extends BaseBean {
    public OrderListHistoryModel data;
}
