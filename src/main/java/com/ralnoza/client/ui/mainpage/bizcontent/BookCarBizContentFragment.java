/*
 * Fragment for the trip-request area, with an ASAP tab on the left and a book-for-later tab on the
 * right, tracked by isSelectedLeft. handleTabs picks the starting tab from the service's isCall
 * flag. Tab taps restyle the buttons, toggle the tips and date picker, and 300 ms later report a
 * 75 dp content shift to ViewMeasureListener. Address and date callbacks fill originAddress,
 * destinationAddress and dateTime, then call checkCommit. On the ASAP tab checkCommit copies both
 * points into GlobalVariable and opens RightNowUseCarActivity; on the booking tab it first asks
 * for a time, then builds a RequestCarListBean for searchCar.
 */
package com.ralnoza.client.ui.mainpage.bizcontent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.mainpage.bizcontent.address.Address;
import com.ralnoza.client.ui.mainpage.bizcontent.address.AddressCallBack;
import com.ralnoza.client.ui.mainpage.bizcontent.contract.TabChangeListener;
import com.ralnoza.client.ui.mainpage.bizcontent.date.DataController;
import com.ralnoza.client.ui.mainpage.bizcontent.date.IDataCallBack;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;
import com.ralnoza.client.util.ScreenUtil;

/**
 * @类名 马上用车 预约用车 的fragment
 */

public class BookCarBizContentFragment extends BizContentFragment implements AddressCallBack,
        IDataCallBack, TabChangeListener {
    private Address originAddress;//起点
    /**
     * Set by onEndAddress and nulled after each dispatch, so every trip needs a fresh destination.
     */
    private Address destinationAddress;
    private TabChangeListener mTabChangeListener;
    private View lineView;
    /**
     * Upload-format time from onSelectData, null until the user picks one on the booking tab.
     */
    private String dateTime;
    private Button asapCarBtn;
    private Button bookCarBtn;
    private RelativeLayout bookCarTipsRL;
    /**
     * Replaced by a new DataController on every handlerDate call, which runs on each tab switch.
     */
    private DataController mDataController;

    private View centerview;

    /**
     * 返回一个Fragment实例
     */
    public static BookCarBizContentFragment newInstance(BizsResEntity.CityBizBean.ServicesBean servicesBean,City currentCity) {
        // The service and city travel as serializable fragment arguments, so they survive the
        // fragment being recreated.
        Bundle args = new Bundle();
        args.putSerializable("Service_key", servicesBean);
        args.putSerializable("City_key",currentCity);
        BookCarBizContentFragment bizContentFragment = new BookCarBizContentFragment();
        bizContentFragment.setArguments(args);
        return bizContentFragment;
    }

    @Override
    public void handleTabs() {
        asapCarBtn = (Button) view.findViewById(R.id.asapCarBtn);
        bookCarBtn = (Button) view.findViewById(R.id.bookCarBtn);
        centerview = view.findViewById(R.id.centerview);

        // With a null servicesBean the buttons keep their layout styling and isSelectedLeft keeps
        // its current value, defaulting to true. Only the listener notification below runs.
        if (servicesBean != null) {
            if (servicesBean.getIsCall() == 1) {
                asapCarBtn.setVisibility(View.VISIBLE);
                centerview.setVisibility(View.VISIBLE);
                isSelectedLeft = true;
                setTabsView(isSelectedLeft);
            } else {
                asapCarBtn.setVisibility(View.GONE);
                centerview.setVisibility(View.GONE);
                // Without ASAP service the booking tab is forced and styled through setTabsView.
                isSelectedLeft = false;
                setTabsView(isSelectedLeft);
            }
        }
        // setTabsView has already called onTabChange when servicesBean is set, so listeners are
        // notified twice.
        onTabChange(isSelectedLeft);
    }

    /**
     * True means the ASAP tab. It starts true, so a fragment without service data behaves as ASAP.
     */
    private boolean isSelectedLeft = true;

    private void setTabsView(boolean hasSelectLeft) {
        // The selected button gets the tab_button background and dark text, and the other loses
        // its background and turns grey. The controllers are then notified of the new tab.
        if (hasSelectLeft) {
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
        onTabChange(hasSelectLeft);
    }


    @Override
    public void handleTips() {
        bookCarTipsRL = (RelativeLayout) view.findViewById(R.id.bookCarTipsRL);
        // Booking tips are shown only on the right tab.
        if (isSelectedLeft) {
            bookCarTipsRL.setVisibility(View.GONE);
        } else {
            bookCarTipsRL.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void handlerDate() {
        mDataController = new DataController(activity, view, this);
        lineView = view.findViewById(R.id.line);
        // The date picker and its divider are hidden on the ASAP tab, because an immediate ride
        // needs no time.
        if (isSelectedLeft) {
            mDataController.setVisiable(false);
            lineView.setVisibility(View.GONE);
        } else {
            mDataController.setVisiable(true);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isOpenService() {
        // Each tab checks its own flag, isCall for ASAP and isPre for booking, and only the value
        // 1 counts as open. servicesBean must be non-null here.
        if (isSelectedLeft) {
            if(servicesBean.getIsCall() == 1)
                return true;
            else
                return  false;
        } else {
            if(servicesBean.getIsPre() == 1)
                return true;
            else
                return false;
        }
    }



    @Override
    public boolean isAsap() {
        return isSelectedLeft;
    }

    @Override
    public void updateViews(BizsResEntity.CityBizBean.ServicesBean servicesBean) {
        // The new flags are stored before initView runs, so anything it reads sees the updated
        // service.
        this.servicesBean = servicesBean;
        initView();
    }

    @Override
    protected void setListener() {
        // The base listeners are set up first, then the two tab buttons.
        super.setListener();
        asapCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab already selected does nothing. Otherwise the content is moved
                // by +75 dp (converted) when the left tab is selected and -75 dp when it is left.
                if (isSelectedLeft) return;
                final boolean isUp = isSelectedLeft;
                isSelectedLeft = true;
                setTabsView(isSelectedLeft);
                handleTips();
                handlerDate();
                // The Handler is created on the UI thread, so the shift is reported there 300 ms
                // after the tab views change.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mViewMeasureListener!= null){
                            mViewMeasureListener.onContentViewMeasure((isUp?-1:1)*ScreenUtil.dip2px(activity, 75));
                        }
                    }
                }, 300);
            }
        });
        bookCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving to booking captures isUp as true, so the reported distance is negative,
                // the mirror of the ASAP button.
                if (!isSelectedLeft) return;
                final boolean isUp = isSelectedLeft;
                isSelectedLeft = false;
                setTabsView(isSelectedLeft);
                handleTips();
                handlerDate();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mViewMeasureListener!= null){
                            mViewMeasureListener.onContentViewMeasure((isUp?-1:1)*ScreenUtil.dip2px(activity, 75));
                        }
                    }
                }, 300);
            }
        });

    }
    @Override
    public void onLoadStartAddress() {
        if (mODAddressController != null) {
            mODAddressController.onLoadStartAddress();
        }
        // The start is cleared while a new one loads, so checkCommit cannot dispatch with a stale
        // origin.
        originAddress = null;
    }

    @Override
    public void onSucessStartAddress(Address result) {
        if (mODAddressController != null) {
            mODAddressController.onSucessStartAddress(result);
        }
        // Either address may arrive first. checkCommit does nothing until both are present.
        originAddress = result;
        checkCommit();
    }

    @Override
    public void onFailStartAddress() {
        if (mODAddressController != null) {
            mODAddressController.onFailStartAddress();
        }
        // A failed start lookup leaves no origin, which blocks any dispatch until a later success.
        originAddress = null;
    }

    @Override
    public void onEndAddress(Address address) {
        if (mODAddressController != null) {
            mODAddressController.onEndAddress(address);
        }
        destinationAddress = address;
        checkCommit();
    }


    @Override
    public void onCityChange(City currentCity) {
        // The city is only stored here and triggers no commit.
        this.currentCity = currentCity;
    }

    @Override
    public void onSelectData(String timeToUpload, String timeToShow) {
        // Selecting a time re-runs checkCommit, which is how the booking flow continues after the
        // picker opens.
        dateTime = timeToUpload;
        checkCommit();
    }

    /**
     * 提交填写的数据
     *
     */
    private void checkCommit() {

        if(isSelectedLeft){
            // The start is written as the screen centre and the end as the destination, so
            // RightNowUseCarActivity can read both from GlobalVariable.
            if (originAddress != null && destinationAddress != null ) {
                GlobalVariable.getInstance().screenCenterLat = originAddress.getLat();
                GlobalVariable.getInstance().screenCenterLng = originAddress.getLng();
                GlobalVariable.getInstance().screenCenterLocation = originAddress.getName();
                GlobalVariable.getInstance().screenCenterDetailLocation = originAddress.getAddressDes();

                GlobalVariable.getInstance().endLat = destinationAddress.getLat();
                GlobalVariable.getInstance().endLng = destinationAddress.getLng();
                GlobalVariable.getInstance().endLocation = destinationAddress.getName();
                GlobalVariable.getInstance().endDetailLocation = destinationAddress.getAddressDes();

                Intent rightNowintent = new Intent(context, RightNowUseCarActivity.class);
                rightNowintent.putExtra("selectId",1);
                startActivity(rightNowintent);
                // Passing 0 and 0 turns off the transition animation for the new screen.
                activity.overridePendingTransition(0,0);
                destinationAddress = null;
                mODAddressController.clearStartAddress();
            }
        }else {
            // Booking trace: both addresses set with dateTime null opens the picker. The picker
            // then calls onSelectData, which sets dateTime and comes back here into the second
            // branch.
            if (originAddress != null && destinationAddress != null && TextUtils.isEmpty(dateTime)) {
                mDataController.showPickView();

            } else
                if (originAddress != null && destinationAddress != null && !TextUtils.isEmpty(dateTime)) {
                RequestCarListBean bean = getBean(originAddress, destinationAddress);
                searchCar(bean,true);
                // dateTime is cleared here, so a later booking opens the picker again.
                dateTime = null;
                destinationAddress = null;
                mODAddressController.clearStartAddress();
            }
        }

    }

    /**
     * The user type is fixed at 15, and each address reads as name(description), for example
     * "Station(North Gate)". The time comes from the dateTime field, so this must run before
     * checkCommit clears that field.
     */
    private RequestCarListBean getBean(Address originAddress, Address destinationAddress) {
        RequestCarListBean bean = new RequestCarListBean();
        bean.setUserType(15);
        bean.setDuseLocationDetailAddress(originAddress.getName() + "(" + originAddress.getAddressDes() + ")");
        bean.setDuseLocationLongitude(originAddress.getLng());
        bean.setDuseLocationLatitude(originAddress.getLat());

        bean.setAuseLocationDetailAddress(destinationAddress.getName() + "(" + destinationAddress.getAddressDes() + ")");
        bean.setAuseLocationLongitude(destinationAddress.getLng());
        bean.setAuseLocationLatitude(destinationAddress.getLat());
        bean.setUseTime(dateTime);

        return bean;
    }

    @Override
    public void onTabChange(boolean isAsap) {
        if (mODAddressController != null) {
            mODAddressController.onTabChange(isAsap);
        }
        if (mTabChangeListener != null) {
            mTabChangeListener.onTabChange(isAsap);
        }
    }
    public void setOnTabChange(TabChangeListener mTabChangeListener) {
        this.mTabChangeListener = mTabChangeListener;
    }

    /**
     * The distance is in pixels: positive when switching to ASAP and negative when switching to
     * booking.
     */
    public interface ViewMeasureListener{
        void onContentViewMeasure(int distance);
    }
    private ViewMeasureListener mViewMeasureListener;
    public void setViewMeasureListener(ViewMeasureListener mViewMeasureListener){
        this.mViewMeasureListener = mViewMeasureListener;
    }
}
