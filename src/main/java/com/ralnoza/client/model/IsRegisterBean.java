/*
 * A response wrapper that adds one int registration flag to what GsonResult holds; the flag is
 * public and can also be reached through its getter and setter.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class IsRegisterBean extends GsonResult {

    public int getIsExist() {
        return IsExist;
    }

    public void setIsExist(int isExist) {
        IsExist = isExist;
    }

    //是否已注册 0：未注册  1：已注册
	public int IsExist;
}
