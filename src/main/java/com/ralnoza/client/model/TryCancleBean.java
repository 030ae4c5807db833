/*
 * Adds one TryCancleModel payload, exposed as the public field data, to BaseBean.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

/**
 * 标准包车订单取消条件实体类
 *
 */
public class TryCancleBean extends BaseBean {
	public TryCancleModel data;
}
