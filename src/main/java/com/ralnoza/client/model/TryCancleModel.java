/*
 * Holds a type string, a cancellation fee as a double and a notice text.
 */
package com.ralnoza.client.model;

/**
 * 标准包车订单取消条件实体类数据
 *
 */
public class TryCancleModel {
	public String type;
	public double cancleFee;
	public String notice;
}
