/*
 * Serializable result of a confirmed cancellation, holding an order id, a back price, a cancel
 * price and a remark. The snake_case field names serve directly as the JSON keys.
 */
package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

public class YGSBookOrderConfirmCancelModel implements Serializable {

    String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public float getBack_price() {
        return back_price;
    }

    public void setBack_price(float back_price) {
        this.back_price = back_price;
    }

    public float getCancel_price() {
        return cancel_price;
    }

    public void setCancel_price(float cancel_price) {
        this.cancel_price = cancel_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * These fields are declared after their accessors. back_price and cancel_price are floats that
     * read as 0 when absent, and the code enforces no relation between them.
     */
    float back_price;
    float cancel_price;
    String remark;
}
