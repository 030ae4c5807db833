/*
 * Wraps one order detail model read from the data key and extends the shared YGFBaseResult
 * response; data is null when the key is absent.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSOrderDedailResult extends YGFBaseResult implements Serializable {

    YGSOrderDedailModel data;

    public YGSOrderDedailModel getData() {
        return data;
    }

    public void setData(YGSOrderDedailModel data) {
        this.data = data;
    }
}
