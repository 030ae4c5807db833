/*
 * Serializable pair of a picture address and a link address.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * 启动页图片配置实体类
 */
public class AlertPicActivityModel implements Serializable {
	private static final long serialVersionUID = -2585678203721525016L;

	public String PicUrl;
	
	public String Url;
	
}
