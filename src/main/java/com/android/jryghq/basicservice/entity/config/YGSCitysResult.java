/*
 * Response wrapper that adds one YGSCitysData, read from the data key, to the fields inherited
 * from YGFBaseResult.
 */
package com.android.jryghq.basicservice.entity.config;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSCitysResult extends YGFBaseResult implements Serializable {

    private YGSCitysData data;

    public YGSCitysData getData() {
        return data;
    }

    public void setData(YGSCitysData data) {
        this.data = data;
    }

}
