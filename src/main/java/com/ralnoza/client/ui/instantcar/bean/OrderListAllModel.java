package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The orders to pay, the running ones, and the done ones (doneHasMore 1: more can be loaded).
 */
public class OrderListAllModel implements Serializable {

    public List<InstantAndYuYueOrder> needPay;
    public List<InstantAndYuYueOrder> doing;
    public List<InstantAndYuYueOrder> done;
    public int doneHasMore;
}
