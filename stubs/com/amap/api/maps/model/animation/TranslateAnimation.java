// Stand-in for AMap's TranslateAnimation: moves a marker toward a target point (at once, to where
// the interpolator ends).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    void end(Marker marker) {
        LatLng from = marker.getPosition();
        float f = fraction();
        if (from == null || f == 1f) {
            marker.setPosition(target);
        } else {
            marker.setPosition(new LatLng(from.latitude + (target.latitude - from.latitude) * f,
                    from.longitude + (target.longitude - from.longitude) * f));
        }
    }
}
