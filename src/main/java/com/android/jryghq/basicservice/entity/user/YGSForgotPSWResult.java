/*
 * Response wrapper whose data part is the empty YGSForgotPSWData type, so only the inherited
 * fields carry information.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGSForgotPSWResult extends YGFBaseResult {
    private YGSForgotPSWData data;

    public YGSForgotPSWData getData() {
        return data;
    }

    public void setData(YGSForgotPSWData data) {
        this.data = data;
    }
}
