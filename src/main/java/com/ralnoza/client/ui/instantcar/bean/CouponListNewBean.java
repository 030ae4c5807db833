package com.ralnoza.client.ui.instantcar.bean;

import java.util.List;

/**
 * The user's coupons.
 */
public class CouponListNewBean extends BaseBean {

    public List<CouponListModel> data;
}
