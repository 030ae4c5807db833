/*
 * Review options for one star level: the star value, a guide review type, per-detail reviews and
 * one guide review group.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文件名:自由行评价的JSON字段实例
 *
 * <b>功能说明: 自由行评价标签实体类Model</b><br />
 */
public class FreedomReviewStarModel implements Serializable {

	private static final long serialVersionUID = 6749110247584440904L;
	
	public int Star;
	public int GuideReviewType;
	
	public List<DetailReviewModel> DetailReviews;
	public FreedomGuideReviewModel GuideReview;

}
