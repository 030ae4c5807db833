package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of past orders (hasMore 1: more can be loaded).
 */
public class OrderListHistoryModel implements Serializable {

    public List<InstantAndYuYueOrder> orderInfo;
    public int hasMore;
}
