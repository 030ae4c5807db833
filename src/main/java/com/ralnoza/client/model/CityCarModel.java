/*
 * Holds one car type's pricing as public fields, plus a list of per-time-section prices.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

public class CityCarModel implements Serializable {

	public String carTypeName;//车型名称
	public String carType;
	public double startFee;   //起步费
	public double baseTimePrice;  //行驶单价
	public double lowSpeedTimePrice; //低速计费价格
	public double baseDistancePrice;  //按公里计费
	public double lowSpeedBounds;
	public double longDistanceBounds;  //超过 longDistanceBounds 则开始 longDistancePrice 价格计费
	public double longDistancePrice;
	public String carImage;

	public List<TimePriceDetial> timePriceDetial;

	/**
	 * A non-static inner class: each instance holds its enclosing CityCarModel, which
	 * serialization writes with it. Create one as model.new TimePriceDetial().
	 */
	public class TimePriceDetial implements Serializable{
		public String timeSection;
		public double price;
	}

}
