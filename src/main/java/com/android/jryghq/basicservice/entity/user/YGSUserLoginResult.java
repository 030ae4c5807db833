/*
 * Response wrapper for login whose data holds a YGSUserLoginBean. It stays null until setData or
 * deserialization fills it.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;

public class YGSUserLoginResult extends YGFBaseResult implements Serializable{

    YGSUserLoginBean data;

    public YGSUserLoginBean getData() {
        return data;
    }

    public void setData(YGSUserLoginBean data) {
        this.data = data;
    }
}
