package com.ralnoza.client.view.swipemenuactivity;

/**
 * 为列表的每一行创建左滑菜单
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
