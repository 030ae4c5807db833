package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

/**
 * The detail of an instant order.
 */
public class YGSOrderDedailModel implements Serializable {

    private int orderId;
    private String orderNo;
    private int orderStatus;
    private String createdAt;
    private String lastCallTime;
    private String carImage;
    private YGSDriverModel driver;
    private YGSOrderLocationModel location;
    private YGSOrderPriceModel price;
    private YGSCommentModel comment;
    private YGSOrderShareModel share;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLastCallTime() {
        return lastCallTime;
    }

    public String getCarImage() {
        return carImage;
    }

    public YGSDriverModel getDriver() {
        return driver;
    }

    public YGSOrderLocationModel getLocation() {
        return location;
    }

    public YGSOrderPriceModel getPrice() {
        return price;
    }

    public YGSCommentModel getComment() {
        return comment;
    }

    public YGSOrderShareModel getShare() {
        return share;
    }
}
