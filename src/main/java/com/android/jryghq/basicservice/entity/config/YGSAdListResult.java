/*
 * Response wrapper that adds a list of YGSAdModel entries, read from the data key, to the fields
 * it inherits from YGFBaseResult.
 */
package com.android.jryghq.basicservice.entity.config;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;
import java.util.List;

public class YGSAdListResult extends YGFBaseResult implements Serializable {

    private List<YGSAdModel> data;

    public List<YGSAdModel> getData() {
        return data;
    }

    public void setData(List<YGSAdModel> data) {
        this.data = data;
    }

}
