// Stand-in for AMap's AlphaAnimation: fades a marker (at once, to the alpha where the interpolator
// ends).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class AlphaAnimation extends Animation {
    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    void end(Marker marker) {
        marker.setAlpha(fromAlpha + (toAlpha - fromAlpha) * fraction());
    }
}
