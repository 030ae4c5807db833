/*
 * Extends the shared YGFBaseResult response with an order status model from the data key, left
 * null when that key is missing.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSOrderStatusResult extends YGFBaseResult implements Serializable {

    private YGSOrderStatusModel data;

    public YGSOrderStatusModel getData() {
        return data;
    }

    public void setData(YGSOrderStatusModel data) {
        this.data = data;
    }
}
