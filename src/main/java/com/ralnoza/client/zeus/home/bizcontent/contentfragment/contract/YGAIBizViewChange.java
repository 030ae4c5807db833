/*
 * Callback interface that reports a view's new height as a single int value.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.contract;

public interface YGAIBizViewChange {
    public void onViewHeightChange(int currentHeight);
}
