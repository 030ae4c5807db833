/*
 * A plain bean describing a guide's profile: id, name, gender, language, picture URL, years of
 * work, company level name, score, mobile and RenZheng. It has no @SerializedName annotations, so
 * a Gson mapping relies on the capitalised field names as they are declared. Each field has a
 * getter and a setter whose names lower the first letter, and toString puts quotes around the
 * String fields but not around the numbers.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class GuideModelBean implements Serializable {
	private int GuideId;
	private String Name;
	private String Gender;
	private String LanguageName;
	private String PicUrl;
	private int WorkYears;
	private String CompanyLevName;
	/**
	 * Score is a double while GuideId and WorkYears are ints, so a score such as 4.5 keeps its
	 * fraction but a year count cannot.
	 */
	private double Score;
	private String Mobile;
	/**
	 * Stored as an int, so it reads 0 if it is never set.
	 */
	private int RenZheng;

	public int getGuideId() {
		return GuideId;
	}

	public void setGuideId(int guideId) {
		GuideId = guideId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getLanguageName() {
		return LanguageName;
	}

	public void setLanguageName(String languageName) {
		LanguageName = languageName;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public int getWorkYears() {
		return WorkYears;
	}

	public void setWorkYears(int workYears) {
		WorkYears = workYears;
	}

	public String getCompanyLevName() {
		return CompanyLevName;
	}

	public void setCompanyLevName(String companyLevName) {
		CompanyLevName = companyLevName;
	}

	public double getScore() {
		return Score;
	}

	public void setScore(double score) {
		Score = score;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public int getRenZheng() {
		return RenZheng;
	}

	public void setRenZheng(int renZheng) {
		RenZheng = renZheng;
	}

	@Override
	public String toString() {
		return "GuideModelBean{" +
				"GuideId=" + GuideId +
				", Name='" + Name + '\'' +
				", Gender='" + Gender + '\'' +
				", LanguageName='" + LanguageName + '\'' +
				", PicUrl='" + PicUrl + '\'' +
				", WorkYears=" + WorkYears +
				", CompanyLevName='" + CompanyLevName + '\'' +
				", Score=" + Score +
				", Mobile='" + Mobile + '\'' +
				", RenZheng=" + RenZheng +
				'}';
	}
}
