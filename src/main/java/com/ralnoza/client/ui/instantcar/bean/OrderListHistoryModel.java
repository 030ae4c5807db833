package com.ralnoza.client.ui.instantcar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单的一页；hasMore 为 1 时还有下一页。
 */
public class OrderListHistoryModel {
    public int hasMore;
    public List<InstantAndYuYueOrder> orderInfo = new ArrayList<>();
}
