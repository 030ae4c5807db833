package com.ralnoza.client.view.xingxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：五颗星，点击选择星数（1-5），可设为只读
 */
public class ZzRatingBar extends View {
    private static final int NUM_STARS = 5;
    private int rating;
    private boolean clickEnable = true;
    private OnRatingChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZzRatingBar(Context context) {
        super(context);
    }

    public ZzRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(NUM_STARS, Math.round(rating)));
        invalidate();
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * NUM_STARS, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickEnable || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int star = Math.max(1, Math.min(NUM_STARS, (int) (event.getX() * NUM_STARS / getWidth()) + 1));
            if (star != rating) {
                rating = star;
                invalidate();
                if (listener != null) {
                    listener.onRatingChanged(rating, NUM_STARS);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / (float) NUM_STARS;
        float radius = Math.min(size, getHeight()) * 0.4f;
        for (int i = 0; i < NUM_STARS; i++) {
            paint.setColor(i < rating ? Color.parseColor("#FE6813") : Color.parseColor("#DDDDDD"));
            canvas.drawCircle(size * i + size / 2, getHeight() / 2f, radius, paint);
        }
    }

    public interface OnRatingChangedListener {
        /**
         * @param rating   选中的星数
         * @param numStars 总星数
         */
        void onRatingChanged(int rating, int numStars);
    }
}
