/*
 * Builds the chartered-car tab from two child item fragments: index 0 is same-city and index 1 is
 * cross-city. initFragment reuses a child already registered in the child FragmentManager under
 * its tag, and otherwise creates a new one. initData picks the tab saved in YGABizBookInfoStore
 * when its service type is "chartered", and falls back to tab 0 otherwise. On a tab switch,
 * onMainStop is called on the newly selected child, which hands its form state to the store.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.packagecar;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizTabContentBaseFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.umeng.analytics.MobclickAgent;

public class YGAPackageCarFragment extends YGABizTabContentBaseFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        ll_server_tips.setVisibility(View.GONE);
        setButtonText("去选车");
        showCommonProbleAndService(true);
    }

    @Override
    public void initFragment() {
        FragmentManager fm = getChildFragmentManager();
        // The lookup by tag lets a recreated fragment keep its existing children instead of
        // stacking fresh ones.
        if (fm.findFragmentByTag(fragmentTag[0]) != null) {
            addFragmen((YGAPackageCarItemFragment) fm.findFragmentByTag(fragmentTag[0]));
        } else {
            addFragmen(new YGAPackageCarItemFragment());
        }

        if (fm.findFragmentByTag(fragmentTag[1]) != null) {
            addFragmen((YGAPackageCarItemFragment) fm.findFragmentByTag(fragmentTag[1]));
        } else {
            YGAPackageCarItemFragment packageCarInCity = new YGAPackageCarItemFragment();
            // Only this flag separates the second child from the first, so the order of addFragmen
            // calls has to match titles and fragmentTag.
            packageCarInCity.setIsCrossCity(true);
            addFragmen(packageCarInCity);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if ("chartered".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            showFragment(YGABizBookInfoStore.getInstance().getTabSelected());
        } else {
            showFragment(0);
        }
    }

    String[] titles = new String[]{"同城","跨城"};

    @Override
    public String[] getAllTitles() {
        return titles;
    }

    String[] fragmentTag = new String[]{"same_tag","cross_tag"};

    @Override
    public String getFragmentTag(int i) {
        // The analytics event fires on every request for tag 1, not only on a real tab switch.
        if(i == 1){
            MobclickAgent.onEvent(YGAApplication.getAppInstance(), "chartered_car_crosscity");
        }
        return fragmentTag[i];
    }

    @Override
    public void onSelectFragmentChange(int newPos, int oldPos) {
        YGAPackageCarItemFragment fragment = (YGAPackageCarItemFragment) getFragment(newPos);
        fragment.onMainStop();
    }
}
