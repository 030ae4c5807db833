package com.ralnoza.client.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉放大头部的 ScrollView。头部是 tag 为 "header" 的子 View：在顶部下拉时头部按
 * 下拉距离除以 sensitive 变高，松手后在 zoomTime 毫秒内恢复；isParallax 时头部随滚动以半速移动。
 * 滚动在头部高度以内时回调 onHeaderScroll，其后回调 onContentScroll。
 */
public class PullZoomView extends ScrollView {

    private boolean isParallax = false;
    private boolean isZoomEnable = true;
    private float sensitive = 1.5f;
    private int zoomTime = 500;
    private OnScrollListener onScrollListener;
    private View headerView;
    private int headerHeight;
    private float downY = -1;
    private boolean zooming;

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private View header() {
        if (headerView == null) {
            headerView = findViewWithTag("header");
        }
        if (headerView != null && headerHeight == 0) {
            headerHeight = headerView.getHeight();
        }
        return headerView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View header = header();
        int limit = getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - getHeight()) : 0;
        if (header != null && isParallax) {
            header.setTranslationY(Math.min(t, headerHeight) / 2f);
        }
        if (onScrollListener == null) {
            return;
        }
        onScrollListener.onScroll(t, oldt, headerHeight, limit);
        if (headerHeight > 0 && (t <= headerHeight || oldt < headerHeight)) {
            onScrollListener.onHeaderScroll(Math.min(t, headerHeight), headerHeight);
        }
        if (t > headerHeight) {
            onScrollListener.onContentScroll(t - headerHeight, oldt - headerHeight, headerHeight, limit);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        if (isZoomEnable && header != null && headerHeight > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (downY < 0) {
                            downY = ev.getY();
                        }
                        float dy = (ev.getY() - downY) / sensitive;
                        if (dy > 0) {
                            zooming = true;
                            setHeaderHeight((int) (headerHeight + dy));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    if (zooming) {
                        zooming = false;
                        ValueAnimator animator = ValueAnimator.ofInt(header.getHeight(), headerHeight);
                        animator.setDuration(zoomTime);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setHeaderHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        animator.start();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY, int previousScrollY, int scrollYCount, int scrollYLimit);

        void onHeaderScroll(int scrollY, int scrollYCount);

        void onContentScroll(int scrollY, int previousScrollY, int scrollYCount, int scrollYLimit);
    }
}
