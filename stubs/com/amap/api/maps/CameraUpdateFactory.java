// Stand-in for AMap's CameraUpdateFactory: camera changes to a position, to a new centre, by a
// number of pixels, or to fit a box with margins.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
            }
        };
    }

    /**
     * Moves the view x pixels right and y pixels down.
     */
    public static CameraUpdate scrollBy(final float x, final float y) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                LatLng target = new Projection(camera.target, camera.zoom, width, height)
                        .fromScreenLocation(new Point(Math.round(width / 2f + x), Math.round(height / 2f + y)));
                return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
            }
        };
    }

    /**
     * The largest zoom that shows the box inside the view less the margins (pixels), with the
     * box's centre at the centre of what the margins leave.
     */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double w = Math.max(1, width - left - right);
                double h = Math.max(1, height - top - bottom);
                double lng = bounds.northeast.longitude - bounds.southwest.longitude;
                double lat = (bounds.northeast.latitude - bounds.southwest.latitude)
                        / Math.cos(Math.toRadians(center.latitude));
                double scale = Math.min(lng > 0 ? w / lng : Double.MAX_VALUE, lat > 0 ? h / lat : Double.MAX_VALUE);
                float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale * 360 / 256) / Math.log(2)));
                LatLng target = new Projection(center, zoom, width, height)
                        .fromScreenLocation(new Point(width / 2 - (left - right) / 2, height / 2 - (top - bottom) / 2));
                return new CameraPosition(target, zoom, camera.tilt, camera.bearing);
            }
        };
    }
}
