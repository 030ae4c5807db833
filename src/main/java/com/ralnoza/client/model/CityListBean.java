/*
 * Response bean holding the city list in data, with a plain getter and setter.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.util.List;

public class CityListBean extends BaseBean
{
	public List<CityListModel> data;

	public List<CityListModel> getData() {
		return data;
	}

	public void setData(List<CityListModel> data) {
		this.data = data;
	}
	
}
