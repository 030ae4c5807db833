/*
 * Maps a screen status from YGAShowFragmentStatus to the order fragment for that stage. Callers
 * pass the fragment they already hold. A new fragment of the stage's type is created only when
 * that is null; otherwise the given fragment is kept as it is, whatever its type. The confirm
 * stage also receives the start and end addresses, and every returned fragment gets the order
 * detail model when one is given.
 */
package com.ralnoza.client.zeus.ImmediateOrder.util;

import android.support.v4.app.FragmentManager;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;
import com.ralnoza.client.zeus.ImmediateOrder.commitOrder.YGAAsapOrderInfoConfirmFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderCancel.YGAAsapOrderCancelFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderCancel.YGAAsapOrderPayCancelFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderEvaluate.YGAOrderHaveEvaluateFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderEvaluate.YGAOrderNoEvaluateFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderFinish.YGAAsapOrderFinishFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderPay.AsapArriveDestinationPayFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderServiceing.YGAAsapInServiceingFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderServiceing.YGADriverArriveFragment;
import com.ralnoza.client.zeus.ImmediateOrder.waitDriver.YGAWaitDriverArriveFragment;
import com.ralnoza.client.zeus.ImmediateOrder.waitOrders.YGAWaitOrderFragment;

public class YGAOrderFragmentFactory {

    /**
     * Example: status 5 with a null currentFragment returns a new YGAAsapInServiceingFragment.
     * Status 5 with an existing YGAWaitOrderFragment returns that same wait-order fragment. A
     * status without a case, such as 12, returns currentFragment unchanged, which may be null.
     */
    public static YGABaseOrderFragment getYGABaseOrderFragment(FragmentManager fragmentManager, YGABaseOrderFragment currentFragment,
                                                               int OrderStatus, YGSAddress startAddress, YGSAddress endAddress,
                                                               YGSOrderDedailModel ygsOrderDedailModel) {
        switch (OrderStatus) {
            case YGAShowFragmentStatus.FRAGMENT_COMMIT_ORDRR_INFO:
                if (currentFragment == null) {
                    currentFragment = new YGAAsapOrderInfoConfirmFragment();
                }
                // Addresses are set only when the held fragment is a confirm fragment, so a
                // fragment of another type passed with status 1 receives none.
                if (currentFragment instanceof YGAAsapOrderInfoConfirmFragment) {
                    YGAAsapOrderInfoConfirmFragment fragment = (YGAAsapOrderInfoConfirmFragment) currentFragment;
                    if (fragment != null) {
                        fragment.setAddress(startAddress, endAddress);
                    }
                }
                break;
            // Stages 2 to 11 only create a fragment when none is given and pass no data beyond the
            // model that is set after the switch.
            case YGAShowFragmentStatus.FRAGMENT_SENDING_ORDRRS:
                if (currentFragment == null) {
                    currentFragment = new YGAWaitOrderFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_WAIT_DRIVER_ARRIVE:
                if (currentFragment == null) {
                    currentFragment = new YGAWaitDriverArriveFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_DRIVER_ARRIVE:
                if (currentFragment == null) {
                    currentFragment = new YGADriverArriveFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_DRIVER_SERVICEING:
                if (currentFragment == null) {
                    currentFragment = new YGAAsapInServiceingFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_ARRIVE_DESTINATION_APY:
                if (currentFragment == null) {
                    currentFragment = new AsapArriveDestinationPayFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_ORDER_CANCEL:
                if (currentFragment == null) {
                    currentFragment = new YGAAsapOrderCancelFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_ORDER_CANCEL_PAY:
                if (currentFragment == null) {
                    currentFragment = new YGAAsapOrderPayCancelFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_ORDRR_FINISH:
                if (currentFragment == null) {
                    currentFragment = new YGAAsapOrderFinishFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_NO_EVALUATE:
                if (currentFragment == null) {
                    currentFragment = new YGAOrderNoEvaluateFragment();
                }
                break;
            case YGAShowFragmentStatus.FRAGMENT_HAS_EVALUATE:
                if (currentFragment == null) {
                    currentFragment = new YGAOrderHaveEvaluateFragment();
                }
                break;
        }
        // With a null model the setter is skipped, so the fragment keeps any model it already
        // holds.
        if (currentFragment != null) {
            if (ygsOrderDedailModel != null) {
                currentFragment.setYGSOrderDedailModel(ygsOrderDedailModel);
            }
        }
        return currentFragment;
    }
}
