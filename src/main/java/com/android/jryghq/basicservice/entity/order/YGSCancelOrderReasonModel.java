/*
 * One selectable cancel reason made of an id, its text and an isChecked flag, which defaults to
 * false.
 */
package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

public class YGSCancelOrderReasonModel implements Serializable {
    public int reason_id;
    public String reason;
    public boolean isChecked;
}
