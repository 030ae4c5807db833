/*
 * Listener interface called on a tab change with one boolean flag supplied by the caller.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.contract;

public interface YGATabChangeListener {
    void onTabChange(boolean isChangeToNew);
}
