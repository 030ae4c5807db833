/*
 * Holds the same registration flag as IsRegisterBean but does not extend GsonResult, and it is
 * Serializable so it can be written to object streams.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class IsRegisterModel implements Serializable {

	@Override
	public String toString() {
		return "IsRegisterModel{" +
				"IsExist=" + IsExist +
				'}';
	}

	//是否已注册 0：未注册  1：已注册
	public int IsExist;

	public int getIsExist() {
		return IsExist;
	}

	public void setIsExist(int isExist) {
		IsExist = isExist;
	}
}
