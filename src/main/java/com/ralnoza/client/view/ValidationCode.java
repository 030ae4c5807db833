package com.ralnoza.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码：画出 4 位随机字母数字，点击换一组；isEqualsIgnoreCase 比对输入（不分大小写）
 */
public class ValidationCode extends View {

    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        paint.setTextSize(28 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.rgb(0xE6, 0xEE, 0xF7));
        refresh();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * 换一组验证码
     */
    public void refresh() {
        StringBuilder next = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            next.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = next.toString();
        invalidate();
    }

    public String getCode() {
        return code;
    }

    public boolean isEqualsIgnoreCase(String input) {
        return code.equalsIgnoreCase(input == null ? "" : input.trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (code.length() + 1f);
        for (int i = 0; i < code.length(); i++) {
            canvas.drawText(code.substring(i, i + 1), step * (i + 0.6f), getHeight() * 0.7f, paint);
        }
    }
}
