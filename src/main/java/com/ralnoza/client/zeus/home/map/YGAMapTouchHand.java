/*
 * Turns raw touch events into one of a few gesture modes and reports them through a Listener.
 * handleTouchEvent is the entry point: a first finger down records start position and time,
 * lifting or cancel resets the mode to NONE, and each move is first checked by getGestures for a
 * pinch or a still long press before falling through to a GestureDetector. That detector's scroll,
 * fling and long-press callbacks set MOVE or LONG_PRESS. The mode is pushed to the listener with
 * getMode after handled down, up, cancel and move events.
 */
package com.ralnoza.client.zeus.home.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class YGAMapTouchHand implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Modes reported through Listener.getMode; AMPLIFICATION and NARROW mean the two-finger
     * distance grew or shrank.
     */
    public static final int NONE = 0;
    public static final int PRESS = 1;
    public static final int MOVE = 2;
    public static final int LONG_PRESS = 6;
    public static final int AMPLIFICATION = 7;
    public static final int NARROW = 8;
    /**
     * Threshold in event coordinates, used both for a pinch step and for how still a finger must
     * stay to count as a long press.
     */
    private static final float MIN_MOVE_DISTANCE = 15;

    private Context mContext;
    private int mTouchMode = NONE;
    private float mStartX;
    private float mStartY;
    /**
     * Zero means no two-finger baseline yet; the first two-pointer move only records it.
     */
    private float mFingerSpace;
    /**
     * Reset on the first down and after each pinch step; getGestures measures its 200 ms and 1500
     * ms windows from it.
     */
    private long mStartTime;
    private float currentScale;
    Listener mListener;
    private GestureDetector mGestureDetector;

    public YGAMapTouchHand(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(mContext, new MyGestureListener());
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // Masking drops the pointer index so POINTER_UP matches whichever finger lifted.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // A down while a gesture is already active is ignored entirely, not even passed to
                // the detector.
                if (mTouchMode == NONE) {
                    mTouchMode = PRESS;
                    mGestureDetector.onTouchEvent(event);
                    //记录落点坐标，时间
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mStartTime = System.currentTimeMillis();

                    mFingerSpace = 0;//让第一次记录两指距离生效
                    if (mListener != null) {
                        mListener.getMode(mTouchMode);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Any finger lifting ends the gesture, even if another finger is still down.
            case MotionEvent.ACTION_UP:
                mGestureDetector.onTouchEvent(event);
                mTouchMode = NONE;
                if (mListener != null) {
                    mListener.getMode(mTouchMode);
                }
                break;
            case MotionEvent.ACTION_CANCEL://外界接管触摸事件
                // With a listener set, a scale end is reported on every cancel, while a move end
                // is reported only when the mode was MOVE.
                mGestureDetector.onTouchEvent(event);
                if (mListener != null) {
                    mListener.onScaleEnd();
                    if (mTouchMode == MOVE) {
                        float dx = mStartX - event.getX();
                        float dy = mStartY - event.getY();
                        // Skips negligible displacement; for example a dx of 0.00005 gives 0.5,
                        // not above 1, so no move end is sent. Here onMoveEnd receives
                        // start-minus-end distances, while onFling passes scaled velocities.
                        if (Math.abs(dx) * 10000 > 1 || Math.abs(dy) * 10000 > 1) {
                            mListener.onMoveEnd(dx, dy);
                        }
                    }
                }
                mTouchMode = NONE;
                if (mListener != null) {
                    mListener.getMode(mTouchMode);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When getGestures consumes the event the detector never sees it, so scroll and
                // fling are held back during a pinch.
                if (!getGestures(event)) {
                    mGestureDetector.onTouchEvent(event);
                }
                if (mListener != null) {
                    mListener.getMode(mTouchMode);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 长按，缩放 判断
     */
    private boolean getGestures(MotionEvent event) {
        //双指
        if (event.getPointerCount() >= 2) {
            // Straight-line distance between the first two pointers.
            float distance = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))
                    + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
            if (mFingerSpace == 0) {
                mFingerSpace = distance;//主要记录第一次的距离
                return true;//初始化
            } else if (System.currentTimeMillis() - mStartTime > 200) {
                if (Math.abs(distance - mFingerSpace) > MIN_MOVE_DISTANCE) {
                    if (distance / mFingerSpace > 1) {
                        mTouchMode = AMPLIFICATION;
                    } else {
                        mTouchMode = NARROW;
                    }
                    mStartTime = System.currentTimeMillis();
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mFingerSpace = distance;

                    return true;
                }
                // A smaller change returns false so the detector handles the event.
                return false;
            }
            return true;//200毫秒之内
        }//单指-长按
        else {
            // With one finger, a long press needs more than 1500 ms since down and under 15 of
            // travel on each axis; 1600 ms with 10 sideways qualifies, 20 sideways does not.
            float moveX = Math.abs(event.getX() - mStartX);
            float moveY = Math.abs(event.getY() - mStartY);
            if (System.currentTimeMillis() - mStartTime > 1500 && Math.abs(moveX) < MIN_MOVE_DISTANCE && Math.abs(moveY) < MIN_MOVE_DISTANCE) {
                mTouchMode = LONG_PRESS;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        if (mListener != null) {
            currentScale = scaleGestureDetector.getScaleFactor();
            mListener.startScale();
        }
        // Returning false tells a ScaleGestureDetector not to go on with this gesture, although
        // the listener has already been told scaling started.
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        if (mListener != null) {
            currentScale = scaleGestureDetector.getScaleFactor();
            mListener.onScaleEnd();
        }
    }

    /**
     * getMode can repeat the same mode on each move event, so a receiver should not treat every
     * call as a change.
     */
    public interface Listener {
        void startScale();

        void onScaleEnd();

        void getMode(int mode);

        void onHorizontallyMove(float dx, float dy);

        void onMoveEnd(float velocityX, float velocityY);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * 获取手势
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mTouchMode != AMPLIFICATION && mTouchMode != NARROW) {
                mTouchMode = LONG_PRESS;//长按
                if (mListener != null) {
                    mListener.getMode(mTouchMode);
                }

            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {//快速滑动
            mTouchMode = MOVE;//移动

            if (mListener != null) {
                mListener.onMoveEnd(velocityX / 100, velocityY / 100);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {//匀速移动
            if (mTouchMode == AMPLIFICATION || mTouchMode == NARROW) {
                return false;
            }
            mTouchMode = MOVE;
            if (mListener != null) {
                mListener.onHorizontallyMove(distanceX, distanceY);
            }
            return false;
        }
    }
}
