package com.ralnoza.client.view.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载: pulling the content down from its top and letting go past a threshold starts
 * the handler's refresh; with load-more on, scrolling a RecyclerView content to its last row asks
 * the LoadMoreHandler for the next page. The caller ends each with refreshComplete and
 * loadMoreComplete.
 */
public class PtrFrameLayout extends FrameLayout {
    private PtrDefaultHandler ptrHandler;
    private LoadMoreHandler loadMoreHandler;
    private boolean loadMoreEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean pulling;
    private final int touchSlop;
    private final int refreshDistance;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    protected View getContentView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContentView();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (dy > 0 && manager instanceof LinearLayoutManager && recyclerView.getAdapter() != null
                            && ((LinearLayoutManager) manager).findLastVisibleItemPosition()
                            >= recyclerView.getAdapter().getItemCount() - 1) {
                        loadMore();
                    }
                }
            });
        }
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (!refreshing && ptrHandler != null) {
            refreshing = true;
            ptrHandler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        refreshing = false;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    /** @param hasMore whether another page may follow; false turns load-more off */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        loadMoreEnable = hasMore;
    }

    private void loadMore() {
        if (loadMoreEnable && !loadingMore && !refreshing && loadMoreHandler != null) {
            loadingMore = true;
            loadMoreHandler.loadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean canPull = ptrHandler != null && !refreshing
                        && ptrHandler.checkCanDoRefresh(this, content, null);
                if (canPull && ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContentView();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling && content != null) {
                    content.setTranslationY(Math.max(0, (event.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && content != null) {
                    boolean far = content.getTranslationY() >= refreshDistance / 2f;
                    pulling = false;
                    if (far) {
                        autoRefresh();
                    } else {
                        content.setTranslationY(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface LoadMoreHandler {
        void loadMore();
    }
}
