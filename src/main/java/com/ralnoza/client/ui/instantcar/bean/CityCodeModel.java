package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * A city id and name.
 */
public class CityCodeModel implements Serializable {

    public int cityId;
    public String cityName;
}
