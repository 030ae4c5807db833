/*
 * Cancellation details of a booked order: refund and deducted amounts as floats, a cancel note and
 * a status code, each read from the JSON key matching its field name.
 */
package com.android.jryghq.basicservice.entity.bookorder;

import java.io.Serializable;

public class YGSBookOrderDetailCancelModel implements Serializable {

    /**
     * refund_price
     *
     * @descri 退款金额
     */
    float refund_price;

    /**
     * deduct_price
     *
     * @descri 扣款金额
     */
    float deduct_price;

    /**
     * cancel_note
     *
     * @descri 退单描述
     */
    String cancel_note;
    /**
     * No doc or helper defines its values; it defaults to 0 when the key is missing.
     */
    int order_cancel_status;

    public float getRefund_price() {
        return refund_price;
    }

    public void setRefund_price(float refund_price) {
        this.refund_price = refund_price;
    }

    public float getDeduct_price() {
        return deduct_price;
    }

    public void setDeduct_price(float deduct_price) {
        this.deduct_price = deduct_price;
    }

    public String getCancel_note() {
        return cancel_note;
    }

    public void setCancel_note(String cancel_note) {
        this.cancel_note = cancel_note;
    }

    public int getOrder_cancel_status() {
        return order_cancel_status;
    }

    public void setOrder_cancel_status(int order_cancel_status) {
        this.order_cancel_status = order_cancel_status;
    }
}
