/*
 * Hosts the airport service as two child tabs, meeting a flight at index 0 and seeing one off at
 * index 1. Titles, fragment tags and the order in which child fragments are added must all line up
 * by that index. initFragment reuses child fragments already held by the child FragmentManager
 * under those tags, otherwise it creates new ones. initData opens the tab remembered in the shared
 * booking store when that store's service type is "airport", and tab 0 otherwise.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizTabContentBaseFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.giveplane.YGAGivePlaneFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.meetplane.YGAMeetPlaneFragment;
import com.umeng.analytics.MobclickAgent;

public class YGAAirPortFragment extends YGABizTabContentBaseFragment {
    /**
     * Index order must match fragmentTag and the add order in initFragment.
     */
    String[] titles = new String[]{"接机", "送机"};
    String[] fragmentTag = new String[]{"meet_tag", "give_tag"};

    @Override
    public String[] getAllTitles() {
        return titles;
    }

    @Override
    public String getFragmentTag(int position) {
        // Requesting position 1 also logs the "airport_send" analytics event; positions other than
        // 0 or 1 throw ArrayIndexOutOfBoundsException on the lookup below.
        switch (position) {
            case 1:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "airport_send");

                break;
        }

        return fragmentTag[position];
    }

    @Override
    public void initFragment() {

        FragmentManager fragmentManager = getChildFragmentManager();
        // After recreation the manager may still hold the old child, and reusing it by tag avoids
        // adding a duplicate.
        if (fragmentManager.findFragmentByTag(fragmentTag[0]) != null) {
            YGAMeetPlaneFragment yGABookHotelContentFragment = (YGAMeetPlaneFragment) fragmentManager.findFragmentByTag(fragmentTag[0]);
            addFragmen(yGABookHotelContentFragment);
        } else {
            addFragmen(new YGAMeetPlaneFragment());
        }

        if (fragmentManager.findFragmentByTag(fragmentTag[1]) != null) {
            YGAGivePlaneFragment yGABookHotelContentFragment = (YGAGivePlaneFragment) fragmentManager.findFragmentByTag(fragmentTag[1]);
            addFragmen(yGABookHotelContentFragment);
        } else {
            addFragmen(new YGAGivePlaneFragment());
        }

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // The inherited server tips row is hidden by default and shown for the airport tabs.
        ll_server_tips.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Restores the tab saved by an airport child, e.g. the drop-off presenter exports tab 1
        // before a city switch so the page reopens on that tab.
        if ("airport".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            int tabSelected = YGABizBookInfoStore.getInstance().getTabSelected();
            showFragment(tabSelected);
        } else {
            showFragment(0);
        }
    }

}
