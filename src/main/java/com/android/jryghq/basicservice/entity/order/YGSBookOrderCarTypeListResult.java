/*
 * Serializable response wrapper extending YGFBaseResult whose data field holds one
 * YGSBookOrderCarTypeListData.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSBookOrderCarTypeListResult extends YGFBaseResult implements Serializable {

    YGSBookOrderCarTypeListData data;

    public YGSBookOrderCarTypeListData getData() {
        return data;
    }

    public void setData(YGSBookOrderCarTypeListData data) {
        this.data = data;
    }
}
