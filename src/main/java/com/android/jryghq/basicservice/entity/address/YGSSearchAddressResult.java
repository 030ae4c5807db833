/*
 * Response wrapper whose data field carries the address search payload alongside the shared base
 * result fields.
 */
package com.android.jryghq.basicservice.entity.address;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSSearchAddressResult extends YGFBaseResult implements Serializable {

    YGSSearchAddressData data;

    public YGSSearchAddressData getData() {
        return data;
    }

    public void setData(YGSSearchAddressData data) {
        this.data = data;
    }
}
