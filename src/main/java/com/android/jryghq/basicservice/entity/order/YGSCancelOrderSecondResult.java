/*
 * Serializable response wrapper extending YGFBaseResult whose public data field holds the
 * YGSCancelOrderSecondModel outcome.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSCancelOrderSecondResult extends YGFBaseResult implements Serializable {
     public YGSCancelOrderSecondModel data;
}
