/*
 * Holds the result of a car-order check as a tree of plain beans. The GsonResult base sits beside
 * a Data bean, which groups three sub-models: the vehicle, the order and extra coupon and link
 * details. Callers walk it as getData(), then getCarModel(), getOrderModel() or getOtherModel(),
 * then a field getter. Each level is a separate reference that stays null until set, so each step
 * needs a null check. The class and all its nested beans implement Serializable, so the whole tree
 * can go through Java serialization as long as every value it holds at run time is serializable.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;

/**
 * Java serialization writes the fields inherited from GsonResult only if GsonResult is itself
 * Serializable. Otherwise those fields are rebuilt by its no-argument constructor when the object
 * is read back.
 */
public class CarOrderCheck extends GsonResult implements Serializable {


    /**
     * If Gson fills this object with its default naming, the exact field name is the key it reads,
     * capital letter included. The nested beans follow the same rule for every field, so renaming
     * one leaves that value at its default without any error.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Despite the shared simple name, this is a distinct type from CarOrderDetail.DataBean. The
     * same holds for its CarModelBean and OrderModelBean, so values move between the two models
     * only by copying fields one at a time.
     */
    public static class DataBean implements Serializable {
        private CarModelBean CarModel;
        private OrderModelBean OrderModel;
        private OtherModelBean OtherModel;

        public CarModelBean getCarModel() {
            return CarModel;
        }

        public void setCarModel(CarModelBean CarModel) {
            this.CarModel = CarModel;
        }

        public OrderModelBean getOrderModel() {
            return OrderModel;
        }

        public void setOrderModel(OrderModelBean OrderModel) {
            this.OrderModel = OrderModel;
        }

        public OtherModelBean getOtherModel() {
            return OtherModel;
        }

        public void setOtherModel(OtherModelBean OtherModel) {
            this.OtherModel = OtherModel;
        }

        /**
         * CouponPrice is an int while the order prices are doubles. Mixing them promotes to
         * double, so 99.5 minus 20 gives 79.5. Dividing CouponPrice by another int truncates
         * instead, so 25 / 2 gives 12.
         */
        public static class OtherModelBean implements Serializable {
            private String BookInfoUrl;
            private String CouponCode;
            private int CouponPrice;
            /**
             * Public and without accessors, unlike the other fields here, so it is read and
             * written directly. As a String it may be null, and turning it into a number throws
             * NumberFormatException on non-numeric text.
             */
            public String Denomination;

            public String getBookInfoUrl() {
                return BookInfoUrl;
            }

            public void setBookInfoUrl(String BookInfoUrl) {
                this.BookInfoUrl = BookInfoUrl;
            }

            public String getCouponCode() {
                return CouponCode;
            }

            public void setCouponCode(String CouponCode) {
                this.CouponCode = CouponCode;
            }

            public int getCouponPrice() {
                return CouponPrice;
            }

            public void setCouponPrice(int CouponPrice) {
                this.CouponPrice = CouponPrice;
            }
        }

        /**
         * The prices are doubles and carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
         * Compare them with a tolerance and format them before printing.
         */
        public static class OrderModelBean implements Serializable {
            private double AfterPrice;
            private String ArriveCityName;
            private String AuseLocationDetailAddress;
            private String CityName;
            private String DuseLocationDetailAddress;
            /**
             * Kept as a plain int, not a date type. An unset value reads as 0, which cannot be
             * told apart from a real zero.
             */
            private int ExpirationDate;
            private String FilghtNumber;
            private String Mobile;
            private String Name;
            private int OrderId;
            private double OrderPrice;
            private int PatternType;
            /**
             * Typed Object, so callers must test the runtime type with instanceof before casting,
             * or they get ClassCastException. Serializing this bean throws
             * NotSerializableException if the held value is not Serializable.
             */
            private Object Remark;
            private String UseTime;
            /**
             * A single String, not a collection, so any list it carries has to be split or parsed
             * by the caller.
             */
            private String UseTimeList;
            private String UseTypeName;
            /**
             * UserType, PatternType and VehicleType are bare int codes with no enum or constants
             * here. Since 0 is the default, an unset field cannot be told apart from one set to 0.
             */
            private int UserType;
            private int VehicleType;

            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public int getVehicleType() {
                return VehicleType;
            }

            public void setVehicleType(int VehicleType) {
                this.VehicleType = VehicleType;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getFilghtNumber() {
                return FilghtNumber;
            }

            public void setFilghtNumber(String FilghtNumber) {
                this.FilghtNumber = FilghtNumber;
            }

            public String getDuseLocationDetailAddress() {
                return DuseLocationDetailAddress;
            }

            public void setDuseLocationDetailAddress(String DuseLocationDetailAddress) {
                this.DuseLocationDetailAddress = DuseLocationDetailAddress;
            }

            public String getAuseLocationDetailAddress() {
                return AuseLocationDetailAddress;
            }

            public void setAuseLocationDetailAddress(String AuseLocationDetailAddress) {
                this.AuseLocationDetailAddress = AuseLocationDetailAddress;
            }

            public String getUseTime() {
                return UseTime;
            }

            public void setUseTime(String UseTime) {
                this.UseTime = UseTime;
            }

            public String getUseTimeList() {
                return UseTimeList;
            }

            public void setUseTimeList(String UseTimeList) {
                this.UseTimeList = UseTimeList;
            }

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
            }

            public String getCityName() {
                return CityName;
            }

            public void setCityName(String CityName) {
                this.CityName = CityName;
            }

            public String getArriveCityName() {
                return ArriveCityName;
            }

            public void setArriveCityName(String ArriveCityName) {
                this.ArriveCityName = ArriveCityName;
            }

            public int getExpirationDate() {
                return ExpirationDate;
            }

            public void setExpirationDate(int ExpirationDate) {
                this.ExpirationDate = ExpirationDate;
            }

            public String getUseTypeName() {
                return UseTypeName;
            }

            public void setUseTypeName(String UseTypeName) {
                this.UseTypeName = UseTypeName;
            }

            public double getOrderPrice() {
                return OrderPrice;
            }

            public void setOrderPrice(double OrderPrice) {
                this.OrderPrice = OrderPrice;
            }

            public int getUserType() {
                return UserType;
            }

            public void setUserType(int UserType) {
                this.UserType = UserType;
            }

            public int getPatternType() {
                return PatternType;
            }

            public void setPatternType(int PatternType) {
                this.PatternType = PatternType;
            }

            public double getAfterPrice() {
                return AfterPrice;
            }

            public void setAfterPrice(double AfterPrice) {
                this.AfterPrice = AfterPrice;
            }
        }

        /**
         * MaxSeat and MaxBags read 0 when absent. A check such as 2 <= getMaxSeat() is therefore
         * false on a bean that was never filled.
         */
        public static class CarModelBean implements Serializable {
            private int MaxBags;
            private int MaxSeat;
            private String PicUrl;
            private String VehicleName;
            private String VehicleRemark;

            public String getVehicleName() {
                return VehicleName;
            }

            public void setVehicleName(String VehicleName) {
                this.VehicleName = VehicleName;
            }

            public int getMaxSeat() {
                return MaxSeat;
            }

            public void setMaxSeat(int MaxSeat) {
                this.MaxSeat = MaxSeat;
            }

            public int getMaxBags() {
                return MaxBags;
            }

            public void setMaxBags(int MaxBags) {
                this.MaxBags = MaxBags;
            }

            public String getVehicleRemark() {
                return VehicleRemark;
            }

            public void setVehicleRemark(String VehicleRemark) {
                this.VehicleRemark = VehicleRemark;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }
        }
    }
}
