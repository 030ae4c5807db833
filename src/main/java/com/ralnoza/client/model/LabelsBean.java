/*
 * A response wrapper that carries a list of Labels in Data beside whatever GsonResult declares;
 * Data is null until it is set, and toString prints only Data.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.util.List;

public class LabelsBean extends GsonResult {

	private List<Labels> Data;

	public List<Labels> getData() {
		return Data;
	}

	public void setData(List<Labels> Data) {
		this.Data = Data;
	}

	@Override
	public String toString() {
		return "LabelsBean{" +
				"Data=" + Data +
				'}';
	}
}
