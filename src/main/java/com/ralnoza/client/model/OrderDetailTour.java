/*
 * Holds one order's detail record (prices, customer, address, service days, a list of Tour
 * entries, city, language, dates and status) as private fields, each with a getter and a setter,
 * plus a toString that prints them all. The setters store values as given, with no checks. Any
 * field not yet set reads as null, or as 0 for the int fields. OrderDetailTourBean carries an
 * instance as its Data and prints it through this toString.
 */
package com.ralnoza.client.model;

import java.util.List;

/*
 * 包车订单详情bean
 */

public class OrderDetailTour {

	private int OrderId;
	/**
	 * The price fields are boxed Double, so each stays null until set; unboxing one into a double
	 * before then throws NullPointerException.
	 */
	private Double TotalPrice;
	private Double PayPrice;
	private Double CouponPrice;
	private String Address;
	private String CustmorName;
	private String CustmorMobile;
	private String WantGo;
	private int ServiceDays;
	/**
	 * setTourList keeps the caller's list by reference without copying it, so later changes to
	 * that list show through getTourList.
	 */
	private List<Tour> TourList;
	private String CityName;
	private String LanguageName;
	private String StartDate;
	/**
	 * ServiceDays and CanChange are int, so an unset value reads as 0 rather than null.
	 */
	private int CanChange;
	private String PayStatus;
	private String CreateTime;
	private String ReceiveTime;
	private String CarModelName;

	public String getCarModelName() {
		return CarModelName;
	}

	public void setCarModelName(String carModelName) {
		CarModelName = carModelName;
	}

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		OrderId = orderId;
	}

	public Double getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		TotalPrice = totalPrice;
	}

	public Double getPayPrice() {
		return PayPrice;
	}

	public void setPayPrice(Double payPrice) {
		PayPrice = payPrice;
	}

	public Double getCouponPrice() {
		return CouponPrice;
	}

	public void setCouponPrice(Double couponPrice) {
		CouponPrice = couponPrice;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCustmorName() {
		return CustmorName;
	}

	public void setCustmorName(String custmorName) {
		CustmorName = custmorName;
	}

	public String getCustmorMobile() {
		return CustmorMobile;
	}

	public void setCustmorMobile(String custmorMobile) {
		CustmorMobile = custmorMobile;
	}

	public String getWantGo() {
		return WantGo;
	}

	public void setWantGo(String wantGo) {
		WantGo = wantGo;
	}

	public int getServiceDays() {
		return ServiceDays;
	}

	public void setServiceDays(int serviceDays) {
		ServiceDays = serviceDays;
	}

	public List<Tour> getTourList() {
		return TourList;
	}

	public void setTourList(List<Tour> tourList) {
		TourList = tourList;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getLanguageName() {
		return LanguageName;
	}

	public void setLanguageName(String languageName) {
		LanguageName = languageName;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public int getCanChange() {
		return CanChange;
	}

	public void setCanChange(int canChange) {
		CanChange = canChange;
	}

	public String getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getReceiveTime() {
		return ReceiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}

	@Override
	public String toString() {
		// A null field prints as the text null. TourList is printed through List.toString, which
		// calls toString on each Tour, so the output grows with the list.
		return "OrderDetailTour{" +
				"OrderId=" + OrderId +
				", TotalPrice=" + TotalPrice +
				", PayPrice=" + PayPrice +
				", CouponPrice=" + CouponPrice +
				", Address='" + Address + '\'' +
				", CustmorName='" + CustmorName + '\'' +
				", CustmorMobile='" + CustmorMobile + '\'' +
				", WantGo='" + WantGo + '\'' +
				", ServiceDays=" + ServiceDays +
				", TourList=" + TourList +
				", CityName='" + CityName + '\'' +
				", LanguageName='" + LanguageName + '\'' +
				", StartDate='" + StartDate + '\'' +
				", CanChange=" + CanChange +
				", PayStatus='" + PayStatus + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", ReceiveTime='" + ReceiveTime + '\'' +
				", CarModelName='" + CarModelName + '\'' +
				'}';
	}
}
