/*
 * Holds one combined payload for a guide with a car: the guide record, the car, common data, lists
 * of pictures, news, reviews and booking content, and an array of label strings. @SerializedName
 * ties each field to its JSON key, so a key such as CarModel or GuidePicModel fills the matching
 * field, and a key missing from the JSON leaves that field null. The getters return the stored
 * references and the setters replace them, with no copying, and toString joins every field into
 * one string for logging.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideCarDetail implements Serializable {

	@SerializedName(value = "CarModel")
	private GuideCar guideCar;

	@SerializedName(value = "GuideModel")
	private Guide guide;

	@SerializedName(value = "CommonModel")
	private GuideCommon guideCommon;

	/**
	 * Declared as ArrayList rather than List, so the getter and setter use that concrete type;
	 * changing it to List changes their signatures for every caller.
	 */
	@SerializedName(value = "GuidePicModel")
	private ArrayList<GuidePic> guidePicList;

	@SerializedName(value = "GuideNewsModel")
	private List<GuideNews> guideNewsList;

	@SerializedName(value = "GuideReviewModel")
	private List<GuideReview> guideReviewList;

	@SerializedName(value = "BookingContentArray")
	private List<GuideBookingContent> bookingContentList;

	/**
	 * The field name starts with a capital, so the setter can assign it without this. because the
	 * parameter labelArray does not shadow it.
	 */
	@SerializedName(value = "GuideLabelArray")
	private String[] GuideLabelArray;

	public Guide getGuide() {
		return guide;
	}

	public void setGuide(Guide guide) {
		this.guide = guide;
	}

	public GuideCommon getGuideCommon() {
		return guideCommon;
	}

	public void setGuideCommon(GuideCommon guideCommon) {
		this.guideCommon = guideCommon;
	}

	public ArrayList<GuidePic> getGuidePicList() {
		return guidePicList;
	}

	public void setGuidePicList(ArrayList<GuidePic> guidePicList) {
		this.guidePicList = guidePicList;
	}

	public List<GuideNews> getGuideNewsList() {
		return guideNewsList;
	}

	public void setGuideNewsList(List<GuideNews> guideNewsList) {
		this.guideNewsList = guideNewsList;
	}

	public List<GuideReview> getGuideReviewList() {
		return guideReviewList;
	}

	public void setGuideReviewList(List<GuideReview> guideReviewList) {
		this.guideReviewList = guideReviewList;
	}

	public List<GuideBookingContent> getBookingContentList() {
		return bookingContentList;
	}

	public void setBookingContentList(List<GuideBookingContent> bookingContentList) {
		this.bookingContentList = bookingContentList;
	}

	public GuideCar getGuideCar() {
		return guideCar;
	}

	public void setGuideCar(GuideCar guideCar) {
		this.guideCar = guideCar;
	}


	public String[] getGuideLabelArray() {
		return GuideLabelArray;
	}

	public void setGuideLabelArray(String[] labelArray) {
		GuideLabelArray = labelArray;
	}

	@Override
	public String toString() {
		return "GuideCarDetail{" +
				"guideCar=" + guideCar +
				", guide=" + guide +
				", guideCommon=" + guideCommon +
				", guidePicList=" + guidePicList +
				", guideNewsList=" + guideNewsList +
				", guideReviewList=" + guideReviewList +
				", bookingContentList=" + bookingContentList +
				", GuideLabelArray=" + GuideLabelArray +
				'}';
	}
}
