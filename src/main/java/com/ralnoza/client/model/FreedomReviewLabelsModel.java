/*
 * Serializable wrapper around one list of per-star review models, with a fixed serialVersionUID.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文件名:自由行评价标签实体类
 *
 * <b>功能说明: 自由行评价标签实体类Model</b><br />
 */
public class FreedomReviewLabelsModel implements Serializable {

	private static final long serialVersionUID = 5323704197474663266L;
	
	public List<FreedomReviewStarModel> StarModels;
	
}
