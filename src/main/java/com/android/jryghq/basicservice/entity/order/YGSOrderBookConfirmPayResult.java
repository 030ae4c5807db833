/*
 * Puts payment confirmation data under the data key of the shared YGFBaseResult response; data is
 * null when the key is missing.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSOrderBookConfirmPayResult extends YGFBaseResult implements Serializable {
    YGSOrderBookConfirmPayData data;

    public YGSOrderBookConfirmPayData getData() {
        return data;
    }

    public void setData(YGSOrderBookConfirmPayData data) {
        this.data = data;
    }
}
