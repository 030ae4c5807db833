/*
 * Response wrapper pairing the base result with a YGSImUserInfoData payload. The field is
 * package-private, so same-package code can reach it directly.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGSImuserInfoResult extends YGFBaseResult {

    YGSImUserInfoData data;

    public YGSImUserInfoData getData() {
        return data;
    }

    public void setData(YGSImUserInfoData data) {
        this.data = data;
    }

}
