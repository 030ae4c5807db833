/*
 * Hosts a tabbed picker of city or airport fragments plus a search overlay whose rows come from
 * the subclass. changeTab swaps which fragment is shown in the container, reusing a fragment
 * already added under its tab id tag. A tap on the current fragment's search box leads to
 * showFIlterView, which slides the top bar up 45dp and opens the filter list. Typed text is turned
 * into rows by getFilerList and shown through getFilterAdapter. Cancel or a tap on the backdrop
 * calls the current fragment's onHideFilterView and then hideFilterView, so the fragment and the
 * top bar slide back together. initView must run before setListener, because the listeners attach
 * to views that initView looks up.
 */
package com.ralnoza.client.view.indexselecter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.common.AirportChooseFragment;
import com.ralnoza.client.ui.common.CityChooseFragment;
import com.ralnoza.client.util.DensityUtil;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * E is the row type shared by the four city lists, the filter results and the filter adapter;
 * returnData receives a single E.
 */
public abstract class BaseIndexSelecterActivity<E> extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    protected RadioGroup rg_city;
    protected CityChooseFragment chinaCityFragment;
    protected AirportChooseFragment chinaAirportFragment;
    protected CityChooseFragment otherCityFragment;
    protected AirportChooseFragment otherAirportFragment;

    /*国内城市列表**/
    protected List<E> chinaNormalList = new ArrayList<>();
    /*国内热门城市*/
    protected List<E> chinaHotList = new ArrayList<>();
    /*国外城市列表**/
    protected List<E> otherNormalList = new ArrayList<>();
    /*国外热门城市*/
    protected List<E> otherHotList = new ArrayList<>();

    /**
     * Fragments keyed by tab id. changeTab falls back to this when the fragment manager has no
     * fragment tagged with that id, so every id passed to changeTab needs an entry here unless it
     * is already added.
     */
    protected SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
    protected int currentTabId = 0;// 当前选项卡的ID
    /**
     * The fragment currently shown. changeTab hides it before showing the next one, and onClick
     * forwards filter closing to it, so a tab must have been selected before the filter controls
     * are used.
     */
    protected BaseIndexSelecterFragment mCurrentFrgment;
    private View topView;
    private View ll_list, rl_list, filterView;
    private YGUClearEditText filter_edit;
    private ListView lv_filter;
    private QuickAdapter<E> filterAdapter;
    private boolean showFilterView = false;

    @Override
    public void initView() {
        setupToolbar(true, 0);
        rg_city = (RadioGroup) findViewById(R.id.rg_choose); /*国内国外切换*/
        rg_city.setVisibility(View.GONE);
        topView = findViewById(R.id.ll_top);
        ll_list = findViewById(R.id.ll_list);
        filterView = findViewById(R.id.ll_filter);
        filterView.setVisibility(View.GONE);
        lv_filter = (ListView) findViewById(R.id.lv_filter);
        filter_edit = (YGUClearEditText) findViewById(R.id.filter_edit);
        lv_filter.setVisibility(View.GONE);
        rl_list = findViewById(R.id.rl_list);
        // The adapter is fetched once here and reused for every search; afterTextChanged only
        // clears and refills it.
        filterAdapter = getFilterAdapter();
        lv_filter.setAdapter(filterAdapter);
    }

    /**
     * Called with the untrimmed search text whenever that text is not blank after trimming; the
     * returned rows replace the filter list contents.
     */
    public abstract ArrayList<E> getFilerList(String filterStr);

    public abstract QuickAdapter<E> getFilterAdapter();

    /**
     * 跳转到上一个界面
     *
     * @param e
     */
    public abstract void returnData(E e);


    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activiy_choose_city_airport;
    }

    @Override
    public void setListener() {
        rl_list.setOnClickListener(this);
        findViewById(R.id.tv_filter_cancel).setOnClickListener(this);
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input such as "  " trims to empty, so the list is just emptied
                // and ll_list keeps its current visibility.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    filterAdapter.clear();
                } else {
                    // The cancel button hides ll_list, so it is shown again before the new results
                    // are added.
                    ll_list.setVisibility(View.VISIBLE);
                    filterAdapter.clear();
                    filterAdapter.addAll(getFilerList(s.toString()));
                }
            }
        });
    }

    /**
     * The overlay views are hidden at once, then topView slides from -45dp back to 0 over 300 ms.
     * Focus and the keyboard are released only when the animation ends.
     */
    public void hideFilterView() {
        filterView.setVisibility(View.GONE);
        lv_filter.setVisibility(View.GONE);
        rl_list.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(topView, "translationY", -DensityUtil.dip2px(this, 45), 0).setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                filter_edit.clearFocus();
                hideSoftInputView(filter_edit);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    public void hideSoftInput() {
        hideSoftInputView(filter_edit);
    }


    public void showFIlterView() {
        filterView.setVisibility(View.VISIBLE);
        lv_filter.setVisibility(View.VISIBLE);
        rl_list.setVisibility(View.VISIBLE);
        // Mirror of hideFilterView: the overlay is made visible first, then topView moves up by
        // 45dp, and focus plus keyboard come only in onAnimationEnd.
        ObjectAnimator animator = ObjectAnimator.ofFloat(topView, "translationY", 0, -DensityUtil.dip2px(this, 45)).setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // setFocusable comes before requestFocus, since requestFocus does nothing on a
                // view that cannot take focus.
                filter_edit.setFocusable(true);
                filter_edit.requestFocus();
                showSoftInputView(filter_edit);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked ids from the radio group double as tab ids and as fragment tags.
        changeTab(checkedId);
    }

    /**
     * 更改当前选项卡
     *
     * @param id
     */
    public void changeTab(int id) {
        this.currentTabId = id;
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Only one fragment is visible at a time. The previous one is hidden, not removed, so it
        // stays in the fragment manager for a later switch back.
        if (mCurrentFrgment != null) {
            transaction.hide(mCurrentFrgment);
        }
        // Fragments are tagged with the tab id as a string, so id 5 gives tag "5". A fragment
        // added earlier is found here and reused instead of being added twice.
        Fragment currentFragment = this.getSupportFragmentManager()
                .findFragmentByTag(id + "");
        if (currentFragment == null) {
            currentFragment = fragmentSparseArray.get(id);

        }

        this.mCurrentFrgment = (BaseIndexSelecterFragment) currentFragment;

        // A fresh fragment is added under that tag and shown in the same transaction; one that is
        // already added is only shown.
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.container, currentFragment, id + "").show(
                    currentFragment);
        } else {
            transaction.show(currentFragment);
        }
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel clears the typed text and the filter rows before closing, so the next opening
            // starts empty. setText("") also runs afterTextChanged with empty input.
            case R.id.tv_filter_cancel:
                ll_list.setVisibility(View.GONE);
                filter_edit.setText("");
                filterAdapter.clear();
                mCurrentFrgment.onHideFilterView();
                hideFilterView();
                break;
            // A tap on the backdrop closes the overlay but keeps the typed text and its results.
            case R.id.rl_list:
                mCurrentFrgment.onHideFilterView();
                hideFilterView();
                break;
            default:
                break;
        }
    }


}
