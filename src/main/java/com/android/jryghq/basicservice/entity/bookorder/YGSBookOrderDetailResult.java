/*
 * Response wrapper whose data field carries the order-detail payload next to the shared base
 * result fields; data stays null if the response has no payload.
 */
package com.android.jryghq.basicservice.entity.bookorder;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSBookOrderDetailResult extends YGFBaseResult implements Serializable {

    YGSBookOrderDetailData data;

    public YGSBookOrderDetailData getData() {
        return data;
    }

    public void setData(YGSBookOrderDetailData data) {
        this.data = data;
    }
}
