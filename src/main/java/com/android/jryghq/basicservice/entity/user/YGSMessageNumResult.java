/*
 * Response wrapper exposing a YGSMessageNumModel. Data stays null until set, so callers must check
 * it before reading the count.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSMessageNumResult extends YGFBaseResult implements Serializable{
    YGSMessageNumModel data;

    public YGSMessageNumModel getData() {
        return data;
    }

    public void setData(YGSMessageNumModel data) {
        this.data = data;
    }
}
