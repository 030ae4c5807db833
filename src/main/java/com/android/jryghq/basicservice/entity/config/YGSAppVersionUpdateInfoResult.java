/*
 * Response wrapper that adds a single YGSAppVersionUpdateInfoModel, read from the data key, to the
 * fields inherited from YGFBaseResult.
 */
package com.android.jryghq.basicservice.entity.config;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSAppVersionUpdateInfoResult extends YGFBaseResult implements Serializable {
    YGSAppVersionUpdateInfoModel data;

    public YGSAppVersionUpdateInfoModel getData() {
        return data;
    }

    public void setData(YGSAppVersionUpdateInfoModel data) {
        this.data = data;
    }
}
