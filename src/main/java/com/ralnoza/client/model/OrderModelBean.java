/*
 * Holds one order summary in twenty private fields, each with a getter and setter, plus a
 * toString. Every field is an int or a String, so Java serialization through the Serializable
 * marker needs nothing extra. The int flags IsFreedom, IsPaid, IsReviews, CanChange and IsConfirm
 * start at 0 until set. The setters store whatever value arrives, with no range checks.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class OrderModelBean implements Serializable{

	private int OrderId;//订单Id
	private String OrderDate;//订单时间
	/**
	 * OrderPrice is an int, so it holds whole numbers only.
	 */
	private int OrderPrice;//订单价格
	private String  CityName;//城市名称
	private String Remark;//预计行程
	private int Days;//包车天数
	private String  ExpirationTime;//过期时间


	public int getIsFreedom() {
		return IsFreedom;
	}

	public void setIsFreedom(int isFreedom) {
		IsFreedom = isFreedom;
	}

	/**
	 * IsFreedom is declared between accessors and is the one field that toString leaves out.
	 */
	private int IsFreedom;//是否无导游
	public String getReceiveGuestTime() {
		return ReceiveGuestTime;
	}

	public void setReceiveGuestTime(String receiveGuestTime) {
		ReceiveGuestTime = receiveGuestTime;
	}

	/**
	 * ReceiveGuestTime, like the other time fields, is kept as a raw String; nothing here parses
	 * or checks its format.
	 */
	private String ReceiveGuestTime;//接客时间
	private String Address;//地址
	private int IsPaid;
	private int OrderStatus;//订单状态编码
	private String OrderStatusName;//订单状态显示

	public int getSearchId() {
		return SearchId;
	}

	public void setSearchId(int searchId) {
		SearchId = searchId;
	}

	/**
	 * SearchId is an int kept next to OrderId; nothing in this class links the two.
	 */
	private int SearchId;
	private int IsReviews;//是否能评论
	private int CanChange;//是否能改签
	private int IsConfirm;//是否可确认完成
	/**
	 * OrderServerStatus holds a code and OrderServerStatusName its display text, paired in the
	 * same way as OrderStatus and OrderStatusName; nothing keeps either pair in step, so setting
	 * one leaves the other unchanged.
	 */
	private int OrderServerStatus;//进行中状态
	private String OrderServerStatusName;//进行中状态名称

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		OrderId = orderId;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public int getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(int orderPrice) {
		OrderPrice = orderPrice;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getDays() {
		return Days;
	}

	public void setDays(int days) {
		Days = days;
	}

	public String getExpirationTime() {
		return ExpirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		ExpirationTime = expirationTime;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getIsPaid() {
		return IsPaid;
	}

	public void setIsPaid(int isPaid) {
		IsPaid = isPaid;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getOrderStatusName() {
		return OrderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		OrderStatusName = orderStatusName;
	}

	public int getIsReviews() {
		return IsReviews;
	}

	public void setIsReviews(int isReviews) {
		IsReviews = isReviews;
	}

	public int getCanChange() {
		return CanChange;
	}

	public void setCanChange(int canChange) {
		CanChange = canChange;
	}

	public int getIsConfirm() {
		return IsConfirm;
	}

	public void setIsConfirm(int isConfirm) {
		IsConfirm = isConfirm;
	}

	public int getOrderServerStatus() {
		return OrderServerStatus;
	}

	public void setOrderServerStatus(int orderServerStatus) {
		OrderServerStatus = orderServerStatus;
	}

	public String getOrderServerStatusName() {
		return OrderServerStatusName;
	}

	public void setOrderServerStatusName(String orderServerStatusName) {
		OrderServerStatusName = orderServerStatusName;
	}


	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * CreateTime is declared after its accessors, which Java allows; it starts null.
	 */
	private String CreateTime;//创建时间

	@Override
	public String toString() {
		// Prints nineteen fields in a fixed order without IsFreedom, and SearchId appears inside
		// quotes even though it is an int.
		return "OrderModelBean{" +
				"OrderId=" + OrderId +
				", OrderDate='" + OrderDate + '\'' +
				", OrderPrice=" + OrderPrice +
				", CityName='" + CityName + '\'' +
				", Remark='" + Remark + '\'' +
				", Days=" + Days +
				", ExpirationTime='" + ExpirationTime + '\'' +
				", Address='" + Address + '\'' +
				", IsPaid=" + IsPaid +
				", OrderStatus=" + OrderStatus +
				", OrderStatusName='" + OrderStatusName + '\'' +
				", IsReviews=" + IsReviews +
				", CanChange=" + CanChange +
				", IsConfirm=" + IsConfirm +
				", OrderServerStatus=" + OrderServerStatus +
				", OrderServerStatusName='" + OrderServerStatusName + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", ReceiveGuestTime='" + ReceiveGuestTime + '\'' +
				", SearchId='" + SearchId + '\'' +
				'}';
	}
}
