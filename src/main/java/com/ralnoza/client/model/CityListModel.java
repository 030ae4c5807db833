/*
 * Serializable city record: id, code, name, pinyin, and the center latitude and longitude.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class CityListModel implements Serializable
{
	public int cityId;
	public String cityCode;
	public String cityName;
	public String cityPinyin;
	public double centerLat;
	public double centerLng;

}
