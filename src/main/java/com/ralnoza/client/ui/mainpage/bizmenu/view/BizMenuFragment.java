/*
 * Fragment that shows a horizontally scrolling row of service tabs, filled by BizMenuPresenter,
 * plus a popup listing the same services. The presenter pushes each city's list into
 * loadBizMenuTabsView, which rebuilds the tabs. Both the tabs and the popup use indexSelect to
 * track the highlighted tab. Choosing a service of type "yueche" moves the highlight and scrolls
 * that tab toward the screen centre. Every choice, of any type, goes to mBizMenuSelctedCallBack.
 * initData calls start before it builds the popup, so the first tab load runs with mBizMenuPop
 * still null, and the popup takes its list from getMenus instead. The selection callback must be
 * set before initData for the initial selection to be reported.
 */
package com.ralnoza.client.ui.mainpage.bizmenu.view;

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

import com.ralnoza.client.R;
import com.ralnoza.client.model.City;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.mainpage.bizmenu.Contract.BizMenuContract;
import com.ralnoza.client.ui.mainpage.bizmenu.Contract.BizMenuSelctedCallBack;
import com.ralnoza.client.ui.mainpage.bizmenu.presenter.BizMenuPresenter;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;
import com.ralnoza.client.util.ScreenUtil;
import com.ralnoza.client.zeus.home.bizmenu.view.YGAHomeMenuHorizontalScrollView;

import java.util.List;

public class BizMenuFragment extends BaseFragment implements BizMenuContract.View {
    private YGAHomeMenuHorizontalScrollView hsv_title_layout;//自定义菜单容器
    /**
     * Read once in onAttach and used for both centring the selected tab and spacing 2 to 4 tabs.
     */
    private int screenWidth;
    private LinearLayout ll_title_menu;//菜单子容器
    private ImageView order_type_menu_all_open_btn;
    /**
     * Position of the highlighted tab. Only "yueche" services change it, and it survives menu
     * reloads.
     */
    private int indexSelect=0;
    /**
     * Shown only while the row is scrolled away from its left edge.
     */
    private View menu_blur_left_view;

    private BizMenuContract.Presenter bizMenuPresenter;
    private BizMenusPop mBizMenuPop;
    private BizMenuSelctedCallBack mBizMenuSelctedCallBack;
    /**
     * Anchor view the popup is shown against.
     */
    private View bizLineView;

    public void setmBizMenuSelctedCallBack(BizMenuSelctedCallBack mBizMenuSelctedCallBack) {
        this.mBizMenuSelctedCallBack = mBizMenuSelctedCallBack;
    }

    public static BizMenuFragment newInstance(){
        BizMenuFragment bizMenuFragment=new BizMenuFragment();
        return bizMenuFragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        bizMenuPresenter=new BizMenuPresenter(this);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. It must first be
        // detached from its old parent, because a View can have only one parent.
        if(view!=null){
            ViewGroup viewGroup= (ViewGroup) view.getParent();
            if(viewGroup!=null){
                viewGroup.removeView(view);
            }
        }else {
            // The result of the base class's onCreateView is ignored; the view field is what gets
            // returned.
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override protected int setLayout() {
        return R.layout.fragment_mainpage_bizmenu;
    }

    @Override protected void initView() {
        ll_title_menu =  view.findViewById(R.id.ll_title_menu);
        hsv_title_layout =  view.findViewById(R.id.hsv_title_layout);
        order_type_menu_all_open_btn =  view.findViewById(R.id.order_type_menu_all_open_btn);
        menu_blur_left_view=view.findViewById(R.id.menu_blur_left_view);
        bizLineView=view.findViewById(R.id.bizLineView);
    }

    @Override protected void initData() {
        // This runs first so that getMenus below already holds a list for the popup.
        bizMenuPresenter.start();

        //初始化菜单单击回调
        mBizMenuPop=new BizMenusPop(activity, bizMenuPresenter.getMenus(), new BizMenusPop.ItemClickCallBack() {
            @Override public void onItemClick(BizsResEntity.CityBizBean.ServicesBean service, int position) {
                // The type check uses the presenter's list at the popup position, so popup order
                // must match tab order.
                BizsResEntity.CityBizBean.ServicesBean servicesBean= bizMenuPresenter.getSelectServiceBean(position);
                if(servicesBean.getType().equals("yueche")){//实时约车
                    // If indexSelect no longer points at a tab, there is nothing to un-highlight.
                    TextView oldTextView = (TextView) ll_title_menu.getChildAt(indexSelect);
                    if (oldTextView != null) {
                        oldTextView.setSelected(false);
                        oldTextView.getPaint().setFakeBoldText(false);
                    }
                    // position must be a valid tab index here, or the cast yields null and the
                    // next call fails.
                    TextView mtextview = (TextView) ll_title_menu.getChildAt(position);
                    mtextview.setSelected(true);
                    mtextview.getPaint().setFakeBoldText(true);
                    // Bold text changes the tab's width. Forcing a layout pass also fires the
                    // one-shot listener that smoothBusinessBar adds on the next line.
                    mtextview.requestLayout();
                    smoothBusinessBar(position);//再次去调用重点，获取视图宽度定位，使用
                    indexSelect = position;
                }

                if(mBizMenuSelctedCallBack!=null){
                    // This fires for every service type. Only "yueche" also moves the highlight.
                    mBizMenuSelctedCallBack.onBizMenuSelect(service);
                }
            }
        });
    }

    @Override protected void setListener() {

        // The row starts scrolled fully left, so the left blur starts hidden.
        menu_blur_left_view.setVisibility(View.GONE);

        hsv_title_layout.setScrollViewChangeListener(new YGAHomeMenuHorizontalScrollView.ScrollViewChangeListener() {
            @Override
            public void onScrollChanged(YGAHomeMenuHorizontalScrollView view, int x, int y, int oldx, int oldy) {
                if (hsv_title_layout.getScrollX() == 0) {
                    menu_blur_left_view.setVisibility(View.GONE);
                } else {
                    menu_blur_left_view.setVisibility(View.VISIBLE);
                }
            }
        });

        order_type_menu_all_open_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The popup exists only after initData, so a tap before that does nothing.
                if(mBizMenuPop!=null)mBizMenuPop.showPop(bizLineView);
            }
        });
    }

    @Override
    public void loadBizMenuTabsView(List<BizsResEntity.CityBizBean.ServicesBean> bizServices) {
        // The row is rebuilt from scratch on every load, including each city change.
        ll_title_menu.removeAllViews();
        for (int i = 0; i < bizServices.size(); i++) {
            TextView mtextview = getTabsTextView(bizServices.size(), i, bizServices.get(i).getName());
            // The tab's index is stored as a tag, with a resource id as the key, so the click
            // handler can look up its service.
            mtextview.setTag(R.id.hsv_title_layout, i);
            ll_title_menu.addView(mtextview, i);

            // Only the tab at the kept indexSelect is restored and reported. If a new city has
            // fewer services, for example 2 when indexSelect is 2, no tab is highlighted and no
            // selection is reported.
            if(indexSelect==i){
                BizsResEntity.CityBizBean.ServicesBean servicesBean= bizMenuPresenter.getSelectServiceBean(i);
                if(servicesBean.getType().equals("yueche")){
                    mtextview.setSelected(true);
                    mtextview.getPaint().setFakeBoldText(true);
                    smoothBusinessBar(i);
                }
                // The service at indexSelect is reported even when it is not "yueche" and so is
                // not highlighted.
                if(mBizMenuSelctedCallBack!=null){
                    mBizMenuSelctedCallBack.onBizMenuSelect(bizServices.get(i));
                }
            }
        }
        // This must run after all tabs are added, since it reads their text widths.
        setLayout(bizServices.size());
        // Null on the first load from initData; later loads refresh the popup's list.
        if(mBizMenuPop!=null)mBizMenuPop.updateService(bizServices);
    }

    @Override
    public TextView getTabsTextView(int strsLength,final int index,String text) {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        LinearLayout.LayoutParams lp;
        // With more than 4 tabs the row scrolls. Each tab wraps its text with 13dp side padding,
        // except the first, which has none on the left.
        if (strsLength > 4) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int pading = ScreenUtil.dip2px(context, 13);
            if (index == 0) {
                tv.setPadding(0, 0, pading, 0);
            } else {
                tv.setPadding(pading, 0, pading, 0);
            }
        } else if (strsLength == 1) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = order_type_menu_all_open_btn.getMeasuredWidth() - ScreenUtil.dip2px(context, 16);
            int pading = ScreenUtil.dip2px(context, 24);
            tv.setPadding(pading, 0, pading, 0);
        } else {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // With 2 to 4 tabs the padding starts at zero, and setLayout spreads them across the
            // screen afterwards.
            tv.setPadding(0, 0, 0, 0);
        }
        tv.setLayoutParams(lp);
        tv.setTextColor(getResources().getColorStateList(R.color.home_title_txt_color));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only tabs tagged by loadBizMenuTabsView respond to clicks.
                if(v.getTag(R.id.hsv_title_layout)!=null){
                    BizsResEntity.CityBizBean.ServicesBean servicesBean= bizMenuPresenter.getSelectServiceBean((Integer) v.getTag(R.id.hsv_title_layout));
                    if(servicesBean.getType().equals("yueche")){
                        TextView oldTab = (TextView) ll_title_menu.getChildAt(indexSelect);
                        if (oldTab != null) {
                            oldTab.setSelected(false);
                            oldTab.getPaint().setFakeBoldText(false);
                        }
                        v.setSelected(true);
                        ((TextView) v).getPaint().setFakeBoldText(true);
                        int left = v.getLeft();
                        int width = v.getMeasuredWidth();
                        // This centres the tab under the screen centre, shifted by 16dp. For
                        // example, left 800, width 120, screen 1080 and 16dp equal to 48px give
                        // 800 + 60 - 540 + 48 = 368.
                        int toX = left + width / 2 - screenWidth / 2 + ScreenUtil.dip2px(getActivity(), 16);
                        hsv_title_layout.smoothScrollTo(toX, 0);
                        // index is the same value stored in the tag, captured when the tab was
                        // built.
                        indexSelect = index;
                    }

                    if(mBizMenuSelctedCallBack!=null){
                        // The service is reported whatever its type, looked up from the
                        // presenter's current list.
                        mBizMenuSelctedCallBack.onBizMenuSelect(bizMenuPresenter.getMenus().get(index));
                    }
                }
            }
        });
        return tv;
    }

    @Override public void updateBizView(City city) {
        // A null city is ignored and leaves the current tabs as they are.
        if(city!=null){
            bizMenuPresenter.refreshMenuByCity(city.getId());
        }
    }

    public void smoothBusinessBar(int index) {
        // Out-of-range indexes are ignored.
        if (index < ll_title_menu.getChildCount()) {
            TextView view = (TextView) ll_title_menu.getChildAt(index);
            // Scrolling waits for the next layout, when the tab's position and width are final.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself on its first call, so each request scrolls only
                    // once.
                    view.removeOnLayoutChangeListener(this);
                    if (view != null) {
                        int width = view.getMeasuredWidth();
                        // This uses the same centring formula as a tab click, with left taken from
                        // the layout callback.
                        int toX = left + width / 2 - screenWidth / 2 + ScreenUtil.dip2px(context, 16);
                        hsv_title_layout.smoothScrollTo(toX, 0);
                    }
                }
            });
        }
    }

    /**
     * Spaces 2 to 4 tabs evenly across the screen width; other counts keep the padding from
     * getTabsTextView. The gap is the screen width minus the summed text widths, divided by the
     * tab count plus one. The first tab's left edge is inset by 15dp, inner tabs share half gaps,
     * and the last tab's right padding leaves room for the open button.
     */
    public void setLayout(int size) {
        if (size == 2) {
            int margin;
            TextView childAt1 = (TextView) ll_title_menu.getChildAt(0);
            TextView childAt2 = (TextView) ll_title_menu.getChildAt(1);
            Rect bounds = new Rect();
            Rect bounds2 = new Rect();
            // getTextBounds measures only the glyphs, not padding, so the gaps reflect the text
            // alone.
            childAt1.getPaint().getTextBounds(childAt1.getText().toString(), 0, childAt1.getText().toString().length(), bounds);
            childAt2.getPaint().getTextBounds(childAt2.getText().toString(), 0, childAt2.getText().toString().length(), bounds2);
            // For example, a screen of 1080 and texts of 120 and 150 give a gap of (1080 - 270) /
            // 3 = 270. The first tab then gets left padding 270 - 45 when 15dp is 45px, and right
            // padding 135.
            margin = (screenWidth - bounds.width() - bounds2.width()) / 3;
            childAt1.setPadding(margin - ScreenUtil.dip2px(context, 15), 0, margin / 2, 0);
            childAt2.setPadding(margin / 2, 0, margin - order_type_menu_all_open_btn.getWidth(), 0);
        } else if (size == 3) {
            int margin;
            TextView childAt1 = (TextView) ll_title_menu.getChildAt(0);
            TextView childAt2 = (TextView) ll_title_menu.getChildAt(1);
            TextView childAt3 = (TextView) ll_title_menu.getChildAt(2);
            Rect bounds = new Rect();
            Rect bounds2 = new Rect();
            Rect bounds3 = new Rect();
            childAt1.getPaint().getTextBounds(childAt1.getText().toString(), 0, childAt1.getText().toString().length(), bounds);
            childAt2.getPaint().getTextBounds(childAt2.getText().toString(), 0, childAt2.getText().toString().length(), bounds2);
            childAt3.getPaint().getTextBounds(childAt3.getText().toString(), 0, childAt3.getText().toString().length(), bounds3);

            margin = (screenWidth - bounds.width() - bounds2.width() - bounds3.width()) / 4;
            childAt1.setPadding(margin - ScreenUtil.dip2px(context, 15), 0, margin / 2, 0);
            childAt2.setPadding(margin / 2, 0, margin / 2, 0);
            childAt3.setPadding(margin / 2, 0, margin - order_type_menu_all_open_btn.getWidth(), 0);

        }else if (size == 4) {
            int margin;
            TextView childAt1 = (TextView) ll_title_menu.getChildAt(0);
            TextView childAt2 = (TextView) ll_title_menu.getChildAt(1);
            TextView childAt3 = (TextView) ll_title_menu.getChildAt(2);
            TextView childAt4 = (TextView) ll_title_menu.getChildAt(3);
            Rect bounds = new Rect();
            Rect bounds2 = new Rect();
            Rect bounds3 = new Rect();
            Rect bounds4 = new Rect();
            childAt1.getPaint().getTextBounds(childAt1.getText().toString(), 0, childAt1.getText().toString().length(), bounds);
            childAt2.getPaint().getTextBounds(childAt2.getText().toString(), 0, childAt2.getText().toString().length(), bounds2);
            childAt3.getPaint().getTextBounds(childAt3.getText().toString(), 0, childAt3.getText().toString().length(), bounds3);
            childAt4.getPaint().getTextBounds(childAt4.getText().toString(), 0, childAt4.getText().toString().length(), bounds4);

            margin = (screenWidth - bounds.width() - bounds2.width() - bounds3.width() - bounds4.width()) / 5;
            childAt1.setPadding(margin - ScreenUtil.dip2px(context, 15), 0, margin / 2, 0);
            childAt2.setPadding(margin / 2, 0, margin / 2, 0);
            childAt3.setPadding(margin / 2, 0, margin / 2, 0);
            // If the gap is smaller than the button width, a fixed 15dp right padding is used
            // instead of a negative one.
            if(margin>=order_type_menu_all_open_btn.getWidth()){
                childAt4.setPadding(margin / 2, 0, margin - order_type_menu_all_open_btn.getWidth(), 0);
            }else{
                childAt4.setPadding(margin / 2, 0, ScreenUtil.dip2px(context, 15), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base class's teardown, the presenter gets its own destroy hook.
        bizMenuPresenter.destory();
    }
}
