/*
 * Serializable entry for one car type in the booking list, mapped by Gson. It holds the name, icon
 * and type id, seat and bag counts, order, discount and coupon prices as floats, and a
 * day_order_mark string. Entries arrive through YGSBookOrderCarTypeListData.carTypeList.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSBookOrderCarTypeListModel implements Serializable {

    /**
     * 车型名称
     */
    @SerializedName("car_type_name")
    String carTypeName;

    /**
     * 座位数
     */
    int seats;

    /**
     * 行李数
     */
    int bags;

    /**
     * 车型图标
     */
    @SerializedName("car_type_ico")
    String carTypeIcon;

    /**
     * 车型类型ID
     */
    @SerializedName("car_type_id")
    int carTypeId;



    /**
     * orderPrice defaults to 0 when order_price is missing; nothing in this class combines it with
     * discountPrice or couponPrice to give a final amount.
     */
    @SerializedName("order_price")
    float orderPrice;

    /**
     * couponPrice here is a float, while the matching field in YGSBookCarTypeModel is a String, so
     * a value moved between the two needs a conversion.
     */
    @SerializedName("discount_price")
    float discountPrice;
    /**
     * 优惠价格
     */
    @SerializedName("coupon_price")
    float couponPrice;

    /**
     * dayOrderMark is a free string with no format checked here; the list-level order_mark lives
     * separately on YGSBookOrderCarTypeListData.
     */
    @SerializedName("day_order_mark")
    String dayOrderMark;

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getBags() {
        return bags;
    }

    public void setBags(int bags) {
        this.bags = bags;
    }

    public String getCarTypeIcon() {
        return carTypeIcon;
    }

    public void setCarTypeIcon(String carTypeIcon) {
        this.carTypeIcon = carTypeIcon;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getDayOrderMark() {
        return dayOrderMark;
    }

    public void setDayOrderMark(String dayOrderMark) {
        this.dayOrderMark = dayOrderMark;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }
}
