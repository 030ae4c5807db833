package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * 车导定制团
 */
public class CarGuideModelOfCar extends GuideCar implements Serializable {



}
