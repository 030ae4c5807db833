/*
 * Response wrapper that extends BaseBean and carries its payload in data.
 */
package com.ralnoza.client.ui.instantcar.activity;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class HistroyDownCarBean extends BaseBean{
	public HistroyDownCarModel data;
}
