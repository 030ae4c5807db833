package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * A place near the user (recommend 1: the recommended one).
 */
public class LocationModel implements Serializable {

    public String name;
    public double latitude;
    public double longitude;
    public int recommend;
}
