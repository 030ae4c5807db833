/*
 * Response bean holding a list of CityCarModel entries in data.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.util.List;

/**
 * 获取可预订的城市车型
 */
public class CityCarBean extends BaseBean
{
	public List<CityCarModel> data;

}
