/*
 * Response wrapper adding a private YGSUploadPicData payload, read and written only through its
 * getter and setter.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGSUploadPicResult extends YGFBaseResult {

    private YGSUploadPicData data;

    public YGSUploadPicData getData() {
        return data;
    }

    public void setData(YGSUploadPicData data) {
        this.data = data;
    }
}
