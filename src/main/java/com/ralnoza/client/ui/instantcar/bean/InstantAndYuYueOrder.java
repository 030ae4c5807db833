package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * An order of the schedule lists, instant or booked (orderStyle tells the kind, statusType the
 * section it shows in).
 */
public class InstantAndYuYueOrder implements Serializable {

    public int orderId;
    public int orderStyle;
    public int statusType;
    public String orderInfoName;
    public String orderStatusName;
    public String startTime;
    public String orderPrice;
    public String guideName;
    public String cityName;
    public String startAddress;
    public String endAddress;
    public int isPaid;
    public int oldOrderStatus;
    public int hasCar;
}
