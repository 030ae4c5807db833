/*
 * Response giving the amounts of a car order cancellation in a nested DataBean: amount returned,
 * amount charged, coupon amount and a remark. All three amounts are ints, so fractional values
 * cannot be held.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class CarOrderCancelAmount extends GsonResult {

    /**
     * Data : {"BackPrice":0,"CancelPrice":0,"CouponPrice":0,"Remark":""}
     */


    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing CarOrderCancelAmount.
     */
    public static class DataBean {
        /**
         * BackPrice : 0
         * CancelPrice : 0
         * CouponPrice : 0
         * Remark :
         */


        private int BackPrice;
        private int CancelPrice;
        private int CouponPrice;
        private String Remark;

        public int getBackPrice() {
            return BackPrice;
        }

        public void setBackPrice(int backPrice) {
            BackPrice = backPrice;
        }

        public int getCancelPrice() {
            return CancelPrice;
        }

        public void setCancelPrice(int cancelPrice) {
            CancelPrice = cancelPrice;
        }

        public int getCouponPrice() {
            return CouponPrice;
        }

        public void setCouponPrice(int couponPrice) {
            CouponPrice = couponPrice;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "BackPrice=" + BackPrice +
                    ", CancelPrice=" + CancelPrice +
                    ", CouponPrice=" + CouponPrice +
                    ", Remark='" + Remark + '\'' +
                    '}';
        }
    }

    /**
     * Nests DataBean.toString. With all three amounts 0, the output holds BackPrice=0,
     * CancelPrice=0, CouponPrice=0; an absent Data prints as Data=null.
     */
    @Override
    public String toString() {
        return "CarOrderCancelAmount{" +
                "Data=" + Data +
                '}';
    }
}
