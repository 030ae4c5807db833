package com.ralnoza.client.ui.instantcar.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的水波纹：以一个点为中心，若干个圆依次扩散、变淡，循环到停止为止
 */
public class MapRipple {
    private final AMap aMap;
    private final LatLng latLng;
    private final Context context;
    private int numberOfRipples = 1;
    private int fillColor = Color.TRANSPARENT;
    private int strokeColor = Color.BLACK;
    private int strokeWidth = 10;
    private double distance = 2000;
    private long rippleDuration = 12000;
    private float transparency = 0.5f;
    private long durationBetweenTwoRipples = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> ripples = new ArrayList<>();
    private boolean animationRunning;

    public MapRipple(AMap aMap, LatLng latLng, Context context) {
        this.aMap = aMap;
        this.latLng = latLng;
        this.context = context;
    }

    public MapRipple withNumberOfRipples(int numberOfRipples) {
        this.numberOfRipples = Math.max(1, numberOfRipples);
        return this;
    }

    public MapRipple withFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public MapRipple withStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public MapRipple withStrokewidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** 扩散到的最大半径（米） */
    public MapRipple withDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public MapRipple withRippleDuration(long rippleDuration) {
        this.rippleDuration = rippleDuration;
        return this;
    }

    public MapRipple withTransparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public MapRipple withDurationBetweenTwoRipples(long durationBetweenTwoRipples) {
        this.durationBetweenTwoRipples = durationBetweenTwoRipples;
        return this;
    }

    public void startRippleMapAnimation() {
        if (animationRunning || aMap == null || latLng == null) {
            return;
        }
        animationRunning = true;
        for (int i = 0; i < numberOfRipples; i++) {
            final Marker ripple = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(circle())));
            ripples.add(ripple);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!animationRunning) {
                        return;
                    }
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f));
                    set.addAnimation(new AlphaAnimation(1f - transparency, 0f));
                    set.setDuration(rippleDuration);
                    ripple.setAnimation(set);
                    ripple.startAnimation();
                    handler.postDelayed(this, rippleDuration);
                }
            }, durationBetweenTwoRipples * i);
        }
    }

    public void stopRippleMapAnimation() {
        animationRunning = false;
        handler.removeCallbacksAndMessages(null);
        for (Marker ripple : ripples) {
            ripple.remove();
        }
        ripples.clear();
    }

    /** 波纹的圆：直径按地图 1 米约 0.1dp 取，至少 48dp */
    private Bitmap circle() {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (Math.max(48, distance / 10) * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = size / 2f - strokeWidth;
        paint.setColor(fillColor);
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);
        return bitmap;
    }
}
