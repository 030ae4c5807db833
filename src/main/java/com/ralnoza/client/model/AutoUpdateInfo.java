/*
 * Serializable update description: version, download address, a forced-update flag (0 or 1) and
 * release notes.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class AutoUpdateInfo implements Serializable {

	private static final long serialVersionUID = -8930578461871656547L;
	public String Version;

	/**
	 * 更新地址
	 */
	public String Url;

	/**
	 * 是否强制更新 0：否，1: 是
	 */
	public int IsMust;
	
	/**
	 * 更新说明
	 */
	public String Note;
}
