/*
 * Serializable response wrapper extending YGFBaseResult whose data field holds one
 * YGSBookCarTypeModel booking summary.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSBookCarTypeResult extends YGFBaseResult implements Serializable {

    YGSBookCarTypeModel data;

    public YGSBookCarTypeModel getData() {
        return data;
    }

    public void setData(YGSBookCarTypeModel data) {
        this.data = data;
    }
}
