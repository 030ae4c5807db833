/*
 * Response bean whose data maps string keys to AssessAllPrice entries.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.AssessAllPrice;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.util.Map;

public class AssessAllPriceModel extends BaseBean
{
	public Map<String,AssessAllPrice> data;
	
}
