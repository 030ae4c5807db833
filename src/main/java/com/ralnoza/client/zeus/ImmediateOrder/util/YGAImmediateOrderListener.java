/*
 * Callbacks through which order fragments ask their host to switch screens, run the timeout cancel
 * or show dialogs.
 */
package com.ralnoza.client.zeus.ImmediateOrder.util;

import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;

/**
 * YGAAsapInServiceingFragment calls gotoShowFragmentByOrderId with true both on confirmed payment
 * and when its fallback timer fires.
 */
public interface YGAImmediateOrderListener {
    //    根据不同的状态显示不同的fragment
    void showFragment(int showFragmentStatus);

    //    根据订单id显示不同的fragment
    void gotoShowFragmentByOrderId(int orderId, boolean isLookOrderStatus);

    //超时功能
    void timeoutCancelFirst();

    //    显示普通的提示框
    void showSelectDialog(String title, String firstText, YGFOnDialogClickListener mYGFOnDialogClickListener,
                          String secondText, YGFOnDialogClickListener secondOnClickListener);

    //    取消时，显示取消确认框
    void showNoFinishOrderTips(YGFOnDialogClickListener confirmClickListener,
                               YGFOnDialogClickListener cancelCliclkListener);
}
