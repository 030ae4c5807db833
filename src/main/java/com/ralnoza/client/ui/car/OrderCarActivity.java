/*
 * Builds a car-booking screen whose tabs depend on the "current_tab" string extra: each accepted
 * key picks a set of tab titles and a matching, same-ordered list of booking fragments. initView
 * reads the intent and builds both lists, then passes them to the CommonTabLayout, which shows the
 * fragments in R.id.container. initData relies on initView having found the toolbar title view,
 * and it shows the "titleName" extra there. The back button hands the activity to ActivityManager,
 * and onResume/onPause report page sessions to Umeng analytics.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.bean.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts empty so that the single-service keys produce no tab entries at all.
     */
    private String[] mTitles = {};

    private ArrayList<CustomTabEntity> mTabEntities;


    private TextView toolbar_title;
    private String titleName;
    /**
     * A string key here, unlike the int index of the same extra name read in OrderCarActivityNew.
     */
    private String currentTab;


    private CommonTabLayout mTab;
    private ArrayList<Fragment> fragments;


    @Override
    public int setLayout() {
        return R.layout.activity_ordercar;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            titleName = intent.getStringExtra("titleName");
            currentTab = intent.getStringExtra("current_tab");
        }
        mTab = (CommonTabLayout) findViewById(R.id.button_tab);
        fragments = new ArrayList<>();
        // Expects one of five keys. The two-tab and six-tab keys set titles and fragments in the
        // same order, so tab i shows fragment i. "baoChe" and "yuYueYongChe" add a single
        // fragment, keep mTitles empty and hide the tab bar. Any other key leaves both lists
        // empty.
        switch (currentTab) {
            case "jieSongJi":
                mTitles = new String[]{"接机", "送机"};
                fragments.add(new Jieji1Fragment());
                fragments.add(new Jieji2Fragment());
                break;
            case "ChuXingYongChe":
                mTitles = new String[]{"接机", "送机", "接站", "送站", "包车", "预约用车"};
                fragments.add(new Jieji1Fragment());
                fragments.add(new Jieji2Fragment());
                fragments.add(new Jiezhan1Fragment());
                fragments.add(new Jiezhan2Fragment());
                fragments.add(new Quanri1Fragment());
                fragments.add(new AppointCarFragment());
                break;
            case "jieSongZhan":
                mTitles = new String[]{"接站", "送站"};
                fragments.add(new Jiezhan1Fragment());
                fragments.add(new Jiezhan2Fragment());
                break;
            case "baoChe":
                fragments.add(new Quanri1Fragment());
                mTab.setVisibility(View.GONE);
                break;
            case "yuYueYongChe":
                fragments.add(new AppointCarFragment());
                mTab.setVisibility(View.GONE);
                break;
        }

        findViewById(R.id.toolbar_back).setOnClickListener(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        mTabEntities = new ArrayList<>();
        // One TabEntity per title with zero icon ids; the tab layout is then given these entries
        // plus the fragments and R.id.container so it can swap fragments as tabs change.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        //fragment切换
        mTab.setTabData(mTabEntities, this, R.id.container, fragments);
    }

    @Override
    public void initData() {
        // titleName is null when the extra was absent.
        toolbar_title.setText(titleName);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Back is handled through ActivityManager rather than here, so closing follows
                // whatever that manager does with the instance.
                ActivityManager.getInstance().removeActivity(this);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; each onResume call is paired with the onPause call below, and the
        // pair should stay together.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
