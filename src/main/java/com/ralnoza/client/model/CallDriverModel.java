package com.ralnoza.client.model;

import com.android.jryghq.basicservice.entity.order.YGSWxPayScore;

/**
 * The answer to calling a car: the new order, or the order still running (code 5), or what
 * the WeChat pay score needs (code 10023).
 */
public class CallDriverModel {

    public int orderId;
    private Order order;
    private YGSWxPayScore wx_pay_score;

    public Order getOrder() {
        return order;
    }

    public YGSWxPayScore getWx_pay_score() {
        return wx_pay_score;
    }

    public static class Order {
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
