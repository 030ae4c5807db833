// Stand-in for AMap's Projection: maps between points and screen pixels with a linear projection
// around the camera target at the view's centre (256 px tiles, 2^zoom of them around the world,
// latitude stretched by the target's secant as Mercator does there).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final LatLng target;
    private final int width;
    private final int height;
    /** pixels per degree of longitude */
    private final double scale;
    private final double cos;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.scale = 256 * Math.pow(2, zoom) / 360;
        this.cos = Math.cos(Math.toRadians(target.latitude));
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(width / 2.0 + (point.longitude - target.longitude) * scale),
                (int) Math.round(height / 2.0 - (point.latitude - target.latitude) * scale / cos));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - height / 2.0) * cos / scale,
                target.longitude + (point.x - width / 2.0) / scale);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
