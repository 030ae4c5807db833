/*
 * Extends the shared YGFBaseResult response with a private pay-status model under the data key;
 * Gson sets the field by reflection despite its private access.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSOrderPayStatusResult extends YGFBaseResult implements Serializable {

    private YGSOrderPayStatusModel data;

    public YGSOrderPayStatusModel getData() {
        return data;
    }

    public void setData(YGSOrderPayStatusModel data) {
        this.data = data;
    }
}
