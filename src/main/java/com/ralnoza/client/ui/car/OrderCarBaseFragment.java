/*
 * Base for a fragment with two tabs over a two-page pager; subclasses supply each page through
 * setFragment. The selected tab is marked by its visible divider and color_fe6813 text, and the
 * other tab by a hidden divider and color_333333 text. The choice is saved under the preference
 * "is_second_pager_selected" on each tab change. getCache restores it during initData, so the last
 * tab reopens.
 */
package com.ralnoza.client.ui.car;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.NoScrollViewPager;

public abstract class OrderCarBaseFragment extends BaseFragment implements View.OnClickListener {
    private NoScrollViewPager mViewPager;
    private RelativeLayout rl_first_fragment;
    private RelativeLayout rl_second_fragment;
    private View view_divider_first;
    private View view_divider_second;
    private TextView tv_first;
    private TextView tv_second;

    @Override
    protected void initView() {
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        rl_first_fragment = (RelativeLayout) view.findViewById(R.id.rl_first_fragment);
        rl_second_fragment = (RelativeLayout) view.findViewById(R.id.rl_second_fragment);
        view_divider_first = view.findViewById(R.id.view_divider_first);
        view_divider_second = view.findViewById(R.id.view_divider_second);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
    }

    @Override
    protected void initData() {
        // Uses the child fragment manager because the pages live inside this fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called for positions 0 and 1 only, since getCount is 2.
                return setFragment(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Runs after the adapter is set, so the pager has pages to move to.
        getCache();
    }

    private void getCache() {
        // True opens the second page; otherwise the first page is shown.
        boolean isSecond = SharePreferenceUtil.getInstance().getBooble("is_second_pager_selected");
        if(isSecond){
            view_divider_first.setVisibility(View.GONE);
            view_divider_second.setVisibility(View.VISIBLE);
            tv_first.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            tv_second.setTextColor(getActivity().getResources().getColor(R.color.color_fe6813));
            mViewPager.setCurrentItem(1, true);
        }else{
            view_divider_first.setVisibility(View.VISIBLE);
            view_divider_second.setVisibility(View.GONE);
            tv_first.setTextColor(getActivity().getResources().getColor(R.color.color_fe6813));
            tv_second.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            mViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    protected void setListener() {
        rl_first_fragment.setOnClickListener(this);
        rl_second_fragment.setOnClickListener(this);
        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_first_fragment:
            case R.id.tv_first:
                // The divider's visibility serves as the selected state, so a tap on the tab
                // already shown does nothing.
                if(view_divider_first.getVisibility() == View.GONE){
                    mViewPager.setCurrentItem(0, true);
                    view_divider_first.setVisibility(View.VISIBLE);
                    view_divider_second.setVisibility(View.GONE);
                    tv_first.setTextColor(getActivity().getResources().getColor(R.color.color_fe6813));
                    tv_second.setTextColor(getActivity().getResources().getColor(R.color.color_333333));

                    SharePreferenceUtil.getInstance().setBooble("is_second_pager_selected", false);
                }
                break;
            case R.id.rl_second_fragment:
            case R.id.tv_second:
                if(view_divider_second.getVisibility() == View.GONE){
                    mViewPager.setCurrentItem(1, true);
                    view_divider_first.setVisibility(View.GONE);
                    view_divider_second.setVisibility(View.VISIBLE);
                    tv_first.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                    tv_second.setTextColor(getActivity().getResources().getColor(R.color.color_fe6813));

                    SharePreferenceUtil.getInstance().setBooble("is_second_pager_selected", true);
                }
                break;
        }
    }

    /**
     * Returns the page for position 0 or 1; the pager adapter calls it when it needs that page.
     */
    protected abstract Fragment setFragment(int position);
}
