package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * 启动页图片配置实体类
 */
public class AlertControllerModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 8407235798540211469L;
	public int EventId;
//	促销标题
	public String Title;
//	安卓跳转
	public String ActReturnStr;
//	弹出图片地址
	public String ActPicStr;
//	弹出次数
	public int AlertCount;
	/** 1 一分钟一次 2 一小时一次 3 每次进入启动页面都弹出  */
	public int AppType;	
	public int Sort;
//	苹果跳转
	public String H5Return;
}
