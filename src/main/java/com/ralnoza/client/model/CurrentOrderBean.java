/*
 * Response type that keeps BaseBean's members and adds the current order in data.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class CurrentOrderBean extends BaseBean{

    public CurrentOrderModel data;



}
