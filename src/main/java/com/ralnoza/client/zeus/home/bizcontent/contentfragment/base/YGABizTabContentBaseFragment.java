/*
 * Abstract container that shows one child page at a time, picked by a row of title views. On each
 * initData, including each time the fragment is shown again, the list is cleared, the subclass
 * fills it in initFragment, and initTitles builds one title per child that has a title.
 * showFragment hides the current child, then shows or adds the chosen one in fl_content, moves the
 * title highlight and stores currPosition. The search button, onStop and the help links act on the
 * current child or open web pages.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.utils.YGFNoDoubleClickListener;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.YGATitleItemView;
import com.ralnoza.client.zeus.home.bizutils.YGAFragmentAnimationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class YGABizTabContentBaseFragment extends YGFAbsBaseFragment {

    public LinearLayout ll_title_layout;
    public LinearLayout ll_server_tips;
    public LinearLayout ll_problem_service_layout;

    TextView tv_common_problem;
    TextView tv_contact_service;
    TextView tv_search;
    /**
     * Same length as fragments after initTitles; slots with no title stay null, and
     * showSelectTitle allows for that.
     */
    YGATitleItemView[] titleViews = null;

    /**
     * Index into fragments of the child shown now; it stays the same when the list is rebuilt.
     */
    int currPosition = 0;

    /**
     * Filled by subclasses through addFragmen during initFragment; the list is synchronized.
     */
    public List<YGABizTabContentBaseItemFragment> fragments = Collections.synchronizedList(new ArrayList<YGABizTabContentBaseItemFragment>());

    @Override
    protected int setLayout() {
        return R.layout.fragment_yga_base_content;
    }


    @Override
    protected void initView(View view) {
        view.setClickable(true);
        ll_title_layout = (LinearLayout) view.findViewById(R.id.ll_title_layout);
        tv_common_problem = (TextView) view.findViewById(R.id.tv_common_problem);
        tv_contact_service = (TextView) view.findViewById(R.id.tv_contact_service);
        ll_problem_service_layout = (LinearLayout) view.findViewById(R.id.ll_problem_service_layout);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        ll_server_tips = (LinearLayout) view.findViewById(R.id.ll_server_tips);
    }

    @Override
    protected void initData() {
        // Clearing before initFragment keeps children from being added twice when the fragment is
        // shown again.
        fragments.clear();
        initFragment();
        initTitles();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return YGAFragmentAnimationUtil.getAnimation(getContext(), enter);
    }

    public abstract void initFragment();

    /**
     * Removes the previous title views from the layout before building new ones, so rebuilding
     * does not pile them up.
     */
    public void initTitles() {
        if (titleViews != null) {
            for (YGATitleItemView oldView : titleViews) {
                if (oldView != null) {
                    ll_title_layout.removeView(oldView);
                }
            }
        }
        // A child gets a title only when getAllTitles has an entry at its index. For example, 3
        // children and 2 titles leave titleViews[2] null, and the third child has no title to tap.
        titleViews = new YGATitleItemView[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            if (i < getAllTitles().length) {
                YGATitleItemView itemView = new YGATitleItemView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first title has no left margin and each later one has 20dp, converted to
                // pixels.
                layoutParams.setMargins(i == 0 ? 0 : DensityUtil.dip2px(mActivity, 20), 0, 0, 0);
                itemView.setLayoutParams(layoutParams);
                itemView.setTitle(getAllTitles()[i]);
                // The index is stored as a tag under R.id.ll_title_layout; the click handler reads
                // it back to know which child to show.
                itemView.setTag(R.id.ll_title_layout, i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int itemPostion = (int) view.getTag(R.id.ll_title_layout);
                        showFragment(itemPostion);
                    }
                });
                itemView.setSelect(false);
                titleViews[i] = itemView;
                ll_title_layout.addView(itemView);
            }
        }
    }


    //切换显示的fragment时调用，子类可重写
    public void onSelectFragmentChange(int oldFragment, int newFragment) {

    }

    /**
     * index must be below fragments.size(), or fragments.get throws. Picking the current index
     * hides that child and then shows it again.
     */
    protected void showFragment(int index) {
        // Uses currPosition before it is updated, so the old child is hidden.
        hideFragment();
        Fragment fr = getFragment(index);
        FragmentManager fm = getChildFragmentManager();

        // Subclasses get the old and new index before any transaction is committed.
        onSelectFragmentChange(currPosition, index);

        if (fm != null) {
            // The child is added with getFragmentTag(index) only the first time; after that the
            // existing child is just shown, which keeps its state.
            if (fr.isAdded()) {
                fm.beginTransaction().show(fr).commit();
            } else {
                fm.beginTransaction().add(R.id.fl_content, fr, getFragmentTag(index)).commit();
            }
        }
        // Runs before currPosition changes, so the old title loses its highlight and the new one
        // gets it.
        showSelectTitle(currPosition, index);
        currPosition = index;
    }

    private void showSelectTitle(int oldTitlePostion, int newTitlePostion) {
        // Both indexes must be within titleViews; a null slot, meaning a child with no title, is
        // skipped.
        if (titleViews[oldTitlePostion] != null) {
            titleViews[oldTitlePostion].setSelect(false);
        }
        if (titleViews[newTitlePostion] != null) {
            titleViews[newTitlePostion].setSelect(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time it is shown again, the children and titles are rebuilt through initData.
        if (!hidden) {
            initData();
        }
    }

    private void hideFragment() {
        // A child that was never added needs no hide transaction.
        Fragment fr = getFragment(currPosition);
        if (fr.isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                fm.beginTransaction().hide(fr).commit();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Checks the bounds first, since the list may be empty or shorter than currPosition after
        // a rebuild.
        if (currPosition < fragments.size()) {
            if (fragments.get(currPosition) != null) {
                fragments.get(currPosition).onMainStop();
            }
        }
    }

    public abstract String[] getAllTitles();

    public abstract String getFragmentTag(int fragmentIndex);

    /**
     * Returns null, so this container has no presenter.
     */
    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }


    @Override
    protected void initAction() {
        tv_common_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGSStartActivityManager.openWebViewActivity("包车常见问题", YGSH5UrlPathConstant.H5_URL_BAO_CHE_PROBLEM);
            }
        });

        tv_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open customer service with a fixed id; others go to login.
                if (YGUUserInfoStore.getInstance().isLogin())
                    YGSStartActivityManager.startCustomerService("10036139");
                else
                YGSStartActivityManager.startLoginActivity();
            }
        });


        tv_search.setOnClickListener(new YGFNoDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragments.get throws if currPosition is outside the list, so the list must hold
                // the current index when search is tapped.
                if (fragments.get(currPosition) != null) {

                    fragments.get(currPosition).clickSearch();
                }
            }
        }));

        ll_server_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 YGSStartActivityManager.openWebViewActivity("", YGSH5UrlPathConstant.H5_URL_SERVER_REGULATIONS);
            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list; showFragment and
     * hideFragment depend on that not happening.
     */
    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    /**
     * Subclasses call this from initFragment; list order sets the title order and the indexes used
     * by showFragment.
     */
    public void addFragmen(YGABizTabContentBaseItemFragment f) {
        fragments.add(f);
    }

    public void setButtonText(String text) {
        tv_search.setText(text);
    }

    public void showCommonProbleAndService(boolean show){
        ll_problem_service_layout.setVisibility(show?View.VISIBLE:View.GONE);
    }
}
