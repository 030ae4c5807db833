/*
 * Reuses the wait-for-driver fragment; its initData only calls the parent's.
 */
package com.ralnoza.client.ui.instantcar.fragment;

public class YGADriverArriveFragment extends YGAWaitDriverArriveFragment {


    @Override
    protected void initData() {
        super.initData();
    }
}
