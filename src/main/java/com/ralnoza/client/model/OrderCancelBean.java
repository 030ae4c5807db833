/*
 * A response wrapper that holds one CancelModel in Data beside GsonResult's members; toString
 * prints only Data.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class OrderCancelBean extends GsonResult {

	private CancelModel Data;

	public CancelModel getData() {
		return Data;
	}

	public void setData(CancelModel Data) {
		this.Data = Data;
	}

	@Override
	public String toString() {
		return "OrderCancelBean{" +
				"Data=" + Data +
				'}';
	}
}
