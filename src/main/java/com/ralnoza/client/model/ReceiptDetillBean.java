/*
 * Wraps one ReceiptDetill as Data on top of GsonResult, with a plain getter and setter.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/*
 * 发票详情信息
 */

public class ReceiptDetillBean extends GsonResult{
	
	private ReceiptDetill Data;
	
	public ReceiptDetill getData() {
		return Data;
	}
	
	public void setData(ReceiptDetill detill) {
		this.Data = detill;
	}

}
