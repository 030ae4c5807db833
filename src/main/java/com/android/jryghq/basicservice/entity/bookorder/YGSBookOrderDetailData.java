/*
 * Payload of the order-detail response, grouping six sections: order info, driver and car, button
 * flags, cancellation, review and safety sharing. Field names equal the JSON keys, since none has
 * SerializedName, so renaming one leaves that section null after parsing; a section absent from
 * the response is also null, so callers check before use.
 */
package com.android.jryghq.basicservice.entity.bookorder;

import java.io.Serializable;

public class YGSBookOrderDetailData implements Serializable {
    YGSBookOrderDetailInfoModel order_info;
    YGSBookOrderDetailDriverInfoModel driver_car_info;
    YGSBookOrderDetailButtonControlModel button_control;
    YGSBookOrderDetailCancelModel order_cancel_info;
    /**
     * review_info is parsed into YGSBookOrderEvaluateModel and safe_info into YGSShareJourney, so
     * key and type names differ here.
     */
    YGSBookOrderEvaluateModel review_info;
    YGSShareJourney safe_info;

    public YGSBookOrderDetailInfoModel getOrder_info() {
        return order_info;
    }

    public void setOrder_info(YGSBookOrderDetailInfoModel order_info) {
        this.order_info = order_info;
    }

    public YGSBookOrderDetailDriverInfoModel getDriver_car_info() {
        return driver_car_info;
    }

    public void setDriver_car_info(YGSBookOrderDetailDriverInfoModel driver_car_info) {
        this.driver_car_info = driver_car_info;
    }

    public YGSBookOrderDetailButtonControlModel getButton_control() {
        return button_control;
    }

    public void setButton_control(YGSBookOrderDetailButtonControlModel button_control) {
        this.button_control = button_control;
    }

    public YGSBookOrderDetailCancelModel getOrder_cancel_info() {
        return order_cancel_info;
    }

    public void setOrder_cancel_info(YGSBookOrderDetailCancelModel order_cancel_info) {
        this.order_cancel_info = order_cancel_info;
    }

    public YGSBookOrderEvaluateModel getReview_info() {
        return review_info;
    }

    public void setReview_info(YGSBookOrderEvaluateModel review_info) {
        this.review_info = review_info;
    }

    public YGSShareJourney getSafe_info() {
        return safe_info;
    }

    public void setSafe_info(YGSShareJourney safe_info) {
        this.safe_info = safe_info;
    }
}
