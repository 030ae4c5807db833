/*
 * Holds one order-list row in public fields, many of which also have a getter and setter, so
 * reading or writing either way has the same effect. equals and hashCode use the same eleven
 * fields: the ints OrderType, OrderId, OrderStatus, OrderPrice, CarUseType, CarVehicleType, IsPaid
 * and GuideId, and the strings OrderStatusName, StartTime and CreateTime. Every other field,
 * including HasCar, OrderTotalStatus, the addresses, the coordinates and realFee, is left out, so
 * two rows that differ only there are equal. toString prints the eighteen fields whose names start
 * with a capital letter and none of those starting in lowercase.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class OrderList implements Serializable {
    /**
     * HasCar is printed by toString but plays no part in equals or hashCode.
     */
    public int HasCar;

    public int OrderType;
    public int OrderId;
    public String OrderStatusName;
    public int OrderStatus;
    /**
     * statusDesc, orderNo, id, createdAt, realFee and status are separate from OrderStatusName,
     * OrderId, CreateTime and OrderStatus; nothing here copies one into the other, and none of
     * them has an accessor.
     */
    public String statusDesc;
    public String orderNo;
    public int id;
    public String createdAt;
    public double realFee;
    public String StartTime;

    public int getOrderTotalStatus() {
        return OrderTotalStatus;
    }

    public void setOrderTotalStatus(int orderTotalStatus) {
        OrderTotalStatus = orderTotalStatus;
    }

    /**
     * OrderTotalStatus is declared after its accessors, which Java allows; it starts at 0.
     */
    public int OrderTotalStatus;
    public String OrderInfoName;
    public String CityName;
    public String StartAddress;
    public String EndAddress;
    public String GuideName;

    public String getOrderInfoName() {
        return OrderInfoName;
    }

    public void setOrderInfoName(String orderInfoName) {
        OrderInfoName = orderInfoName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String startAddress) {
        StartAddress = startAddress;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String endAddress) {
        EndAddress = endAddress;
    }

    public String getGuideName() {
        return GuideName;
    }

    public void setGuideName(String guideName) {
        GuideName = guideName;
    }

    /**
     * The begin and end coordinates and locations are public only, with no accessors, and are
     * absent from toString, equals and hashCode.
     */
    public double orderBeginLongitude;
    public double orderBeginLatitude;
    public String orderBeginLocation;
    public double orderEndLongitude;
    public double orderEndLatitude;
    public String orderEndLocation;
    public int status;

    public String CreateTime;//创建时间
    /**
     * OrderPrice is an int and enters equals and hashCode directly, while realFee is a double and
     * is never compared.
     */
    public int OrderPrice;//总价
    public int CarUseType;
    public int CarVehicleType;

    public int getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(int isPaid) {
        IsPaid = isPaid;
    }

    public int getGuideId() {
        return GuideId;
    }

    public void setGuideId(int guideId) {
        GuideId = guideId;
    }

    public int IsPaid;
    public int GuideId;

    @Override
    public String toString() {
        return "OrderList{" +
                "OrderType=" + OrderType +
                ", OrderId=" + OrderId +
                ", OrderStatusName='" + OrderStatusName + '\'' +
                ", OrderStatus=" + OrderStatus +
                ", StartTime='" + StartTime + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", OrderPrice=" + OrderPrice +
                ", OrderTotalStatus=" + OrderTotalStatus +
                ", OrderInfoName='" + OrderInfoName + '\'' +
                ", CityName='" + CityName + '\'' +
                ", StartAddress='" + StartAddress + '\'' +
                ", EndAddress='" + EndAddress + '\'' +
                ", GuideName='" + GuideName + '\'' +
                ", CarUseType=" + CarUseType +
                ", CarVehicleType=" + CarVehicleType +
                ", IsPaid=" + IsPaid +
                ", GuideId=" + GuideId +
                ", HasCar=" + HasCar +
                '}';
    }

    public int getHasCar() {
        return HasCar;
    }

    public void setHasCar(int hasCar) {
        HasCar = hasCar;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        OrderStatusName = orderStatusName;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        OrderPrice = orderPrice;
    }

    public int getCarUseType() {
        return CarUseType;
    }

    public void setCarUseType(int carUseType) {
        CarUseType = carUseType;
    }

    public int getCarVehicleType() {
        return CarVehicleType;
    }

    public void setCarVehicleType(int carVehicleType) {
        CarVehicleType = carVehicleType;
    }

    /**
     * Because of the getClass comparison, an instance of a subclass never equals an OrderList,
     * even when the fields match. The compared fields are public and mutable, so changing one
     * after the object is stored in a HashSet or used as a HashMap key leaves it filed under its
     * old hash.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderList orderList = (OrderList) o;

        // The int fields are compared first, so most mismatches return before any String.equals
        // call.
        if (getOrderType() != orderList.getOrderType()) return false;
        if (getOrderId() != orderList.getOrderId()) return false;
        if (getOrderStatus() != orderList.getOrderStatus()) return false;
        if (getOrderPrice() != orderList.getOrderPrice()) return false;
        if (getCarUseType() != orderList.getCarUseType()) return false;
        if (getCarVehicleType() != orderList.getCarVehicleType()) return false;
        if (getIsPaid() != orderList.getIsPaid()) return false;
        if (getGuideId() != orderList.getGuideId()) return false;
        // OrderStatusName, StartTime and CreateTime may be null on either side; two nulls are
        // equal, and a null against a value compares unequal.
        if (getOrderStatusName() != null ? !getOrderStatusName().equals(orderList.getOrderStatusName()) : orderList.getOrderStatusName() != null)
            return false;
        if (getStartTime() != null ? !getStartTime().equals(orderList.getStartTime()) : orderList.getStartTime() != null) return false;
        if (getCreateTime() != null ? !getCreateTime().equals(orderList.getCreateTime()) : orderList.getCreateTime() != null) return false;

        return true;
    }

    public int hashCode() {
        // Folds the same fields that equals compares with the multiplier 31, so equal objects get
        // equal hashes. For example, OrderType 1 and OrderId 2 give 31*1+2 = 33, and a null
        // OrderStatusName then gives 31*33+0 = 1023. Overflow wraps silently in int arithmetic,
        // which does not matter for a hash.
        int result = getOrderType();
        result = 31 * result + getOrderId();
        // A null OrderStatusName, StartTime or CreateTime contributes 0.
        result = 31 * result + (getOrderStatusName() != null ? getOrderStatusName().hashCode() : 0);
        result = 31 * result + getOrderStatus();
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        result = 31 * result + (getCreateTime() != null ? getCreateTime().hashCode() : 0);
        result = 31 * result + getOrderPrice();
        result = 31 * result + getCarUseType();
        result = 31 * result + getCarVehicleType();
        result = 31 * result + getIsPaid();
        result = 31 * result + getGuideId();
        return result;
    }
}
