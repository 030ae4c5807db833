// Stand-in for AMap's AnimationSet: runs its animations together, so its end state is each one's.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<Animation>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    @Override
    void end(Marker marker) {
        for (Animation animation : animations) {
            if (shareInterpolator && interpolator != null) {
                animation.interpolator = interpolator;
            }
            animation.end(marker);
        }
    }
}
