package com.ralnoza.client.ui.instantcar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前行程：待支付、进行中、已完成三组；doneHasMore 为 1 时还有更早的已完成订单。
 */
public class OrderListAllModel {
    public int doneHasMore;
    public List<InstantAndYuYueOrder> needPay = new ArrayList<>();
    public List<InstantAndYuYueOrder> doing = new ArrayList<>();
    public List<InstantAndYuYueOrder> done = new ArrayList<>();
}
