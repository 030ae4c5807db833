/*
 * Plain holder for one driver's id, position, speed and bearing.
 */
package com.ralnoza.client.model;

public class DriverMessage {

    public int driverId;

    public double driverLat;

    public double driverLng;

    public float driverSpeed;

    public float driverBearing;

}
