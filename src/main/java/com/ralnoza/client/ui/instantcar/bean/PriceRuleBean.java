package com.ralnoza.client.ui.instantcar.bean;

import com.ralnoza.client.model.CityCarModel;

/**
 * The price rules of the city's car type.
 */
public class PriceRuleBean extends BaseBean {

    public CityCarModel data;
}
