package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * A recommended place to get in or out.
 */
public class RecommendAddress implements Serializable {

    public String location;
    public String detail;
    public double latitude;
    public double longitude;
}
