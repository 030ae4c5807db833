/*
 * One complaint reason, an id and its text as Strings, plus a selected flag that starts false.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class ComplaintsReasonModel implements Serializable{

	private static final long serialVersionUID = 7953857330787013371L;

	public String ComplaintsId;
	public String ComplaintsInfo;

	public boolean selected = false;

}
