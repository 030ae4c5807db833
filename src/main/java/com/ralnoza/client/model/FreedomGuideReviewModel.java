/*
 * Serializable guide-review group: a type id, its name and its selectable labels.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

public class FreedomGuideReviewModel implements Serializable {

	public int ReviewType;
	public String ReviewTypeName;
	
	public List<FreedomLabelInfoModel> LabelInfoModels;

}
