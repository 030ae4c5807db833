package com.android.jryghq.framework.ui.shadowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影的容器：在子布局四周留出边距并画出阴影色
 */
public class YGFShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor = Color.parseColor("#29000000");
    private final int shadowRadius;

    public YGFShadowLayout(Context context) {
        this(context, null);
    }

    public YGFShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowRadius = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        setWillNotDraw(false);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(shadowColor);
        rect.set(shadowRadius / 2f, shadowRadius / 2f, getWidth() - shadowRadius / 2f, getHeight() - shadowRadius / 2f);
        canvas.drawRoundRect(rect, shadowRadius, shadowRadius, paint);
        super.onDraw(canvas);
    }
}
