/*
 * Response bean wrapping a single AssessPriceModel in its data field.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class AssessPriceBean extends BaseBean
{
	public AssessPriceModel data;
	
}
