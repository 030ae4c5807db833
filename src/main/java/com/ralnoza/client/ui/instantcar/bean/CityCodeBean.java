package com.ralnoza.client.ui.instantcar.bean;

/**
 * The city that a place lies in.
 */
public class CityCodeBean extends BaseBean {

    public CityCodeModel data;
}
