/*
 * Holds one day of a tour service: day number, status code and its display name, start and end
 * times, a guide date, int prices for overtime, lunch and hotel, and a car overtime unit price.
 * Every accessor is a bare read or write, so unset ints read 0 and unset strings null.
 */
package com.ralnoza.client.model;

public class Tour{
	private int ServiceDay;
	private int ServiceStatus;

	private int OverTimePrice;
	private int LunchPrice;
	private int HotelPrice;
	
	private String ServiceStartTime;
	private String ServiceEndTime;

	private String GuideDate;
    private String ServiceStatusName; //服务状态名称 (进行中、已完成、）

    /**
     * Unlike the three int price fields, this price is kept as a String, so callers must parse it
     * before any arithmetic.
     */
    private String CarOverTimePrice; //时长单价

	public String getCarOverTimePrice() {
		return CarOverTimePrice;
	}

	public void setCarOverTimePrice(String carOverTimePrice) {
		// The field starts with a capital letter and the parameter with a small one, so this
		// unqualified assignment reaches the field; giving the parameter the field's exact name
		// would make it a self-assignment.
		CarOverTimePrice = carOverTimePrice;
	}

	public String getGuideDate() {
		return GuideDate;
	}

	public void setGuideDate(String guideDate) {
		GuideDate = guideDate;
	}

	public String getServiceStatusName() {
        return ServiceStatusName;
    }

    public void setServiceStatusName(String serviceStatusName) {
        ServiceStatusName = serviceStatusName;
    }

    public String getServiceStartTime() {
		return ServiceStartTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		ServiceStartTime = serviceStartTime;
	}

	public String getServiceEndTime() {
		return ServiceEndTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		ServiceEndTime = serviceEndTime;
	}

	public int getOverTimePrice() {
		return OverTimePrice;
	}

	public void setOverTimePrice(int overTimePrice) {
		OverTimePrice = overTimePrice;
	}

	public int getLunchPrice() {
		return LunchPrice;
	}

	public void setLunchPrice(int lunchPrice) {
		LunchPrice = lunchPrice;
	}

	public int getHotelPrice() {
		return HotelPrice;
	}

	public void setHotelPrice(int hotelPrice) {
		HotelPrice = hotelPrice;
	}

	public int getServiceDay() {
		return ServiceDay;
	}

	public void setServiceDay(int serviceDay) {
		ServiceDay = serviceDay;
	}

	public int getServiceStatus() {
		return ServiceStatus;
	}

	public void setServiceStatus(int serviceStatus) {
		ServiceStatus = serviceStatus;
	}
}
