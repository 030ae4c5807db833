/*
 * TextView that reports touch-down and touch-up to a press listener and consumes every touch it
 * receives, so it acts as a press-and-hold control in chat.
 */
package com.ralnoza.client.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewForChat extends TextView {

    /**
     * Must be set through setOnPressListener before the view gets touches, since onTouchEvent
     * calls it directly.
     */
    private onPressListener onPressListener;

    public TextViewForChat(Context context) {
        this(context, null);
    }

    public TextViewForChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewForChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                onPressListener.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
                onPressListener.onActionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                }
                break;
        }

        // Returning true for every event keeps the rest of the gesture coming to this view, and
        // because super is not called, the normal TextView touch handling does not run.
        return true;
    }

    public void setOnPressListener(onPressListener onPressListener) {
        this.onPressListener = onPressListener;
    }


    public interface onPressListener {
        void onActionDown();

        void onActionUp();
    }
}
