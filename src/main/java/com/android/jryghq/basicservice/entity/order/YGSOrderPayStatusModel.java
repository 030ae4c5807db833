package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

/**
 * Whether an order is paid (pay_status 1).
 */
public class YGSOrderPayStatusModel implements Serializable {

    private int pay_status;

    public int getPay_status() {
        return pay_status;
    }
}
