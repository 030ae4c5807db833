/*
 * Wraps a list of price estimates from the JSON data key inside the shared YGFBaseResult response
 * type; data stays null if the key is absent.
 */
package com.android.jryghq.basicservice.entity.order;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;
import java.util.List;

public class YGSEstimatePriceResult extends YGFBaseResult implements Serializable {

    List<YGSEstimatePriceModel> data;

    public List<YGSEstimatePriceModel> getData() {
        return data;
    }

    public void setData(List<YGSEstimatePriceModel> data) {
        this.data = data;
    }
}
