/*
 * Carries the result of an order check for a guide with a car: the guide, the car and the order,
 * bound by @SerializedName to the JSON keys GuideModel, CarModel and GuideOrderModel. It extends
 * GsonResult, so whatever that base class declares sits beside these three fields, and toString
 * prints only the three declared here.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;
import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;

public class GuideCarOrderCheck extends GsonResult implements Serializable {

	@SerializedName(value = "GuideModel")
	private Guide guide;

	@SerializedName(value = "CarModel")
	private GuideCar guideCar;

	@SerializedName(value = "GuideOrderModel")
	private GuideOrder guideOrder;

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

	public GuideCar getGuideCar() {
		return guideCar;
	}

	public void setGuideCar(GuideCar guideCar) {
		this.guideCar = guideCar;
	}

	@Override
	public String toString() {
		return "GuideCarOrderCheck{" +
				"guide=" + guide +
				", guideCar=" + guideCar +
				", guideOrder=" + guideOrder +
				'}';
	}
}
