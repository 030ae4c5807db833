/*
 * Notifies implementers of a tab switch, passing the new isAsap flag.
 */
package com.ralnoza.client.ui.mainpage.bizcontent.contract;

public interface TabChangeListener {
    void onTabChange(boolean isAsap);
}
