/*
 * Extends BaseBean with one public list of OrderList rows, named data.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.util.List;

public class OrderListInstanceBean extends BaseBean {
    public List<OrderList> data;
}
