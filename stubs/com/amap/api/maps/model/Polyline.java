// Stand-in for AMap's Polyline: a line added to the map, kept as its points until removed
// (nothing is drawn).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.points);
    }

    public void remove() {
        removed = true;
    }
}
