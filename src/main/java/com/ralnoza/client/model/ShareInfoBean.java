/*
 * Wraps a ShareInfo payload, held in Data, on top of GsonResult; toString prints only that
 * payload.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class ShareInfoBean extends GsonResult{
	private ShareInfo Data;

	public ShareInfo getData() {
		return Data;
	}

	public void setData(ShareInfo data) {
		this.Data = data;
	}

	@Override
	public String toString() {
		return "ShareInfoBean{" +
				"Data=" + Data +
				'}';
	}
}
