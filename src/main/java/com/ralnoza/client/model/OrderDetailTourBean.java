/*
 * Wraps one OrderDetailTour as Data on top of GsonResult; toString prints Data through
 * OrderDetailTour.toString, or Data=null when unset.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/*
 * 包车订单
 */

public class OrderDetailTourBean extends GsonResult{
	
	private OrderDetailTour Data;
	
	public OrderDetailTour getData() {
		return Data;
	}
	
	public void setData(OrderDetailTour orderDetailTour) {
		this.Data = orderDetailTour;
	}

	@Override
	public String toString() {
		return "OrderDetailTourBean{" +
				"Data=" + Data +
				'}';
	}
}
