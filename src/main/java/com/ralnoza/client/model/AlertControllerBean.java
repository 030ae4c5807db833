/*
 * Response carrying the list of launch-page pop-up settings in Data, alongside whatever GsonResult
 * holds.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页话题活动弹出配置
 */
public class AlertControllerBean extends GsonResult implements
		Serializable {
	public List<AlertControllerModel> Data;
}
