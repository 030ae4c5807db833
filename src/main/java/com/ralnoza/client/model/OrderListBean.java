/*
 * Wraps a List of OrderList rows as Data on top of GsonResult; toString prints each row through
 * OrderList.toString.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.util.List;

/*
 * 订单列表bean
 */

public class OrderListBean extends GsonResult{
	
	private List<OrderList> Data;
	
	public List<OrderList> getData() {
		return Data;
	}
	public void setData(List<OrderList> orderList) {
		this.Data = orderList;
	}
	@Override
	public String toString() {
		return "OrderListBean{Data=" + Data + "}";
	}

}
