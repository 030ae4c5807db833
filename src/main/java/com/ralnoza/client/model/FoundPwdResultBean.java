/*
 * Extends GsonResult with a Data payload of FoundPwdResultModel and accessors for it. toString
 * delegates to the payload, or prints Data=null when none is set.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/**
 * 重置时，返回的找回密码结果对象，Data数据在下面
 */
public class FoundPwdResultBean extends GsonResult {

    public FoundPwdResultModel Data;

    public FoundPwdResultModel getData() {
        return Data;
    }

    public void setData(FoundPwdResultModel data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "FoundPwdResultBean{" +
                "Data=" + Data +
                '}';
    }
}
