/*
 * Pickup screen that reuses the wait-driver fragment and only replaces its header: title, back
 * button and start/end map bounds.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderServiceing;

import com.ralnoza.client.zeus.ImmediateOrder.waitDriver.YGAWaitDriverArriveFragment;

public class YGADriverArriveFragment extends YGAWaitDriverArriveFragment {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showFragment() {
        setTitleNameAndIsRightTextVisible("等待接驾", false);
        showBackView(true);
        setStartEndBound();
    }

}
