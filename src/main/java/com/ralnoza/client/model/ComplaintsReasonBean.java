/*
 * Carries a public list of ComplaintsReasonModel entries under GsonResult. Data is null until
 * assigned.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

public class ComplaintsReasonBean extends GsonResult implements Serializable{

	private static final long serialVersionUID = 7953857330787013371L;
	public List<ComplaintsReasonModel> Data;
	
}
