/*
 * Holds one order's details as GsonResult plus a single flat DataBean of ids, prices, int codes,
 * guest contact, times, route text and a remark. Unlike the other car-order beans, it has no
 * nested sub-models, so after one null check on getData() every value is a direct getter call.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;

public class CarOrderDetailTour extends GsonResult implements Serializable {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }


    /**
     * Serializable with only primitive and String fields, so Java serialization of this bean needs
     * nothing further from its values.
     */
    public static class DataBean implements Serializable {
        private int OrderId;
        /**
         * TotalPrice and PayPrice are double while CouponPrice is int, so mixing them promotes to
         * double: 120.0 - 15 gives 105.0. Nothing in this class computes PayPrice from the other
         * two.
         */
        private double TotalPrice;
        private double PayPrice;
        private int CouponPrice;
        private String ServiceName;
        private int UseType;
        private String GuestName;
        /**
         * CreateTime and UseTime are text, so ordering them means parsing first. Raw string
         * comparison sorts correctly only when both use one fixed-width, zero-padded layout.
         */
        private String CreateTime;
        private String UseTime;
        private String GuestMobile;
        private String StartCityName;
        private int PatternType;
        /**
         * A String here, whereas CarOrderCheck's OrderModelBean types Remark as Object, so the two
         * cannot be exchanged without a conversion.
         */
        private String Remark;
        private String EndCityName;
        private String StartAddress;
        private String EndAddress;
        private String FilghtNumber;
        private String UseTimeList;

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public double getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(double TotalPrice) {
            this.TotalPrice = TotalPrice;
        }

        public double getPayPrice() {
            return PayPrice;
        }

        public void setPayPrice(double PayPrice) {
            this.PayPrice = PayPrice;
        }

        public int getCouponPrice() {
            return CouponPrice;
        }

        public void setCouponPrice(int CouponPrice) {
            this.CouponPrice = CouponPrice;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String ServiceName) {
            this.ServiceName = ServiceName;
        }

        public int getUseType() {
            return UseType;
        }

        public void setUseType(int UseType) {
            this.UseType = UseType;
        }

        public int getPatternType() {
            return PatternType;
        }

        public void setPatternType(int PatternType) {
            this.PatternType = PatternType;
        }

        public String getFilghtNumber() {
            return FilghtNumber;
        }

        public void setFilghtNumber(String FilghtNumber) {
            this.FilghtNumber = FilghtNumber;
        }

        public String getUseTime() {
            return UseTime;
        }

        public void setUseTime(String UseTime) {
            this.UseTime = UseTime;
        }

        public String getStartCityName() {
            return StartCityName;
        }

        public void setStartCityName(String StartCityName) {
            this.StartCityName = StartCityName;
        }

        public String getEndCityName() {
            return EndCityName;
        }

        public void setEndCityName(String EndCityName) {
            this.EndCityName = EndCityName;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        public void setStartAddress(String StartAddress) {
            this.StartAddress = StartAddress;
        }

        public String getEndAddress() {
            return EndAddress;
        }

        public void setEndAddress(String EndAddress) {
            this.EndAddress = EndAddress;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getGuestName() {
            return GuestName;
        }

        public void setGuestName(String GuestName) {
            this.GuestName = GuestName;
        }

        public String getGuestMobile() {
            return GuestMobile;
        }

        public void setGuestMobile(String GuestMobile) {
            this.GuestMobile = GuestMobile;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUseTimeList() {
            return UseTimeList;
        }

        public void setUseTimeList(String UseTimeList) {
            this.UseTimeList = UseTimeList;
        }
    }



}
