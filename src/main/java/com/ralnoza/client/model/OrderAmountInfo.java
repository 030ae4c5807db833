/*
 * Holds an order's amount breakdown in a nested DataBean under Data: the pay amount, order price,
 * paid amount and coupon price.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class OrderAmountInfo extends GsonResult {

	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean Data) {
		this.Data = Data;
	}

	@Override
	public String toString() {
		return "OrderAmountInfo{" +
				"Data=" + Data +
				'}';
	}

	/**
	 * Static nested, so it can be created without an enclosing OrderAmountInfo.
	 */
	public static class DataBean {

		/**
		 * PayAmount and PaidAmount are doubles while OrderPrice and CouponPrice are ints, so any
		 * sum that mixes them widens to double and can show binary rounding; for example, 0.1 +
		 * 0.2 prints 0.30000000000000004.
		 */
		private double PayAmount;

		public double getPayAmount() {
			return PayAmount;
		}

		public void setPayAmount(double payAmount) {
			this.PayAmount = payAmount;
		}

		private int OrderPrice;

		public int getOrderPrice() {
			return OrderPrice;
		}

		public void setOrderPrice(int orderPrice) {
			this.OrderPrice = orderPrice;
		}

		private double PaidAmount;
		private int CouponPrice;

		public double getPaidAmount() {
			return PaidAmount;
		}

		public void setPaidAmount(double paidAmount) {
			this.PaidAmount = paidAmount;
		}

		public int getCouponPrice() {
			return CouponPrice;
		}

		public void setCouponPrice(int couponPrice) {
			this.CouponPrice = couponPrice;
		}

		@Override
		public String toString() {
			return "DataBean{" +
					"PayAmount=" + PayAmount +
					", OrderPrice=" + OrderPrice +
					", PaidAmount=" + PaidAmount +
					", CouponPrice=" + CouponPrice +
					'}';
		}
	}
}
