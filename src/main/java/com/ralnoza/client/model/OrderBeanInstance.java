/*
 * A BaseBean response whose data field holds an OrderModelInstance.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class OrderBeanInstance extends BaseBean {
    public OrderModelInstance data;
}
