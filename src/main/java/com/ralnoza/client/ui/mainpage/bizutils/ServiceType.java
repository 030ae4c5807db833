/*
 * Source-retained annotation that groups the string codes for the service kinds; it is dropped at
 * compile time and has no runtime presence.
 */
package com.ralnoza.client.ui.mainpage.bizutils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ServiceType {
    String AIRPORT = "airport";
    String GUIDE = "guide";
    String GUIDECAR = "guideCar";
    String YUECHE = "yueche";
    String TRAIN = "train";
    String CHARTERED = "chartered";
}
