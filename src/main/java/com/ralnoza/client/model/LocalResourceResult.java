/*
 * A response wrapper that reads a list of LocalResource items from the JSON key Data into the
 * lower-case field data; it defines no toString.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;
import com.ralnoza.client.network.volley.GsonResult;

import java.util.List;

public class LocalResourceResult extends GsonResult {

	@SerializedName(value = "Data")
	private List<LocalResource> data;

	public List<LocalResource> getData() {
		return data;
	}

	public void setData(List<LocalResource> data) {
		this.data = data;
	}
}
