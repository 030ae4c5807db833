/*
 * Response wrapper exposing a YGSWxPayScoreStatusData. Data is null until set, so check it before
 * calling getEnable.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSWxPayScoreStatusResult extends YGFBaseResult implements Serializable{
    YGSWxPayScoreStatusData data;

    public YGSWxPayScoreStatusData getData() {
        return data;
    }

    public void setData(YGSWxPayScoreStatusData data) {
        this.data = data;
    }
}
