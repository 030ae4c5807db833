/*
 * Serializable response wrapper extending YGFBaseResult that exposes its YGSCancelOrderFirstModel
 * payload as a public data field with no accessors.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSCancelOrderFirstResult extends YGFBaseResult implements Serializable {

    public YGSCancelOrderFirstModel data;
}
