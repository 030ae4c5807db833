/*
 * Extends GsonResult with a GetPwdProtectData payload. That class has no toString override, so
 * toString shows its class name and hash code rather than its fields.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/**
 *
 * <b>功能说明: 获取密保信息的实体类Bean</b><br />
 */
public class GetPwdProtectBean extends GsonResult {

    public GetPwdProtectData Data;

    @Override
    public String toString() {
        return "GetPwdProtectBean{" +
                "Data=" + Data +
                '}';
    }
}
