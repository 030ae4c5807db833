/*
 * Holds the detail payload for a single guide: the guide record, common data, pictures, news,
 * reviews, booking content, a FreedomGuideModel and label strings, each bound to its JSON key by
 * @SerializedName. It has the same layout as GuideCarDetail, except that it has no car field and
 * adds a FreedomGuideModel under the key of the same name. Getters return the stored references,
 * so a change made to a returned list shows up in this object.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideDetail implements Serializable {

	@SerializedName(value = "GuideModel")
	private Guide guide;

	@SerializedName(value = "CommonModel")
	private GuideCommon guideCommon;

	/**
	 * Typed as ArrayList rather than List, so setGuidePicList accepts only that concrete class and
	 * callers get it back without a cast.
	 */
	@SerializedName(value = "GuidePicModel")
	private ArrayList<GuidePic> guidePicList;

	@SerializedName(value = "GuideNewsModel")
	private List<GuideNews> guideNewsList;

	@SerializedName(value = "GuideReviewModel")
	private List<GuideReview> guideReviewList;

	@SerializedName(value = "BookingContentArray")
	private List<GuideBookingContent> bookingContentList;

	@SerializedName("FreedomGuideModel")
	private FreedomGuideModel freedomGuideModel;

	/**
	 * The capitalised field name lets setGuideLabelArray assign it without this.; the array is
	 * stored and returned as is, not copied.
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

	public String[] getGuideLabelArray() {
		return GuideLabelArray;
	}

	public void setGuideLabelArray(String[] labelArray) {
		GuideLabelArray = labelArray;
	}

	public FreedomGuideModel getFreedomGuideModel() {
		return freedomGuideModel;
	}

	public void setFreedomGuideModel(FreedomGuideModel freedomGuideModel) {
		this.freedomGuideModel = freedomGuideModel;
	}

	@Override
	public String toString() {
		return "GuideDetail{" +
				"guide=" + guide +
				", guideCommon=" + guideCommon +
				", guidePicList=" + guidePicList +
				", guideNewsList=" + guideNewsList +
				", guideReviewList=" + guideReviewList +
				", bookingContentList=" + bookingContentList +
				", GuideLabelArray=" + GuideLabelArray +
				", freedomGuideModel=" + freedomGuideModel +
				'}';
	}
}
