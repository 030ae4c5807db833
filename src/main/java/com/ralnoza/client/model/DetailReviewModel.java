/*
 * Serializable review item with a name, a star count, a display type, a submit key and its
 * selectable labels.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

public class DetailReviewModel implements Serializable {
	public String DetailName;
	public int ratingBar;  // 用作评论打几星
	public int ShowType;
	public String SubmitKey;

	public List<FreedomLabelInfoModel> LabelInfoModels;

}
