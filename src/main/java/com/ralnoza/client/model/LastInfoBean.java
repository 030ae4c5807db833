/*
 * A response wrapper that holds one LastInfo object in Data beside GsonResult's own members;
 * toString shows only Data.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class LastInfoBean extends GsonResult {

	private LastInfo Data;

	public LastInfo getData() {
		return Data;
	}

	public void setData(LastInfo Data) {
		this.Data = Data;
	}

	@Override
	public String toString() {
		return "LastInfoBean{" +
				"Data=" + Data +
				'}';
	}
}
