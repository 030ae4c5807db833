package com.android.jryghq.basicservice.entity.bookorder;

import java.io.Serializable;

/**
 * The order part of a booked order's detail.
 */
public class YGSBookOrderDetailInfoModel implements Serializable {

    private String order_id;
    private String orderNo;
    private int order_status;
    private String order_status_info;
    private int order_pay_status;
    private int service_type;
    private String service_type_name;
    private String car_type_name;
    private int seats;
    private int bags;
    private String discount_price;
    private String use_time;
    private String user_name_mobile;
    private String start_address;
    private double start_lat;
    private double start_lng;
    private String end_address;
    private double end_lat;
    private double end_lng;
    private String end_city_name;
    private String flight_num;
    private String order_note;
    private String order_notice_info;
    private long paySec;
    private String send_driver_info;
    private String service_days;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_info() {
        return order_status_info;
    }

    public int getOrder_pay_status() {
        return order_pay_status;
    }

    public int getService_type() {
        return service_type;
    }

    public String getService_type_name() {
        return service_type_name;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public int getSeats() {
        return seats;
    }

    public int getBags() {
        return bags;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getUser_name_mobile() {
        return user_name_mobile;
    }

    public String getStart_address() {
        return start_address;
    }

    public double getStart_lat() {
        return start_lat;
    }

    public double getStart_lng() {
        return start_lng;
    }

    public String getEnd_address() {
        return end_address;
    }

    public double getEnd_lat() {
        return end_lat;
    }

    public double getEnd_lng() {
        return end_lng;
    }

    public String getEnd_city_name() {
        return end_city_name;
    }

    public String getFlight_num() {
        return flight_num;
    }

    public String getOrder_note() {
        return order_note;
    }

    public String getOrder_notice_info() {
        return order_notice_info;
    }

    public long getPaySec() {
        return paySec;
    }

    public String getSend_driver_info() {
        return send_driver_info;
    }

    public String getService_days() {
        return service_days;
    }
}
