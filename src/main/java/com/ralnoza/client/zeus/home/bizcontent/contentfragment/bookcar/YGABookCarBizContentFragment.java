/*
 * Builds the home page's car content panel with two tabs: an immediate ride on the left and a
 * booked ride on the right. The isSelectedLeft flag drives everything: tab styling, whether the
 * tips row and date row show, what isAsap reports, and which branch checkCommit takes. checkCommit
 * runs once both inherited addresses are set. The immediate path opens the immediate-order screen.
 * The booked path first needs a date from the YGADataController callback, then builds a
 * RequestCarListBean and hands it to the home activity. After either submit the destination is
 * cleared so the next trip starts fresh.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookcar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.ralnoza.client.R;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.util.ScreenUtil;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizCarContentBaseFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.home.bizcontent.date.YGADataController;
import com.ralnoza.client.zeus.home.bizcontent.date.YGAIDataCallBack;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.umeng.analytics.MobclickAgent;

public class YGABookCarBizContentFragment extends YGABizCarContentBaseFragment implements YGAIDataCallBack {

    /**
     * Left tab is the immediate ride and right tab is the booked ride; both are looked up again on
     * every handleTabs call.
     */
    private Button asapCarBtn, bookCarBtn;
    private View centerview;
    /**
     * True means the immediate tab is active, false the booked tab; click handlers flip it before
     * the views are refreshed.
     */
    private boolean isSelectedLeft = true;
    /**
     * Filled only by onSelectData and never cleared in checkCommit, so a later booking reuses the
     * last picked time unless a new one is chosen.
     */
    private String dateTime;

    /**
     * Stores the service model in the fragment arguments under "Service_key" so it survives
     * fragment recreation.
     */
    public static YGABookCarBizContentFragment newInstance(YGSServiceModel servicesBean) {
        Bundle args = new Bundle();
        args.putSerializable("Service_key", servicesBean);
        YGABookCarBizContentFragment fragment = new YGABookCarBizContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void entrance() {

    }

    @Override
    public void handleTabs() {
        asapCarBtn = (Button) view.findViewById(R.id.asapCarBtn);
        bookCarBtn = (Button) view.findViewById(R.id.bookCarBtn);
        centerview = view.findViewById(R.id.centerview);
        // With a null model no visibility changes are made, and onTabChange below still runs with
        // the current flag.
        if (servicesBean != null) {
            if (servicesBean.isCall()) {
                asapCarBtn.setVisibility(View.VISIBLE);
                isSelectedLeft = true;
                setTabsView(isSelectedLeft);
            } else {
                asapCarBtn.setVisibility(View.GONE);
                isSelectedLeft = false;
            }
            if (servicesBean.isPre()) {
                bookCarBtn.setVisibility(View.VISIBLE);
            } else {
                bookCarBtn.setVisibility(View.GONE);
            }
            // The center divider only makes sense when both tabs are visible.
            if (servicesBean.isPre() && servicesBean.isCall()) {
                centerview.setVisibility(View.VISIBLE);
            } else {
                centerview.setVisibility(View.GONE);
            }
        }

        onTabChange(isSelectedLeft);

    }

    /**
     * Gives the selected tab the tab_button background and dark text, strips the background from
     * the other and greys its text, then reports the change through onTabChange.
     */
    private void setTabsView(boolean isSelectedLeft) {
        if (isSelectedLeft) {
            asapCarBtn.setBackgroundResource(R.drawable.tab_button);
            asapCarBtn.setTextColor(Color.parseColor("#333333"));
            bookCarBtn.setBackground(null);
            bookCarBtn.setTextColor(Color.parseColor("#999999"));
        } else {
            bookCarBtn.setBackgroundResource(R.drawable.tab_button);
            bookCarBtn.setTextColor(Color.parseColor("#333333"));
            asapCarBtn.setBackground(null);
            asapCarBtn.setTextColor(Color.parseColor("#999999"));
        }
        onTabChange(isSelectedLeft);
    }

    @Override
    public void handleTips() {
        // The tips row is shown only on the booked tab.
        bookCarTipsRL = (RelativeLayout) view.findViewById(R.id.bookCarTipsRL);
        if (isSelectedLeft) {
            bookCarTipsRL.setVisibility(View.GONE);
        } else {
            bookCarTipsRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handlerDate() {
        // A fresh controller is created on every call with this fragment as callback, so picked
        // dates arrive in onSelectData; the date row and its line show only when booking.
        mDataController = new YGADataController(activity, view, this);
        lineView = view.findViewById(R.id.line);
        if (isSelectedLeft) {
            mDataController.setVisiable(false);
            lineView.setVisibility(View.GONE);
        } else {
            mDataController.setVisiable(true);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void export() {

    }

    @Override
    public boolean isAsap() {
        // True while the immediate tab is selected.
        return isSelectedLeft;
    }

    @Override
    public void updateViews(YGSServiceModel servicesBean) {
        // Swaps in the new service model and rebuilds the views through the inherited initView,
        // which re-applies the tab rules.
        this.servicesBean = servicesBean;
        initView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        asapCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先拿到之前的状态
                final boolean isUp;
                // Captured before the flag changes so the delayed measure knows which tab was
                // active before the click.
                isUp = isSelectedLeft;
                //更新为最新状态
                isSelectedLeft = true;

                // Styling, tips and date row must all follow the new flag before the delayed
                // measure runs.
                setTabsView(isSelectedLeft);
                handleTips();
                handlerDate();

                //防止更新没走完，就测量
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewMeasureListener != null) {
                            // Traced: switching here from the booked tab gives isUp false, so the
                            // offset is +75dp converted to pixels; clicking while already on this
                            // tab gives -75dp.
                            mViewMeasureListener.onContentViewMeasure((isUp ? -1 : 1) * ScreenUtil.dip2px(activity, 75));
                        }
                    }
                }, 300);

                // Analytics event for choosing the immediate tab.
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_now");
            }
        });
        bookCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean isUp;
                // Same pattern as the left tab; switching here from the immediate tab gives isUp
                // true and an offset of -75dp.
                isUp = isSelectedLeft;
                isSelectedLeft = false;
                setTabsView(isSelectedLeft);
                handleTips();
                handlerDate();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked inside the delayed task because it can change
                        // during the 300 ms wait.
                        if (mViewMeasureListener != null) {
                            mViewMeasureListener.onContentViewMeasure((isUp ? -1 : 1) * ScreenUtil.dip2px(activity, 75));
                        }
                    }
                }, 300);
                // Analytics event for choosing the booked tab.
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_order");
            }
        });
    }

    @Override
    public void onCityChange(YGSCityModel currentCity) {
        // Only stores the city in the inherited field; getBean takes its city from the global
        // location store instead.
        this.currentCity = currentCity;
    }

    @Override
    public void onSelectData(String stringTime, String str) {
        // Only the first time string is kept for the request; saving it and re-running checkCommit
        // lets a pending booking finish right after a date is picked.
        this.dateTime = stringTime;
        checkCommit();
    }

    @Override
    public void checkCommit() {
        // Both addresses must be set before anything is submitted; until then each call does
        // nothing.
        if (isSelectedLeft) {
            //马上用车
            if (originAddress != null && destinationAddress != null && activity != null) {
                // Records the trip in the shared booking store with 0 on this path and 1 on the
                // booked path.
                YGABizBookInfoStore.getInstance().exportBookCar(0, originAddress, destinationAddress, null);
                YGAImmediateOrderActivity.startYGAImmediateOrderActivity(activity, originAddress, destinationAddress);
                activity.overridePendingTransition(0, 0);
                //重置终点地址
                destinationAddress = null;
                mODAddressController.clearStartAddress();
            }

        } else {
            //预约用车
            if (originAddress != null && destinationAddress != null && TextUtils.isEmpty(dateTime)) {
                mDataController.showPickView();
                return;
            }

            if (originAddress != null && destinationAddress != null && !TextUtils.isEmpty(dateTime)) {
                YGABizBookInfoStore.getInstance().exportBookCar(1, originAddress, destinationAddress, null);
                // Built before the activity check so the store export and the request use the same
                // addresses.
                RequestCarListBean bean = getBean(originAddress, destinationAddress);

                //在fragment中调用activity前需要做当前页面是否活着的判断
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    ((YGAHomePageActivity) getActivity()).getBookOrderCarTypeList(bean);
                }

                //重置终点地址
                destinationAddress = null;
                mODAddressController.clearStartAddress();
            }
        }
    }

    /**
     * Maps the origin to the "Duse" fields and the destination to the "Ause" fields, sends the raw
     * picker time, and takes the city id from the globally shown city.
     */
    private RequestCarListBean getBean(YGSAddress originAddress, YGSAddress destinationAddress) {
        RequestCarListBean requestCarListBean = new RequestCarListBean();

        requestCarListBean.setServiceType(15);//预约用车
        requestCarListBean.setDuseLocationDetailAddress(originAddress.getAddressDes());//起点所在地址
        requestCarListBean.setDuseDetailAdress(originAddress.getName());//起点
        requestCarListBean.setDuseLocationLongitude(originAddress.getLng());//起点的经度
        requestCarListBean.setDuseLocationLatitude(originAddress.getLat());//起点的纬度

        requestCarListBean.setAuseLocationDetailAddress(destinationAddress.getAddressDes());//终点所在地址
        requestCarListBean.setAuseDetailAddress(destinationAddress.getName());//终点
        requestCarListBean.setAuseLocationLongitude(destinationAddress.getLng());//终点的经度
        requestCarListBean.setAuseLocationLatitude(destinationAddress.getLat());//终点的纬度

        requestCarListBean.setUseTime(dateTime);//用车时间
        requestCarListBean.setCityId(YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
        return requestCarListBean;
    }
}
