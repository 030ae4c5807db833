/*
 * String keys for service kinds, declared in an annotation kept only in source, so only the
 * constants outlive compilation.
 */
package com.ralnoza.client.zeus.home.bizutils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YGAServiceType {

    //约车
    public static final String YUECHE = "yueche";

    /**
     * Keys are matched as written; guideCar is the only mixed-case one.
     */
    public static final String TRAIN = "train";

    //包车
    public static final String CHARTERED = "chartered";

    //专车
    public static final String TAXI = "taxi";
    //接送机
    public static final String AIRPORT = "airport";
    //地接
    public static final String GUIDE = "guide";
    //地接
    public static final String GUIDECAR = "guideCar";
}
