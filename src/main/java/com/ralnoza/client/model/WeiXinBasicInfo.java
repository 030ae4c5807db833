/*
 * Serializable holder for a nickname and a head picture URL.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class WeiXinBasicInfo implements Serializable {
	
	private static final long serialVersionUID = -3304197523088740073L;
	
	public String NickName;
	public String HeadPicUrl;
}
