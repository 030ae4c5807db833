package com.ralnoza.client.network.dic;

/**
 * Paths of the instant-car API; each caller puts its host (and /v2 where it has one) before them.
 */
public class UrlPatten {
    public static final String ADDRESS_SAVE = "/address/save";
    public static final String ADDRESS_SHOW = "/address/show";
    public static final String ADDRESS_REMOVE = "/address/remove";
    public static final String ON_REC_ADDR = "/address/recommend-on";
    public static final String OFF_REC_ADDR = "/address/recommend-off";
    public static final String NEARBYLOC = "/location/nearby";
    public static final String CITY_IN_SERVICE = "/city/in-service";
    public static final String GET_CITY_BYCODE = "/city/by-code";
    public static final String GET_CITY_CAR = "/city/car";
    public static final String GET_SURROUND_DRIVER = "/driver/surround";
    public static final String GET_DRIVER_INFO = "/driver/info";
    public static final String ASSESSPRICE = "/order/assess-price";
    public static final String CALL_DRIVER = "/order/call-driver";
    public static final String CALL_DRIVER_AGAIN = "/order/call-driver-again";
    public static final String CANCLE_CALL = "/order/cancel-call";
    public static final String CURRENT_ORDER = "/order/current";
    public static final String GET_ORDER_INFO = "/order/info";
    public static final String GET_ORDER_LIST_NEW = "/order/list-new";
    public static final String GET_ORDER_PAY = "/order/pay";
    public static final String AUTO_PAY = "/order/auto-pay";
    public static final String GET_ORDER_PRICE_RULE = "/order/price-rule";
    public static final String GET_ORDER_SELECT_COUPON = "/order/select-coupon";
    public static final String COMMENT = "/order/comment";
    public static final String COMMENT_TAG = "/order/comment-tag";
    public static final String TAXI_CALL_DRIVER = "/taxi/call-driver";
    public static final String TAXI_CANCEL_CALL = "/taxi/cancel-call";
    public static final String TAXI_GET_ORDER_INFO = "/taxi/order/info";
}
