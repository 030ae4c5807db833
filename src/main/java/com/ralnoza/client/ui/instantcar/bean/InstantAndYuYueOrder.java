package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * 行程列表中的一条订单（即时用车与预约订单同一结构）。
 * orderStyle：1 导游，2 用车，3、4 司导（包车），5 用车，6 出租车；
 * statusType：1 待支付，2 进行中，3 已完成。
 */
public class InstantAndYuYueOrder implements Serializable {
    public int orderId;
    public int orderStyle;
    public int statusType;
    public int isPaid;
    public int oldOrderStatus;
    public int hasCar;
    public String orderInfoName;
    public String orderStatusName;
    public String startTime;
    public String orderPrice;
    public String guideName;
    public String cityName;
    public String startAddress;
    public String endAddress;
}
