/*
 * Response wrapper that adds a user-info payload, data, to the shared base result; toString only
 * defers to the base class, so the payload does not appear in it.
 */
package com.android.jryghq.basicservice.entity;

import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGSUserInfoResult extends YGFBaseResult {
    private YGSUserInfoBean data;

    public YGSUserInfoBean getData() {
        return data;
    }

    public void setData(YGSUserInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
