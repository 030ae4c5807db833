package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class PayStatusBean extends GsonResult{
	
	/**
	 * Payload under the Data key; null until it is set or parsed.
	 */
	private Paystatus Data;
	
	public Paystatus getData() {
		return Data;
	}
	
	public void setData(Paystatus paystatus) {
		this.Data = paystatus;
	}
	@Override
	public String toString() {
		return "PayStatusBean{Data=" + Data + "}";
	}
	
}
