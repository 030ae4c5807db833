/*
 * Represents one news post by a guide: an id, text content, a creation time kept as a string, and
 * two lists of large and small picture URLs, all mapped from JSON keys by @SerializedName. Nothing
 * here checks that the two URL lists have the same length, so code that pairs them by index must
 * compare their sizes first.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GuideNews implements Serializable{

	@SerializedName(value = "Id")
	private int id;
	@SerializedName(value = "Content")
	private String content;
	/**
	 * Kept as the raw string from JSON; no date parsing happens here.
	 */
	@SerializedName(value = "CreateTime")
	private String createTime;
	@SerializedName(value = "BigPicUrl")
	private ArrayList<String> bigPicUrl;
	@SerializedName(value = "SmallPicUrl")
	private ArrayList<String> smallPicUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public ArrayList<String> getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(ArrayList<String> bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public ArrayList<String> getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(ArrayList<String> smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	@Override
	public String toString() {
		return "GuideNews{" +
				"id=" + id +
				", content='" + content + '\'' +
				", createTime='" + createTime + '\'' +
				", bigPicUrl=" + bigPicUrl +
				", smallPicUrl=" + smallPicUrl +
				'}';
	}
}
