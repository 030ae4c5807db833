/*
 * Cancel result with public fields, including whether a fee is owed and its amount.
 */
package com.ralnoza.client.model;

public class CancelCallModel {
    /**
     * 是否已取消订单
     */
    public boolean success;
    /**
     * 取消订单后，司机端的提示文字
     */
    public String notice;
    public boolean needpay;
    public double cancleFee;
}
