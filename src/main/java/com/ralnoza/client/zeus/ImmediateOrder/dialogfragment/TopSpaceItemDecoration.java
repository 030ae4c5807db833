package com.ralnoza.client.zeus.ImmediateOrder.dialogfragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds equal left, right and bottom spacing to every item, and extra top spacing only above the
 * first item.
 */
public class TopSpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    int top;

    /**
     * Sets left, right and bottom spacing for every item, and top spacing for the first item.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super zeroes outRect, so items other than the first keep a top offset of 0.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;

        // 顶部间隔
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = top;
        }
    }

    /**
     * space ： 表示 左,右,底部的间隔
     * top   ：表示顶部间隔
     * @param space
     * @param top
     */
    public TopSpaceItemDecoration(int space,int top) {
        // Both values are pixel offsets, since outRect is measured in pixels.
        this.mSpace = space;
        this.top = top;
    }
}
