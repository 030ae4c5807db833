/*
 * Response wrapper carrying a list of coupons, each a serializable bean of display strings plus a
 * local selection flag. Setters or deserialization fill the string fields. The isSelect flag
 * starts false and changes only through setSelect, so a shown list can track which coupons were
 * picked without touching the other fields.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class YGSCouponListResult extends YGFBaseResult {
    /**
     * Declared as ArrayList rather than List, so callers get a concrete mutable list type. It
     * stays null until setData or deserialization fills it.
     */
    private ArrayList<CouponBean> data;

    public ArrayList<CouponBean> getData() {
        return data;
    }

    public void setData(ArrayList<CouponBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built and serialized without an outer result instance.
     */
    public static class CouponBean implements Serializable {
        // 是否选中
        private boolean isSelect = false;
        // 顶部的title
        private String top_title;
        // 优惠券类型
        private String coupon_code;
        // 优惠券类型名称
        private String coupon_title;
        // 优惠券描述
        private String deduction_money_desc;

        public String getTop_title() {
            return top_title;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public String getDeduction_money_desc() {
            return deduction_money_desc;
        }

        public void setDeduction_money_desc(String deduction_money_desc) {
            this.deduction_money_desc = deduction_money_desc;
        }

        /**
         * The isSelect and setSelect pair follows bean naming for a boolean property called
         * select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

}
