/*
 * Wraps one PwdCheck as Data on top of GsonResult, with a plain getter and setter.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/*
 * 密码验证
 */

public class PwdCheckBean extends GsonResult{
	
	private PwdCheck Data;
	
	public PwdCheck getData() {
		return Data;
	}
	
	public void setData(PwdCheck pwdcheck) {
		this.Data = pwdcheck;
	}
	
}
