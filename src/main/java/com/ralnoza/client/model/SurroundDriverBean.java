/*
 * Adds a public list of nearby driver entries to BaseBean.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.util.List;

/**
 * 周边司机
 *
 */
public class SurroundDriverBean extends BaseBean {
	public List<SurroundDriverModel> data;
}
