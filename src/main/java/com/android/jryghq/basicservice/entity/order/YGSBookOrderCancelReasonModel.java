package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

/**
 * A reason to cancel a booked order; isChecked is the list's own choice state.
 */
public class YGSBookOrderCancelReasonModel implements Serializable {

    private int reason_id;
    private String reason;
    public boolean isChecked;

    public int getReason_id() {
        return reason_id;
    }

    public String getReason() {
        return reason;
    }
}
