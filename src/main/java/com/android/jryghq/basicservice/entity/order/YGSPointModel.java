package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

/**
 * A point of the route: latitude la, longitude lo.
 */
public class YGSPointModel implements Serializable {

    public double la;
    public double lo;

    public double getLa() {
        return la;
    }

    public double getLo() {
        return lo;
    }
}
