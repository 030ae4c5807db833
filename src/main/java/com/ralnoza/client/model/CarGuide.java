/*
 * A Guide that also carries car details: car class, logo, seat remark, type name and type id. Each
 * car field is mapped from a capitalized JSON key through SerializedName, so UserCarType fills
 * userCarType. Each car field is read and written through its own getter and setter.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarGuide extends Guide implements Serializable{

	/** 代表车的类型：经济车，舒适车，豪华车 */
	@SerializedName("UserCarType")
	private String userCarType;
	/** 代表车的logo */
	@SerializedName("CarLogo")
	private String carLogo;
	/** 代表车的3-4座，或者其他 */
	@SerializedName("SeatNumRemark")
	private String seatNumRemark;
	/** 车型名称 */
	@SerializedName("CarTypeName")
	private String carTypeName;
	/** 车型Id */
	@SerializedName("CarTypeId")
	private int carTypeId;

	/**
	 * Passes all twenty-one guide values to Guide unchanged. The five car fields stay null, or 0
	 * for carTypeId, until set.
	 */
	public CarGuide(int guideId, int cityId, String name, String avatar,
			int sex, String phone, int age, String introduction,
			double rating, int orderCount, int serviceCount, String city,
			String language, String skill, int level, int status, int score,
			String tag1, String tag2, String tag3, String[] tags) {
		super(guideId, cityId, name, avatar, sex, phone, age, introduction,
				rating, orderCount, serviceCount, city, language, skill, level,
				status, score, tag1, tag2, tag3, tags);
	}

	public String getUserCarType() {
		return userCarType;
	}
	public void setUserCarType(String userCarType) {
		this.userCarType = userCarType;
	}
	public String getCarLogo() {
		return carLogo;
	}
	public void setCarLogo(String carLogo) {
		this.carLogo = carLogo;
	}
	public String getSeatNumRemark() {
		return seatNumRemark;
	}
	public void setSeatNumRemark(String seatNumRemark) {
		this.seatNumRemark = seatNumRemark;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public int getCarTypeId() {
		return carTypeId;
	}
	public void setCarTypeId(int carTypeId) {
		this.carTypeId = carTypeId;
	}

	/**
	 * Prints only the five car fields and none of the inherited Guide fields, for example
	 * carTypeId=0 when unset.
	 */
	@Override
	public String toString() {
		return "CarGuide{" +
				"userCarType='" + userCarType + '\'' +
				", carLogo='" + carLogo + '\'' +
				", seatNumRemark='" + seatNumRemark + '\'' +
				", carTypeName='" + carTypeName + '\'' +
				", carTypeId=" + carTypeId +
				'}';
	}


}
