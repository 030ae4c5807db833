/*
 * Wraps a list of Coupon entries under GsonResult. The fixed serialVersionUID keeps serialized
 * copies readable across compatible class changes, and toString prints Data=null when no list is
 * set.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

public class CouponListBean extends GsonResult implements Serializable{
	
	private static final long serialVersionUID = 16022333L;
	
	private List<Coupon> Data;


	public List<Coupon> getData() {
		return Data;
	}


	public void setData(List<Coupon> data) {
		this.Data = data;
	}


	
	@Override
	public String toString() {
		return "CouponListBean{" +
				"Data=" + Data +
				'}';
	}
}
