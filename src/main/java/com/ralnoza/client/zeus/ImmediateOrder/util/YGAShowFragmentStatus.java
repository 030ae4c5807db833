/*
 * Screen-stage codes that YGAOrderFragmentFactory switches on. Codes 1 to 11 each pick one
 * fragment type, and 12 has no case there, so the caller's fragment is returned unchanged.
 */
package com.ralnoza.client.zeus.ImmediateOrder.util;

public interface YGAShowFragmentStatus {
    int FRAGMENT_COMMIT_ORDRR_INFO = 1;
    int FRAGMENT_SENDING_ORDRRS = 2;
    int FRAGMENT_WAIT_DRIVER_ARRIVE = 3;
    int FRAGMENT_DRIVER_ARRIVE = 4;
    int FRAGMENT_DRIVER_SERVICEING = 5;
    int FRAGMENT_ARRIVE_DESTINATION_APY = 6; //到达目的地的支付
    int FRAGMENT_ORDER_CANCEL = 7;
    int FRAGMENT_ORDER_CANCEL_PAY = 8;
    int FRAGMENT_ORDRR_FINISH = 9;
    int FRAGMENT_NO_EVALUATE = 10;
    int FRAGMENT_HAS_EVALUATE = 11;
    int FRAGMENT_UNKOWN = 12;
}
