/*
 * Shows a fixed set of four car-booking fragments behind a hidden tab bar and selects one of them
 * from the "current_tab" int extra, so the screen acts as a single-service page. initView builds
 * the titles and fragments in matching order and hands them to the CommonTabLayout. initData then
 * sets the toolbar title, hides the bar and picks the start index. A tab-select listener saves
 * each selected position to SharePreferenceUtil under "current_tab".
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.bean.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderCarActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Title index i must match fragment index i added in initView; there are four entries for four
     * fragments.
     */
    private String[] mTitles = {"接送机", "接送站", "全日·半日", "预约用车"};
    /**
     * Tab index to open, 0 by default; valid values are 0 to 3.
     */
    private int currentTab=0;
    private ArrayList<CustomTabEntity> mTabEntities;


    private TextView toolbar_title;
    private String titleName;


    private CommonTabLayout mTab;
    private ArrayList<Fragment> fragments;


    @Override
    public int setLayout() {
        return R.layout.activity_ordercar_new;
    }

    @Override
    public void initView() {


        Intent intent = getIntent();
        if (intent != null) {
            titleName = intent.getStringExtra("titleName");
        }
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        mTabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Order fixes the meaning of the "current_tab" index: 0 airport, 1 station, 2 full/half
        // day, 3 appointment.
        fragments.add(new JiejiFragment());
        fragments.add(new JiezhanFragment());
        fragments.add(new Quanri1Fragment());
        fragments.add(new AppointCarFragment());
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        mTab = (CommonTabLayout) findViewById(R.id.button_tab);

        //fragment切换
        mTab.setTabData(mTabEntities, this, R.id.container, fragments);

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // getIntExtra falls back to 0; for example, passing 2 opens Quanri1Fragment.
            currentTab = getIntent().getIntExtra("current_tab", 0);
        }
        toolbar_title.setText(titleName);
        // With the bar hidden the user cannot switch tabs, so the page stays on the index chosen
        // here.
        mTab.setVisibility(View.GONE);
        mTab.setCurrentTab(currentTab);
    }

    @Override
    public void setListener() {
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Saves the selected index under the same "current_tab" key name used for the
                // intent extra.
                SharePreferenceUtil.getInstance().setInt("current_tab", position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Same back handling as OrderCarActivity: the instance goes to ActivityManager.
                ActivityManager.getInstance().removeActivity(this);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session start; paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
