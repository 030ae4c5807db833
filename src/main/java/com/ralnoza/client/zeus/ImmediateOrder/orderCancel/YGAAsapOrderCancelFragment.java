/*
 * Shows the end-of-trip screen for an immediate order that was cancelled. initData fills in the
 * time, the start and end addresses and the cancel description from the order model given to
 * setYGSOrderDedailModel. initAction wires two links that open web pages. initView must run before
 * initData and the setters, because they write into the TextViews it looks up. The model must be
 * set before initData runs, since initData only reads the stored field and leaves the views blank
 * when it is null.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderCancel;

import android.view.View;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;

//即刻取消订单
public class YGAAsapOrderCancelFragment extends YGABaseOrderFragment {

    /**
     * Only stores the model; nothing on screen changes until initData reads it.
     */
    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel model) {
        mYGSOrderDedailModel = model;
    }



    //时间
    private TextView tv_time;
    //出发地
    private TextView tv_start_address;
    //目的地
    private TextView tv_end_address;

    /**
     * tv_you_ze_huo_zhe_wu_ze shows the cancel description from the price part of the model, set
     * through cancelResultTips.
     */
    private TextView tv_you_ze_huo_zhe_wu_ze, tv_cancel_rule, tv_contact_service;

    YGSOrderDedailModel mYGSOrderDedailModel;

    /**
     * Returns -2 when no model has been set, otherwise the model's own status; the value goes into
     * the online-service link.
     */
    public int getOrderStatus() {
        int orderStatus = -2;
        if (mYGSOrderDedailModel != null){
            orderStatus = mYGSOrderDedailModel.getOrderStatus();
        }
        return  orderStatus;
    }

    @Override
    protected void initView(View view) {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
        tv_you_ze_huo_zhe_wu_ze = (TextView) view.findViewById(R.id.tv_you_ze_huo_zhe_wu_ze);
        tv_cancel_rule = (TextView) view.findViewById(R.id.tv_cancel_rule);
        tv_contact_service = (TextView) view.findViewById(R.id.tv_contact_service);
    }

    @Override
    protected YGFAbsPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_sixth_cancel;
    }

    @Override
    protected void initData() {
        // showFragment runs first, so the title, back button and map markers are set up even when
        // the model is null.
        showFragment();
        if (mYGSOrderDedailModel != null){
            // Location and price are checked separately, so a model without a price still shows
            // its addresses and time.
            if(mYGSOrderDedailModel.getLocation() != null){
                initAddresss(mYGSOrderDedailModel.getLocation().getOrderBeginLocation(),mYGSOrderDedailModel.getLocation().getOrderEndLocation());
            }
            initCreateOrderTime(mYGSOrderDedailModel.getCreatedAt());
            if(mYGSOrderDedailModel.getPrice() != null){
                cancelResultTips(mYGSOrderDedailModel.getPrice().getCancelDesc());
            }
        }
    }

    @Override
    protected void initAction() {
        tv_cancel_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGSStartActivityManager.openWebViewActivity("",YGSH5UrlPathConstant.H5_URL_CANCEL_RULE);
            }
        });

        tv_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service page opens only when the base class's mBasePresenter is non-null;
                // otherwise the tap does nothing.
                if (mBasePresenter != null) {
                    YGSStartActivityManager.openWebViewActivity("在线客服", YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE + "service_type=" + 0 + "&orderStatus="+getOrderStatus());
                }
            }
        });
    }




    public void initAddresss(String mOrderBeginLoc,String mOrderEndloc){
        tv_start_address.setText(mOrderBeginLoc);
        tv_end_address.setText(mOrderEndloc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initCreateOrderTime(String time){
        tv_time.setText(time);
    }

    public void cancelResultTips(String result) {
        tv_you_ze_huo_zhe_wu_ze.setText(result);
    }

    @Override
    public void showFragment() {
        // The false hides the title's right text; the calls below clear the start marker window,
        // show both markers and fit the map to them.
        setTitleNameAndIsRightTextVisible("行程结束",false);
        showBackView(true);
        clearStartMarkerWindow();
        clearStartMarkerWindow();

        showStartMarkAndEndMark();
        setStartEndBound();
    }
}
