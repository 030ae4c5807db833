package com.ralnoza.client.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中指示：三个依次变亮的圆点；show 显示并开始动画，hide 隐藏并停止
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private boolean running;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        running = true;
        invalidate();
    }

    public void hide() {
        running = false;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(dot * 5, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getWidth() / 3f;
        float radius = Math.min(gap, getHeight()) / 3f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == step % 3 ? Color.parseColor("#FE6813") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(gap * i + gap / 2, getHeight() / 2f, radius, paint);
        }
        if (running && isShown()) {
            step++;
            postInvalidateDelayed(300);
        }
    }
}
