/*
 * A grid view that draws separator lines over its visible cells once they are drawn. dispatchDraw
 * takes the column count from the grid width divided by the first cell's width. It gives each cell
 * a bottom line, a right line or both, depending on its column and row. Then it adds right-hand
 * lines for the empty slots of a short last row.
 */
package com.ralnoza.client.zeus.home.bizmenu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ralnoza.client.R;

/**
 * 绘制单元格分隔线的GridView
 */
public class YGALineGridView extends GridView {

	public YGALineGridView(Context context) {
		super(context);
	}

	public YGALineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YGALineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View cellView = getChildAt(0);
		if (cellView == null || cellView.getWidth() == 0) {
			return;
		}
		// Integer division, e.g. a 1080 px wide grid with 360 px cells gives 3 columns, and a 1000
		// px one gives 2.
		int cell = getWidth() / cellView.getWidth();
		int childCount = getChildCount();
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getContext().getResources().getColor(R.color.mainpage_grid_line));
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Last column: only the bottom line, so no line is drawn on the grid's right edge.
			if ((i + 1) % cell == 0) {// 最后一列，绘制底线
				canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
			} else if ((i + 1) > childCount - (childCount % cell)) {// 最后一排，绘制最右边的线
				canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
			} else { // 其他情况，绘制底线和最右边的线
				canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
				canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
			}

		}
		// With 7 cells in 3 columns, 2 slots are empty; lines are drawn at the last cell's right
		// edge and one cell width further right, each spanning the last cell's height.
		if (childCount % cell != 0) {
			for (int j = 0; j < (cell - childCount % cell); j++) {
				View lastChild = getChildAt(childCount - 1);
				canvas.drawLine(lastChild.getRight() + lastChild.getWidth() * j , lastChild.getTop(), lastChild.getRight() + lastChild.getWidth() * j, lastChild.getBottom(), linePaint);
			}
		}
	}
}
