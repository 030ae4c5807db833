/*
 * Contract for order-detail panels: update pushes new order data, and showEnable shows or hides
 * the panel.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;

public interface YGAIBookOrderInfoObserver {
    public void update(YGSBookOrderDetailData data);
    public void showEnable(boolean enable);
}
