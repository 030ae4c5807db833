/*
 * Carries the parameters of a car list request as plain mutable fields: service and pattern type
 * codes, departure and arrival city ids, the wanted vehicle type codes, a d-prefixed and an
 * a-prefixed location each with address, longitude and latitude, use time strings, and flight,
 * terminal, cross-city and service-day values. No accessor checks or converts anything, so an
 * unset int reads 0, a double 0.0, and a String or the list null. Being Serializable, the whole
 * object can go through standard Java serialization provided the list it holds is serializable
 * too.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

public class RequestCarListBean implements Serializable{
	
	private int serviceType;
	private int patternType;
	private int cityId;
	private int arriveCityId;
	/**
	 * The setter stores the caller's list reference and the getter hands that same reference back,
	 * so later changes to the list by either side show up here.
	 */
	private List<Integer> vehicleTypeList;
	private String duseLocationDetailAddress;
	private double duseLocationLongitude;
	private double duseLocationLatitude;
	private String auseLocationDetailAddress;
	private double auseLocationLongitude;
	private double auseLocationLatitude;
	private String useTime;
	private String useTimeList;
	
	/**
	 * DuseDetailAdress and AuseDetailAddress are fields of their own, apart from
	 * duseLocationDetailAddress and auseLocationDetailAddress; setting one never changes the
	 * other, and only the longer-named pair appears in toString.
	 */
	private String DuseDetailAdress;
	private String AuseDetailAddress;
	private String arriveCityName;
	/**
	 * Reads false until setIsCrossCity(true) is called; its getter is named getIsCrossCity rather
	 * than isCrossCity.
	 */
	private boolean isCrossCity = false;
	
	private int serviceDays;  //包车服务时,空接送为1一日游,为2两日游,送机接机及混合类型为用车天数
	public String getArriveCityName() {
		return arriveCityName;
	}
	public void setArriveCityName(String arriveCityName) {
		this.arriveCityName = arriveCityName;
	}
	
	public int getServiceDays() {
		return serviceDays;
	}
	public void setServiceDays(int serviceDays) {
		this.serviceDays = serviceDays;
	}

	public boolean getIsCrossCity() {
		return isCrossCity;
	}
	public void setIsCrossCity(boolean isCrossCity) {
		this.isCrossCity = isCrossCity;
	}
	/**
	 * flightNum and terminal sit between the accessors but are ordinary fields like the rest, and
	 * they too are left out of toString.
	 */
	private String flightNum;
	private String terminal;

	public String getFlightNum() {
		return flightNum;
	}
	
	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}
	
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	
	public int getServiceType() {
		return serviceType;
	}
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	// the older car screens name the service type the user type
	public int getUserType() {
		return serviceType;
	}
	/**
	 * Writes the same serviceType field as setServiceType, so whichever of the two setters runs
	 * last decides what both getters return.
	 */
	public void setUserType(int serviceType) {
		this.serviceType = serviceType;
	}
	public int getPatternType() {
		return patternType;
	}
	public void setPatternType(int patternType) {
		this.patternType = patternType;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getArriveCityId() {
		return arriveCityId;
	}
	public void setArriveCityId(int arriveCityId) {
		this.arriveCityId = arriveCityId;
	}
	public List<Integer> getVehicleTypeList() {
		return vehicleTypeList;
	}
	public void setVehicleTypeList(List<Integer> vehicleTypeList) {
		this.vehicleTypeList = vehicleTypeList;
	}
	public String getDuseLocationDetailAddress() {
		return duseLocationDetailAddress;
	}
	public String getDuseDetailAdress() {
		return DuseDetailAdress;
	}
	public void setDuseDetailAdress(String duseDetailAdress) {
		DuseDetailAdress = duseDetailAdress;
	}
	public String getAuseDetailAddress() {
		return AuseDetailAddress;
	}
	public void setAuseDetailAddress(String auseDetailAddress) {
		AuseDetailAddress = auseDetailAddress;
	}
	public void setDuseLocationDetailAddress(String duseLocationDetailAddress) {
		this.duseLocationDetailAddress = duseLocationDetailAddress;
	}
	public double getDuseLocationLongitude() {
		return duseLocationLongitude;
	}
	public void setDuseLocationLongitude(double duseLocationLongitude) {
		this.duseLocationLongitude = duseLocationLongitude;
	}
	public double getDuseLocationLatitude() {
		return duseLocationLatitude;
	}
	public void setDuseLocationLatitude(double duseLocationLatitude) {
		this.duseLocationLatitude = duseLocationLatitude;
	}
	public String getAuseLocationDetailAddress() {
		return auseLocationDetailAddress;
	}
	public void setAuseLocationDetailAddress(String auseLocationDetailAddress) {
		this.auseLocationDetailAddress = auseLocationDetailAddress;
	}
	public double getAuseLocationLongitude() {
		return auseLocationLongitude;
	}
	public void setAuseLocationLongitude(double auseLocationLongitude) {
		this.auseLocationLongitude = auseLocationLongitude;
	}
	public double getAuseLocationLatitude() {
		return auseLocationLatitude;
	}
	public void setAuseLocationLatitude(double auseLocationLatitude) {
		this.auseLocationLatitude = auseLocationLatitude;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public String getUseTimeList() {
		return useTimeList;
	}
	public void setUseTimeList(String useTimeList) {
		this.useTimeList = useTimeList;
	}
	
	@Override
	public String toString() {
		// Prints only the first thirteen declared fields; arriveCityName, isCrossCity,
		// serviceDays, flightNum, terminal and the two short address fields do not appear, so
		// extend this string if they are needed in logs.
		return "RequestCarListBean{" +
				"serviceType=" + serviceType +
				", patternType=" + patternType +
				", cityId=" + cityId +
				", arriveCityId=" + arriveCityId +
				", vehicleTypeList=" + vehicleTypeList +
				", duseLocationDetailAddress='" + duseLocationDetailAddress + '\'' +
				", duseLocationLongitude=" + duseLocationLongitude +
				", duseLocationLatitude=" + duseLocationLatitude +
				", auseLocationDetailAddress='" + auseLocationDetailAddress + '\'' +
				", auseLocationLongitude=" + auseLocationLongitude +
				", auseLocationLatitude=" + auseLocationLatitude +
				", useTime='" + useTime + '\'' +
				", useTimeList='" + useTimeList + '\'' +
				'}';
	}
}
