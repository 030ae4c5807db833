/*
 * Serializable response wrapper extending YGFBaseResult whose data field holds one
 * YGSBookOrderConfirmCancelModel.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSBookOrderConfirmCancelResult extends YGFBaseResult implements Serializable {

    public YGSBookOrderConfirmCancelModel getData() {
        return data;
    }

    public void setData(YGSBookOrderConfirmCancelModel data) {
        this.data = data;
    }

    YGSBookOrderConfirmCancelModel data;

}
