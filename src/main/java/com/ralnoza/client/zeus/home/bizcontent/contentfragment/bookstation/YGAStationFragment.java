/*
 * Builds the station tab container with two child pages: index 0 holds a YGAMeetStationFragment
 * and index 1 a YGAGiveStationFragment. initFragment reuses a child already held by the child
 * fragment manager under the matching tag, and otherwise creates a new one. initData chooses the
 * page to open, using the shared booking store's saved tab only when its service type is "train".
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizTabContentBaseFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.givestation.YGAGiveStationFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.meetstation.YGAMeetStationFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述 : 接送站
 */

public class YGAStationFragment extends YGABizTabContentBaseFragment {


    /**
     * titles and fragmentTag are parallel arrays indexed by tab position, and their order must
     * match the order of the addFragmen calls in initFragment.
     */
    String[] titles = new String[]{"接站", "送站"};
    String[] fragmentTag = new String[]{"meet_tag", "give_tag"};

    @Override
    public String[] getAllTitles() {
        return titles;
    }

    @Override
    public String getFragmentTag(int index) {
        // The analytics event fires every time the tag for index 1 is requested; an index outside
        // 0..1 throws ArrayIndexOutOfBoundsException on the next line.
        if (index == 1) {
            MobclickAgent.onEvent(YGAApplication.getAppInstance(), "train_send_station");
        }
        return fragmentTag[index];
    }

    @Override
    public void initFragment() {
        FragmentManager mFragmentManager = getChildFragmentManager();
        // Reusing the instance found under the tag keeps a second copy of the same page from being
        // added.
        if (mFragmentManager.findFragmentByTag(fragmentTag[0]) != null) {
            addFragmen((YGAMeetStationFragment) mFragmentManager.findFragmentByTag(fragmentTag[0]));
        } else {
            addFragmen(new YGAMeetStationFragment());
        }
        if (mFragmentManager.findFragmentByTag(fragmentTag[1]) != null) {
            addFragmen((YGAGiveStationFragment) mFragmentManager.findFragmentByTag(fragmentTag[1]));
        } else {
            addFragmen(new YGAGiveStationFragment());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // ll_server_tips is inherited from the base class and is shown only on this tab container.
        ll_server_tips.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // For example, a store holding "train" with saved tab 1 opens the give page; any other
        // service type opens page 0.
        if ("train".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            showFragment(YGABizBookInfoStore.getInstance().getTabSelected());
        } else {
            showFragment(0);
        }
    }
}
