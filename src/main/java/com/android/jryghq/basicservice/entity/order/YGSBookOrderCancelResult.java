/*
 * Serializable response wrapper extending YGFBaseResult whose data field, declared after its
 * accessors, holds one YGSBookOrderCancelModel.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSBookOrderCancelResult extends YGFBaseResult implements Serializable {

    public YGSBookOrderCancelModel getData() {
        return data;
    }

    public void setData(YGSBookOrderCancelModel data) {
        this.data = data;
    }

    YGSBookOrderCancelModel data;
}
