/*
 * Carries an order-check response for a guide: the guide, the guide order and the search info,
 * bound by @SerializedName to GuideModel, GuideOrderModel and SearchInfo. It extends GsonResult
 * and holds SearchInfo where GuideCarOrderCheck holds a car, and its toString covers only the
 * three fields declared here.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;
import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;

public class GuideOrderCheck extends GsonResult implements Serializable{

	@SerializedName(value = "GuideModel")
	private Guide guide;

	@SerializedName(value = "GuideOrderModel")
	private GuideOrder guideOrder;

	@SerializedName(value = "SearchInfo")
	private SearchInfo searchInfo;

	public Guide getGuide() {
		return guide;
	}

	public void setGuide(Guide guide) {
		this.guide = guide;
	}

	public GuideOrder getGuideOrder() {
		return guideOrder;
	}

	public void setGuideOrder(GuideOrder guideOrder) {
		this.guideOrder = guideOrder;
	}

	public SearchInfo getSearchInfo() {
		return searchInfo;
	}

	public void setSearchInfo(SearchInfo searchInfo) {
		this.searchInfo = searchInfo;
	}

	@Override
	public String toString() {
		return "GuideOrderCheck{" +
				"guide=" + guide +
				", guideOrder=" + guideOrder +
				", searchInfo=" + searchInfo +
				'}';
	}
}
