/*
 * Holds the payment choice and the parameters for each of two payment channels, read by Gson, with
 * the constants 1 and 2 naming the two channel values of payType.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSOrderBookConfirmPayData implements Serializable {

    /**
     * Static fields, so Gson skips them by default and Java serialization does not write them.
     */
    public static int ALI_PAY = 1;
    public static int WX_PAY = 2;

    @SerializedName("pay_type")
    int payType;

    @SerializedName("weixin_pay")
    YGSWxPayParmsModel weixinpay;

    YGSAlipayParmsModel alipay;

    /**
     * An int, so a JSON order_id above 2147483647 makes the Gson parse fail rather than wrap
     * around.
     */
    @SerializedName("order_id")
    int orderId;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public YGSWxPayParmsModel getWeixinpay() {
        return weixinpay;
    }

    public void setWeixinpay(YGSWxPayParmsModel weixinpay) {
        this.weixinpay = weixinpay;
    }

    public YGSAlipayParmsModel getAlipay() {
        return alipay;
    }

    public void setAlipay(YGSAlipayParmsModel alipay) {
        this.alipay = alipay;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
