/*
 * Extends GsonResult with a Data payload of FoundPwdProtectEmailModel and plain accessors for it.
 * toString nests the payload's own toString and prints Data=null when nothing is set.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/**
 * 找回密码-传入邮箱后返回结果对象的model
 */
public class FoundPwdProtectEmailBean extends GsonResult {

   public FoundPwdProtectEmailModel Data;

    public FoundPwdProtectEmailModel getData() {
        return Data;
    }

    public void setData(FoundPwdProtectEmailModel data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "FoundPwdProtectEmailBean{" +
                "Data=" + Data +
                '}';
    }
}
