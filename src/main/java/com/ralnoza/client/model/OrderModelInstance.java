/*
 * Holds one order record in public fields: car image and type, a DriverModel, a nested
 * OrderPriceModel price breakdown, comment tags, a list of Points, and begin and end coordinates.
 * Points and OrderPriceModel are inner classes, not static ones, so each instance can only be
 * created through an enclosing OrderModelInstance, and serializing one also serializes that
 * enclosing object. Serializing the record also needs DriverModel to be serializable, because
 * driver is an ordinary field.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OrderModelInstance implements Serializable {
    public String carImage;
    public DriverModel driver;
    public OrderPriceModel price;
    /**
     * commentTags is declared as a HashMap, which is itself serializable, keyed and valued by
     * String.
     */
    public HashMap<String, String> commentTags;
    public int id;
    public String orderNo;
    public int status;
    public int payType;
    public String createdAt;
    public String prompt;
    public String carType;
    public String payDesc;
    public String carTypeDesc;
    public List<Points> points;
    public String lastCallTime;
    public int orderStar;
    public String commentContent;
    public double orderBeginLongitude;
    public double orderBeginLatitude;
    public String orderBeginLocation;
    public double orderEndLongitude;
    public double orderEndLatitude;
    public String orderEndLocation;
    public String passengerMobile;

    public class Points implements Serializable {
        public double la;//纬度
        public double lo;//经度
        public int t; //time
    }


    public class OrderPriceModel implements Serializable {
        public double realFee;//实际支付价格
        public double distance;//总里程
        public String cancel_desc;//取消说明
        public double totalFee;//总费用
        public double baseFee;//基本费用
        public double derateFee;//优惠减免
        public double totalDistanceFee;//里程费
        public double startFee;//起步费
        public double parkingFee;//停车费
        public double otherFee;//其他费用
        public double longDistanceFee;//远途费
        public double totalTimeFee;//时长费
        public double totalTime;//总时长
        public double longDistance;//远途里程
        public double lowSpeedTime;//滞留时长
        public double lowSpeedTimeFee; //滞留费
        public double roadFee;//路桥费
        public String couponCode;//优惠码
        public double calcleFee;//取消费
        public boolean isStartFee;//是否是起步价
    }


}
