/*
 * Shows the home screen's row of service tabs in a horizontal scroller and reports which service
 * is active. On attach it creates a YGABizMenuPresenter bound to itself. initData has the
 * presenter load the current city's services, which arrive through loadBizMenuTabsView, and then
 * builds a YGABizMenusPop holding the same list. Tab taps, popup picks and tab rebuilds all go
 * through onBizMenuSelect, which forwards to mBizMenuSelctedCallBack only on a change. indexSelect
 * ties the highlighted tab to the presenter's list, and
 * YGAFragmentAnimationUtil.CURR_ANIMATION_TYPE records the direction of each switch.
 */
package com.ralnoza.client.zeus.home.bizmenu.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.util.ScreenUtil;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.bizmenu.Contract.YGABizMenuContract;
import com.ralnoza.client.zeus.home.bizmenu.Contract.YGABizMenuSelctedCallBack;
import com.ralnoza.client.zeus.home.bizmenu.presenter.YGABizMenuPresenter;
import com.ralnoza.client.zeus.home.bizutils.YGAFragmentAnimationUtil;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class YGABizMenuFragment extends BaseFragment implements YGABizMenuContract.View{

    //屏幕的宽度
    private int screenWidth;
    //初始化下标
    private int indexSelect = 0;
     private LinearLayout ll_title_menu;
     private YGAHomeMenuHorizontalScrollView hsv_title_layout;
    private ImageView order_type_menu_all_open_btn;
    private YGABizMenusPop mBizMenuPop;
    private View menu_blur_left_view;
    private YGABizMenuContract.Presenter bizMenuPresenter;
    private View bizLineView;
    /**
     * Last city id and service type sent to mBizMenuSelctedCallBack. Because oldServiceType starts
     * null, the first selection whose type is non-null is always forwarded.
     */
    int oldCityId;
    String oldServiceType;

    public void setmBizMenuSelctedCallBack(YGABizMenuSelctedCallBack mBizMenuSelctedCallBack) {
        this.mBizMenuSelctedCallBack = mBizMenuSelctedCallBack;
    }

    private  YGABizMenuSelctedCallBack mBizMenuSelctedCallBack;

    public static YGABizMenuFragment newInstance(){
         YGABizMenuFragment fragment = new YGABizMenuFragment();
        return  fragment;
    }
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Cached once here; tab scrolling and the setLayout spacing both work against this full
        // display width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Created before any view exists, so the presenter is ready for initData and for the tab
        // click handlers.
        bizMenuPresenter = new YGABizMenuPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // An existing view is detached from its old parent and returned as is, so built tabs and
         // listeners survive. Otherwise the base call must set view, because its return value is
         // ignored.
         if(view !=null){
             ViewGroup parent = (ViewGroup)view.getParent();
             if(parent !=null){
                 parent.removeView(view);
             }

         }else{
             super.onCreateView(inflater, container, savedInstanceState);
         }
        return  view;
    }

    @Override
    protected void initView() {
        ll_title_menu = (LinearLayout) view.findViewById(R.id.ll_title_menu);
        hsv_title_layout = (YGAHomeMenuHorizontalScrollView) view.findViewById(R.id.hsv_title_layout);
        order_type_menu_all_open_btn = (ImageView) view.findViewById(R.id.order_type_menu_all_open_btn);
        menu_blur_left_view = view.findViewById(R.id.menu_blur_left_view);
        bizLineView = view.findViewById(R.id.bizLineView);
    }


    public void onBizMenuSelect(YGSServiceModel selectBIzModel){

        if(selectBIzModel ==null) return;
        // Forwards only on a change. For example, tapping the active tab in the same city sends
        // nothing, while the same service type is sent again after the shown city changes. A shown
        // city must exist at this point.
        if(oldCityId != YGAGlobalLbsStore.getInstance().getShowCity().getCityId()
                || !selectBIzModel.getServiceType().equals(oldServiceType)){
            oldCityId = YGAGlobalLbsStore.getInstance().getShowCity().getCityId();
            oldServiceType = selectBIzModel.getServiceType();
            if(mBizMenuSelctedCallBack !=null){
                mBizMenuSelctedCallBack.onBizMenuSelect(selectBIzModel);
            }
        }

    }


    @Override
    protected void initData() {

            // start runs first, so getMenus already holds the list when the popup is built. The
            // first loadBizMenuTabsView finds mBizMenuPop still null and skips updateService.
            bizMenuPresenter.start();
        //刷新--分类选择的弹出框数据
        mBizMenuPop = new YGABizMenusPop(activity, bizMenuPresenter.getMenus(), new YGABizMenusPop.ItemClickCallBack() {
            @Override
            public void onItemClick(YGSServiceModel yGSServiceModel, int postion) {
                // Clicking the matching tab reuses its highlight, scroll and direction logic, and
                // the direct call below then usually finds nothing changed. When the position has
                // no tab, only that direct call acts.
                if(postion<ll_title_menu.getChildCount()){
                    View childAt = ll_title_menu.getChildAt(postion);
                    childAt.performClick();
                }
                onBizMenuSelect(yGSServiceModel);
            }
        });

    }

    @Override
    protected void setListener() {

        // The left fade view is shown only while the tab row is scrolled away from its start.
        menu_blur_left_view.setVisibility(View.GONE);
        hsv_title_layout.setScrollViewChangeListener(new YGAHomeMenuHorizontalScrollView.ScrollViewChangeListener() {
            @Override
            public void onScrollChanged(YGAHomeMenuHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {

                if (hsv_title_layout.getScrollX() == 0) {
                    menu_blur_left_view.setVisibility(View.GONE);
                } else {
                    menu_blur_left_view.setVisibility(View.VISIBLE);
                }
            }
        });

        /** 打开弹出框 */
        order_type_menu_all_open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBizMenuPop != null){
                    mBizMenuPop.showPop(bizLineView);
                    // Logs the "home_whole" event with MobclickAgent each time the popup opens.
                    MobclickAgent.onEvent(YGAApplication.getAppInstance(),"home_whole");
                }
            }
        });
    }


    @Override
    public void loadBizMenuTabsView(List<YGSServiceModel> bizServices) {

        // Every tab is rebuilt from scratch. indexSelect is kept while it is still in range, so
        // the same position stays selected after a city change; otherwise it resets to 0, for
        // example index 3 with a new two-service list. The presenter always supplies at least one
        // entry.
        ll_title_menu.removeAllViews();
        if(indexSelect >=bizServices.size()){
            indexSelect =0;
        }
        for(int index =0;index<bizServices.size();index++){

            TextView tabText = getTabsTextView(bizServices.size(),index,bizServices.get(index).getServiceName());
             // The position is stored as a tag keyed by R.id.hsv_title_layout, and the click
             // listener reads it back to find the tab's service.
             tabText.setTag(R.id.hsv_title_layout,index);
            ll_title_menu.addView(tabText, index);
            if (indexSelect == index) {
                tabText.setSelected(true);
                tabText.getPaint().setFakeBoldText(true);
                // 停靠栏平滑移动
                smoothBusinessBar(index);
                // 0 marks a rebuild with no direction, unlike the 1 or 2 that a tap records.
                YGAFragmentAnimationUtil.CURR_ANIMATION_TYPE = 0;
                onBizMenuSelect(bizServices.get(index));
            }
        }
        // The 2-to-4-tab spacing needs all tabs added first, so it runs after the loop.
        setLayout(bizServices.size());
        if(mBizMenuPop !=null){
            mBizMenuPop.updateService(bizServices);
        }


    }

    @Override
    public TextView getTabsTextView(int allSize, final int index, String name) {

        TextView tvTitle = new TextView (getContext());
        tvTitle.setSingleLine(true);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(name);
        LinearLayout.LayoutParams layoutParams;
        final  int padding_l_r;
        if(allSize>4){
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            padding_l_r = ScreenUtil.dip2px(context, 13);
            if(index == 0){
                tvTitle.setPadding(0,0,padding_l_r,0);
            }else {
                tvTitle.setPadding(padding_l_r,0,padding_l_r,0);
            }
        }else if(allSize==1){
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            padding_l_r = ScreenUtil.dip2px(context, 24);
            layoutParams.leftMargin = order_type_menu_all_open_btn.getMeasuredWidth()- ScreenUtil.dip2px(context,16);
            tvTitle.setPadding(padding_l_r,0,padding_l_r,0);
        }else{
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tvTitle.setPadding(0,0,0,0);
            padding_l_r  = 0;
        }

        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setTextColor(getResources().getColorStateList (R.color.home_title_txt_color));

        tvTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only tabs built by loadBizMenuTabsView carry this tag, so any other view is
                // skipped.
                if(v.getTag(R.id.hsv_title_layout)!=null){
                    // indexSelect still holds the previous tab here, so the lines below
                    // unhighlight that tab before indexSelect is overwritten.
                    int newIndex = (int)v.getTag(R.id.hsv_title_layout);
                    //切换
                    YGSServiceModel serviceModel = bizMenuPresenter.getSelectServiceBean(newIndex);
                    ((TextView) ll_title_menu.getChildAt(indexSelect)).setSelected(false);
                    ((TextView) ll_title_menu.getChildAt(indexSelect)).getPaint().setFakeBoldText(false);
                    v.setSelected(true);
                    ((TextView) v).getPaint().setFakeBoldText(true);
                    //设置导航条的位置
                    int x = v.getLeft() + v.getMeasuredWidth() / 2;
                    //设置导航条的位置
                    final int padding = x - screenWidth / 2+ScreenUtil.dip2px(getActivity(),16);
                    // Scrolls so the tab's centre sits about half a screen from the row's start,
                    // shifted by 16dp. For example, centre 700 on a 1080-pixel screen with 16dp =
                    // 48px gives 700 - 540 + 48 = 208; the scroll view clamps negative targets to
                    // 0.
                    hsv_title_layout.smoothScrollTo(padding, 0);
                    //确定动画方向并记录
                    YGAFragmentAnimationUtil.CURR_ANIMATION_TYPE = indexSelect < newIndex ? 2 : 1;
                    // The direction comes from the old value before this assignment: a move to a
                    // higher index stores 2, and anything else, including re-tapping the current
                    // tab, stores 1.
                    indexSelect = newIndex;             // 选中下表
                    onBizMenuSelect(bizMenuPresenter.getMenus().get(newIndex));
                }
            }
        });
        return tvTitle;
    }


    @Override
    public void updateBizView(YGSCityModel currentCity) {
        // A null city leaves the tabs as they are; otherwise the new list comes back through
        // loadBizMenuTabsView.
        if(currentCity !=null ){
            bizMenuPresenter.refreshMenuByCity(currentCity.getCityId());
        }
    }

    /**
     * 停靠栏平滑移动
     */
    public void smoothBusinessBar(int index) {
        // Indexes without a tab are ignored.
        if (index < ll_title_menu.getChildCount()) {
            final TextView view = (TextView) ll_title_menu.getChildAt(index);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    // The listener removes itself on its first call, so it scrolls once per
                    // rebuild. It uses the same centring formula as a tap, taking the left edge
                    // from the layout pass.
                    view.removeOnLayoutChangeListener(this);
                    if (view != null) {
                        //设置导航条的位置
                        int x = left + view.getMeasuredWidth() / 2;
                        //设置导航条的位置
                        int padding = x - screenWidth / 2 + ScreenUtil.dip2px(context, 16);
                        hsv_title_layout.smoothScrollTo(padding, 0);
                    }
                }
            });

        }
    }


    /**
     * 分类标题栏 文字布局重置 让2-4个tabs在整个屏幕上均匀展示
     * @param size
     */
    public void setLayout(int size){
        // Spreads the tabs across the screen from their measured text widths. The leftover width
        // is split into size+1 gaps, and each inner side gets half a gap. The first tab's left
        // padding is one gap less 15dp, and the last tab's right padding is one gap less the menu
        // button width. For example, 1080px with texts of 120 and 150px gives a gap of 270 and
        // inner padding of 135. Other sizes keep the getTabsTextView padding.
        if (size == 2){
            int padding_l_r = 0;
            int padding_left = 0;
            int padding_right = 0;
            TextView child1 = (TextView) ll_title_menu.getChildAt(0);
            TextView child2 = (TextView) ll_title_menu.getChildAt(1);

            Rect bounds1 = new Rect();
            Rect bounds2 = new Rect();

            child1.getPaint().getTextBounds(child1.getText().toString(), 0, child1.getText().toString().length(), bounds1);
            child2.getPaint().getTextBounds(child2.getText().toString(), 0, child2.getText().toString().length(), bounds2);
           //获得可平均分布的值
            int margin  = (screenWidth - bounds1.width() - bounds2.width() ) / 3 ;
            //获得需要间隔所需的margin
            padding_l_r = margin / 2;
            //增大左边的中心点位置到1/3左边的位置
            padding_left = margin - ScreenUtil.dip2px(context,15);
            //右边保持
            padding_right = margin - order_type_menu_all_open_btn.getWidth() ;
            child1.setPadding(padding_left,0,padding_l_r,0);
            child2.setPadding(padding_l_r,0,padding_right,0);

        }else if(size == 3){
            // Same scheme with four gaps; the middle tab gets half a gap on both sides.
            int padding_l_r = 0;
            int padding_left = 0;
            int padding_right = 0;
            TextView child1 = (TextView) ll_title_menu.getChildAt(0);
            TextView child2 = (TextView) ll_title_menu.getChildAt(1);
            TextView child3 = (TextView) ll_title_menu.getChildAt(2);
            Rect bounds1 = new Rect();
            Rect bounds2 = new Rect();
            Rect bounds3 = new Rect();
            child1.getPaint().getTextBounds(child1.getText().toString(), 0, child1.getText().toString().length(), bounds1);
            child2.getPaint().getTextBounds(child2.getText().toString(), 0, child2.getText().toString().length(), bounds2);
            child3.getPaint().getTextBounds(child3.getText().toString(), 0, child3.getText().toString().length(), bounds3);
            //获得可平均分布的值
            int margin  = (screenWidth - bounds1.width() - bounds2.width()- bounds3.width() ) / 4 ;
            //获得需要间隔所需的margin
            padding_l_r = margin / 2;
            //增大左边的中心点位置到1/3左边的位置
            padding_left = margin - ScreenUtil.dip2px(context,15);
            //右边保持
            padding_right = margin - order_type_menu_all_open_btn.getWidth();
            child1.setPadding(padding_left,0,padding_l_r,0);
            child2.setPadding(padding_l_r,0,padding_l_r,0);
            child3.setPadding(padding_l_r,0,padding_right,0);
        }else if(size == 4){
            int padding_l_r = 0;
            int padding_left = 0;
            int padding_right = 0;
            TextView child1 = (TextView) ll_title_menu.getChildAt(0);
            TextView child2 = (TextView) ll_title_menu.getChildAt(1);
            TextView child3 = (TextView) ll_title_menu.getChildAt(2);
            TextView child4 = (TextView) ll_title_menu.getChildAt(3);
            Rect bounds1 = new Rect();
            Rect bounds2 = new Rect();
            Rect bounds3 = new Rect();
            Rect bounds4 = new Rect();
            child1.getPaint().getTextBounds(child1.getText().toString(), 0, child1.getText().toString().length(), bounds1);
            child2.getPaint().getTextBounds(child2.getText().toString(), 0, child2.getText().toString().length(), bounds2);
            child3.getPaint().getTextBounds(child3.getText().toString(), 0, child3.getText().toString().length(), bounds3);
            child4.getPaint().getTextBounds(child4.getText().toString(), 0, child4.getText().toString().length(), bounds4);
            //获得可平均分布的值
            int margin  = (screenWidth - bounds1.width() - bounds2.width()-bounds3.width()- bounds4.width() ) / 5 ;
            //获得需要间隔所需的margin
            padding_l_r = margin /2;
            //增大左边的中心点位置到1/3左边的位置
            padding_left = margin - ScreenUtil.dip2px(context,15);
            //右边保持
            padding_right = margin - order_type_menu_all_open_btn.getWidth() ;
            // Only the four-tab case swaps in a fixed 15dp right padding when a gap is narrower
            // than the menu button, since the subtraction would otherwise go negative.
            if(margin<order_type_menu_all_open_btn.getWidth()){
                padding_right = ScreenUtil.dip2px(context,15);
            }
            child1.setPadding(padding_left,0,padding_l_r,0);
            child2.setPadding(padding_l_r,0,padding_l_r,0);
            child3.setPadding(padding_l_r,0,padding_l_r,0);
            child4.setPadding(padding_l_r,0,padding_right,0);
        }
    }

    public String getProductType()
    {
        // Returns "yueche", the same type as the presenter's default entry, when there is no
        // presenter or it gives no model at indexSelect.
        if ( bizMenuPresenter != null && bizMenuPresenter.getSelectServiceBean(indexSelect) != null) {
            return bizMenuPresenter.getSelectServiceBean(indexSelect).getServiceType();
        }
        else {
            return "yueche";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bizMenuPresenter.destory();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_mainpage_bizmenu;
    }
}
