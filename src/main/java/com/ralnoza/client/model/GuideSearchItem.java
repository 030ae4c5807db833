/*
 * Holds ids for one item's view type, layout, icon and notice, together with two int constants.
 */
package com.ralnoza.client.model;

public class GuideSearchItem {
	
	public static final int SEARCH_NORMAL = 0;
	public static final int SEARCH_BLANK = 1;
	
	public int viewType;
	public int layoutId;
	public int iconId;
	public int id;
	public int noticeId;
	public String notice;

	/**
	 * The arguments come in a different order from the fields; notice is not set here and stays
	 * null until it is assigned.
	 */
	public GuideSearchItem(int id, int viewType, int layoutId, int iconId,
			int noticeId) {
		this.id = id;
		this.viewType = viewType;
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.noticeId = noticeId;
	}

}
