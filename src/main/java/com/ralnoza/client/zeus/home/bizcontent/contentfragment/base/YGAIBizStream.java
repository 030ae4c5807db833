/*
 * Contract for a flow step that can be entered and can pass control onward.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base;

public interface YGAIBizStream {
    /**
     * 进入控制器
     */
    void entrance();

    /**
     * 跳到下一个控制器
     */
    void export();
}
