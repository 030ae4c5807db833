/*
 * Response wrapper extending YGFBaseResult whose public data field holds the list of cancel
 * reasons.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.util.List;

public class YGSCancelOrderReasonResult extends YGFBaseResult {

    public List<YGSCancelOrderReasonModel> data;
}
