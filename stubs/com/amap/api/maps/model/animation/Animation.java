// Stand-in for AMap's marker Animation: keeps duration, interpolator and listener; started on a
// marker, it applies its end state at once and tells its listener.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
    long duration = 250;
    Interpolator interpolator;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Marker.startAnimation: the end state, between the listener's start and end calls.
     */
    public void applyTo(Marker marker) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        end(marker);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    abstract void end(Marker marker);

    /**
     * How far the animation has come at its end (1 unless the interpolator brings it back).
     */
    float fraction() {
        return interpolator == null ? 1f : interpolator.getInterpolation(1f);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
