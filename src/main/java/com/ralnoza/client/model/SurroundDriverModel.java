/*
 * Holds one driver's id with latitude and longitude coordinates.
 */
package com.ralnoza.client.model;

/**
 * 周边司机实体类
 *
 */
public class SurroundDriverModel {
	public String id;
	public double latitude;
	public double longitude;
}
