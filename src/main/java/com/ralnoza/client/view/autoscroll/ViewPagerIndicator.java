package com.ralnoza.client.view.autoscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot filled white.
 */
public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dianCount;
    private int selectPosition;
    private float offset;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDianCount(int count) {
        this.dianCount = count;
        if (selectPosition >= count) {
            selectPosition = 0;
        }
        invalidate();
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        this.offset = 0;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.selectPosition = position;
        this.offset = positionOffset;
        invalidate();
    }

    public void onPageScrollEnd() {
        this.offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dianCount <= 0) {
            return;
        }
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float start = (getWidth() - gap * (dianCount - 1)) / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#80ffffff"));
        for (int i = 0; i < dianCount; i++) {
            canvas.drawCircle(start + gap * i, cy, radius, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(start + gap * (selectPosition + offset), cy, radius, paint);
    }
}
