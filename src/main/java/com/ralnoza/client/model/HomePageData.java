/*
 * Holds home-page content: a scroll position index, a list of background picture entries and a
 * list of scroll picture entries. Both entry types have the same eight fields (channel, picture
 * URL, title, subtitle, icon URL, link, size and sort), but they are separate nested classes, so
 * one cannot be passed where the other is expected. No field has @SerializedName, so a Gson
 * mapping depends on the capitalised names exactly as they are written.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

public class HomePageData extends GsonResult implements Serializable {

	/**
	 * An int that reads 0 until it is set; nothing ties it to the size of ScollPicArray, so an
	 * index taken from it needs a range check before use.
	 */
	private int ScollPicPosition;

	public int getScollPicPosition() {
		return ScollPicPosition;
	}

	public void setScollPicPosition(int scollPicPosition) {
		ScollPicPosition = scollPicPosition;
	}

	private List<BackGroundPicArrayBean> BackGroundPicArray;
	private List<ScollPicArrayBean> ScollPicArray;

	public List<BackGroundPicArrayBean> getBackGroundPicArray() {
		return BackGroundPicArray;
	}

	public void setBackGroundPicArray(List<BackGroundPicArrayBean> BackGroundPicArray) {
		this.BackGroundPicArray = BackGroundPicArray;
	}

	public List<ScollPicArrayBean> getScollPicArray() {
		return ScollPicArray;
	}

	public void setScollPicArray(List<ScollPicArrayBean> ScollPicArray) {
		this.ScollPicArray = ScollPicArray;
	}

	/**
	 * Static nested, so instances can be created without an enclosing HomePageData.
	 */
	public static class BackGroundPicArrayBean {

		private int Channel;
		private String PicUrl;
		private String Title;
		private String SubTitle;
		private String IconUrl;
		private String Href;
		/**
		 * Size is a String while Sort is an int, so sizes are kept as they are given and entries
		 * can be ordered numerically by Sort.
		 */
		private String Size;
		private int Sort;

		public int getChannel() {
			return Channel;
		}

		public void setChannel(int Channel) {
			this.Channel = Channel;
		}

		public String getPicUrl() {
			return PicUrl;
		}

		public void setPicUrl(String PicUrl) {
			this.PicUrl = PicUrl;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getSubTitle() {
			return SubTitle;
		}

		public void setSubTitle(String SubTitle) {
			this.SubTitle = SubTitle;
		}

		public String getIconUrl() {
			return IconUrl;
		}

		public void setIconUrl(String IconUrl) {
			this.IconUrl = IconUrl;
		}

		public String getHref() {
			return Href;
		}

		public void setHref(String Href) {
			this.Href = Href;
		}

		public String getSize() {
			return Size;
		}

		public void setSize(String Size) {
			this.Size = Size;
		}

		public int getSort() {
			return Sort;
		}

		public void setSort(int Sort) {
			this.Sort = Sort;
		}
	}

	/**
	 * Has the same members as BackGroundPicArrayBean; a change made to one class is not carried
	 * over to the other.
	 */
	public static class ScollPicArrayBean {

		private int Channel;
		private String PicUrl;
		private String Title;
		private String SubTitle;
		private String IconUrl;
		private String Href;
		private String Size;
		private int Sort;

		public int getChannel() {
			return Channel;
		}

		public void setChannel(int Channel) {
			this.Channel = Channel;
		}

		public String getPicUrl() {
			return PicUrl;
		}

		public void setPicUrl(String PicUrl) {
			this.PicUrl = PicUrl;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getSubTitle() {
			return SubTitle;
		}

		public void setSubTitle(String SubTitle) {
			this.SubTitle = SubTitle;
		}

		public String getIconUrl() {
			return IconUrl;
		}

		public void setIconUrl(String IconUrl) {
			this.IconUrl = IconUrl;
		}

		public String getHref() {
			return Href;
		}

		public void setHref(String Href) {
			this.Href = Href;
		}

		public String getSize() {
			return Size;
		}

		public void setSize(String Size) {
			this.Size = Size;
		}

		public int getSort() {
			return Sort;
		}

		public void setSort(int Sort) {
			this.Sort = Sort;
		}
	}
}
