/*
 * Picks fragment enter and exit animations from one shared static mode. Callers set
 * CURR_ANIMATION_TYPE before a transition and then call getAnimation for each direction.
 */
package com.ralnoza.client.zeus.home.bizutils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralnoza.client.R;

public class YGAFragmentAnimationUtil {

    public static final int ENTER_NO_ANIMATION = 0;
    public static final int ENTER_FROM_LEFT = 1;
    public static final int ENTER_FROM_RIGHT = 2;

    /**
     * 当前Fragment进入时动画类型
     */
    public static int CURR_ANIMATION_TYPE = ENTER_FROM_LEFT;

    public
    static Animation getAnimation(Context context, boolean enter) {
        Animation anim = null;
        // ENTER_NO_ANIMATION and any unknown value match no case and return null.
        switch (CURR_ANIMATION_TYPE) {
            case ENTER_FROM_LEFT:
                // Mode left pairs the in-from-left resource on enter with out-from-right on exit;
                // mode right is the mirror.
                anim = AnimationUtils.loadAnimation(
                        context, enter ? R.anim.window_in_from_left : R.anim.window_out_from_right);
                break;
            case ENTER_FROM_RIGHT:
                anim = AnimationUtils.loadAnimation(
                        context, enter ? R.anim.window_in_from_right : R.anim.window_out_from_left);
                break;
        }
        return anim;
    }
}
