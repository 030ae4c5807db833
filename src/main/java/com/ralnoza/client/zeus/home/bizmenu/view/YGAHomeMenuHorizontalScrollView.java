/*
 * A horizontal scroll view that reports each change of its scroll position to one optional
 * listener after the base class has handled it.
 */
package com.ralnoza.client.zeus.home.bizmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class YGAHomeMenuHorizontalScrollView extends HorizontalScrollView {

	public YGAHomeMenuHorizontalScrollView(Context context) {
		super(context);
	}

	public YGAHomeMenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YGAHomeMenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public interface ScrollViewChangeListener{
		void onScrollChanged(YGAHomeMenuHorizontalScrollView view, int l, int t, int oldl, int oldt);
	}

	/**
	 * Holds at most one listener; setting another replaces it, and null stops reporting.
	 */
	private ScrollViewChangeListener scrollViewListener = null;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener receives the new and previous left and top offsets, after the base class
		// has handled the change.
		super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
        	scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
	}

	public void setScrollViewChangeListener(ScrollViewChangeListener scrollViewListener){
		this.scrollViewListener = scrollViewListener;
	}
}
