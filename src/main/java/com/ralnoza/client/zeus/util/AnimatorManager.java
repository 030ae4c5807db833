/*
 * Static helpers that animate a car info card between an enlarged and a normal look. Each helper
 * runs alpha and scale animators together over 200 ms, starting from the first view's current
 * values. The big animation scales the first view to 1.1 and fades both views to full opacity. The
 * small one returns the scale to 1.0 and fades both views to 0.5.
 */
package com.ralnoza.client.zeus.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.utils.YGFScreenUtil;

public class AnimatorManager {

    public static void startCarInfoViewBigAnimator(final View anotherView, View anotherView2) {
        if (anotherView == null) {
            // A null first view skips the whole animation.
            return;
        }
        float currentScaleX = anotherView.getScaleX();
        float currentScaleY = anotherView.getScaleY();
        float alpha = anotherView.getAlpha();
        // The pivot is centered horizontally and 125 dp from the top, so the card grows around
        // that point instead of the top-left corner.
        anotherView.setPivotX(anotherView.getWidth() / 2);
        anotherView.setPivotY(YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 125.0f));
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator anotherViewAlpha = ObjectAnimator.ofFloat(anotherView, "alpha", alpha, 1.0f);
        // The second view's fade also starts from the first view's alpha, so both views share one
        // starting opacity.
        ObjectAnimator anotherViewAlpha2 = ObjectAnimator.ofFloat(anotherView2, "alpha", alpha, 1.0f);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(anotherView, "scaleX", currentScaleX, 1.1f);//车辆放大
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(anotherView, "scaleY", currentScaleY, 1.1f);//车辆放大
        // Chaining with() makes all four animators start at once and share the 200 ms duration set
        // next.
        animatorSet.play(anotherViewAlpha).with(anotherViewAlpha2).with(animatorScaleX).with(animatorScaleY);//动画同时开始
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    public static void startCarInfoViewSmallAnimator(final View anotherView, View anotherView2) {
        if (anotherView == null) {
            return;
        }
        float currentScaleX = anotherView.getScaleX();
        float currentScaleY = anotherView.getScaleY();
        // No pivot is set here, so shrinking uses whatever pivot is already on the view, such as
        // the one set by the big animation.
        float alpha = anotherView.getAlpha();
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator anotherViewAlpha = ObjectAnimator.ofFloat(anotherView, "alpha", alpha, 0.5f);
        ObjectAnimator anotherViewAlpha2 = ObjectAnimator.ofFloat(anotherView2, "alpha", alpha, 0.5f);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(anotherView, "scaleX", currentScaleX, 1.0f);//车辆缩小
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(anotherView, "scaleY", currentScaleY, 1.0f);//车辆缩小
        animatorSet.play(anotherViewAlpha).with(anotherViewAlpha2).with(animatorScaleX).with(animatorScaleY);//动画同时开始
        animatorSet.setDuration(200);
        animatorSet.start();
    }
}
