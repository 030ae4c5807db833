/*
 * Listener that receives the latest height of a content view when it changes.
 */
package com.ralnoza.client.ui.mainpage.bizcontent.contract;

public interface IBizViewChange {
    /**
     * int 是最新的高度
     */
    void onViewHeightChange(int height);
}
