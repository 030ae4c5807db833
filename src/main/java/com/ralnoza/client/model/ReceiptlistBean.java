/*
 * Wraps a List of Receiptlist as Data on top of GsonResult; Data is public, so it can be set
 * directly or through setData.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.util.List;

public class ReceiptlistBean extends GsonResult {

	public List<Receiptlist> Data;

	public List<Receiptlist> getData() {
		return Data;
	}

	public void setData(List<Receiptlist> otheReceiptlist) {
		this.Data = otheReceiptlist;
	}

}
