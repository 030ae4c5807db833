/*
 * Serializable envelope pairing a status code and message with an AutoUpdateInfo payload.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class AutoUpdateInfoBean implements Serializable {
	
	private static final long serialVersionUID = -2490501709015082469L;
	public String Message;
	public int StatusCode;
	public AutoUpdateInfo Data;
	
	
}
