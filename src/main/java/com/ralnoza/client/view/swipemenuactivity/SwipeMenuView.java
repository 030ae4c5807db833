package com.ralnoza.client.view.swipemenuactivity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行右侧的菜单，点击某一项时交给 SwipeMenuListView 的 OnMenuItemClickListener
 */
public class SwipeMenuView extends LinearLayout {

    private int position;
    private int menuWidth;

    public SwipeMenuView(final SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        setOrientation(HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            tv.setTextSize(item.getTitleSize());
            tv.setTextColor(item.getTitleColor());
            tv.setBackground(item.getBackground());
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.closeMenu();
                    if (listView.getOnMenuItemClickListener() != null) {
                        listView.getOnMenuItemClickListener().onMenuItemClick(SwipeMenuView.this, position, menu, index);
                    }
                }
            });
            addView(tv, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMenuWidth() {
        return menuWidth;
    }
}
