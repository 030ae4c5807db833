package com.android.jryghq.basicservice.netapi.order.requestbean;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a booked order's commit, made with its Builder.
 */
public class YGSBooKOrderCommitBean {

    @SerializedName("car_type_id")
    private int carTypeId;
    @SerializedName("coupon_id")
    private int couponId;
    @SerializedName("coupon_code")
    private String couponCode;
    private String mobile;
    private String name;
    @SerializedName("order_price")
    private float orderPrice;
    @SerializedName("pay_type")
    private int payType;
    @SerializedName("price_mark")
    private String priceMark;
    @SerializedName("service_type")
    private int serviceType;
    @SerializedName("flight_num")
    private String flightNum;
    private String note;

    public static class Builder {
        private final YGSBooKOrderCommitBean bean = new YGSBooKOrderCommitBean();

        public Builder setCarTypeID(int carTypeId) {
            bean.carTypeId = carTypeId;
            return this;
        }

        public Builder setCouponID(int couponId) {
            bean.couponId = couponId;
            return this;
        }

        public Builder setCouponCode(String couponCode) {
            bean.couponCode = couponCode;
            return this;
        }

        public Builder setMobile(String mobile) {
            bean.mobile = mobile;
            return this;
        }

        public Builder setName(String name) {
            bean.name = name;
            return this;
        }

        public Builder setOrderPrice(float orderPrice) {
            bean.orderPrice = orderPrice;
            return this;
        }

        public Builder setPayType(int payType) {
            bean.payType = payType;
            return this;
        }

        public Builder setPricemark(String priceMark) {
            bean.priceMark = priceMark;
            return this;
        }

        public Builder setServiceType(int serviceType) {
            bean.serviceType = serviceType;
            return this;
        }

        public Builder setFligntNum(String flightNum) {
            bean.flightNum = flightNum;
            return this;
        }

        public Builder setNote(String note) {
            bean.note = note;
            return this;
        }

        public YGSBooKOrderCommitBean build() {
            return bean;
        }
    }
}
