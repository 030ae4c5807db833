/*
 * Second-step cancel outcome: a canceled flag plus a cancel_notice that reuses
 * YGSCancelOrderFirstModel.
 */
package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

public class YGSCancelOrderSecondModel implements Serializable {

    public boolean canceled;

    public YGSCancelOrderFirstModel cancel_notice;
}
