/*
 * Extends GsonResult with a Data payload of review labels. Serial warnings are suppressed because
 * no serialVersionUID is declared.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;

/**
 *
 * <b>功能说明:自由行评价标签JSON总实例</b><br />
 */
@SuppressWarnings("serial")
public class FreedomReviewLabelsBean extends GsonResult implements Serializable {

	public FreedomReviewLabelsModel Data;
	
}
