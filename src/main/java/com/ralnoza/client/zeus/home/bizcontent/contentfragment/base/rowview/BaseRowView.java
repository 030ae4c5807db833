/*
 * Base for row widgets: on construction it inflates the layout id that the subclass returns, then
 * asks the subclass to bind its child views. Because this runs inside the superclass constructor,
 * subclass field initializers run afterwards. Any field with an initializer would overwrite what
 * initView set.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Description: rowView基类
 */
public abstract class BaseRowView extends LinearLayout {

    public BaseRowView(Context context) {
        super(context);
        // The one-argument constructor passes a null context and null attrs, so subclass initView
        // implementations must handle both being absent.
        init(null, null);
    }

    public BaseRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Removes only the first existing child before inflating.
        if (getChildCount() > 0) {
            removeViewAt(0);
        }
        // A contentView of 0 skips both inflation and initView.
        if (contentView() != 0) {
            // Uses getContext() because the context parameter may be null.
            LayoutInflater.from(getContext()).inflate(contentView(), this, true);
            initView(context, attrs);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * false maps to GONE, so a hidden row also gives up its layout space.
     */
    public void setVisibility(boolean visibility) {
        setVisibility(visibility ? VISIBLE : GONE);
    }


    public abstract int contentView();

    /**
     * 初始化视图
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public abstract void initView(Context context, AttributeSet attrs);
}
