/*
 * Serializable fee estimate with public fields for start, distance and time fees, their night,
 * rush and long-distance parts, the totals, and a list of fees per time section.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

public class AssessPriceModel implements Serializable{
	public double nightDistanceFee;
	public double startFee;
	public boolean isStartFee;

	public double totalDistanceFee;
	public double totalTimeFee;
	public double totalFee;
	public double realFee;
	public double derateFee;
	
	public List<TimeFeeDetial> timeFeeDetial;

	public double totalDistance;
	public double totalTime;
	public int baseTimeFee;
	
	public double baseDistanceFee;
	public double rushDistanceFee;
	public double longDistanceFee;
	
	public double rushTimeFee;
	public double nightTimeFee;
	
	/**
	 * Inner, not static, so each instance needs an enclosing AssessPriceModel to be created.
	 */
	public class TimeFeeDetial implements Serializable{
		public String timeSection;
		public double timeLength;
		public double fee;
		
	}

}
