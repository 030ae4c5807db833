/*
 * Shows the trip-finished screen for an immediate order. It draws the finished route on the map
 * and fills the start and end addresses, the fare, the driver card, the function toolbar and an
 * optional share banner from the order detail model. Taps open a web page or switch to another
 * order fragment. The model must be passed in through setYGSOrderDedailModel before initData runs,
 * because showOrderDedailView reads it only then and does nothing when it is null. Fragment
 * switches go through the listener held by the base class, with the tag chosen from the order's
 * star rating.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderFinish;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.ui.loadingdialog.view.YGFSizeUtils;
import com.bumptech.glide.Glide;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;
import com.ralnoza.client.zeus.view.YGADriverView;
import com.ralnoza.client.zeus.view.YGAOrderFunctionToolView;

/**
 * 摘要：行程结束页面
 */

public class YGAAsapOrderFinishFragment extends YGABaseOrderFragment<YGFAbsPresenter> implements View.OnClickListener {

    /**
     * Order detail shared by rendering and click handling; it stays null until the host sets it,
     * and then the screen keeps its layout defaults.
     */
    YGSOrderDedailModel mYGSOrderDedailModel;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_money;
    private TextView tv_look_detail;
    private TextView tv_evaluate;
    private YGADriverView ydv_driver_info;
    private YGAOrderFunctionToolView functionToolView;
    ImageView iv_share;

    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel ygsOrderDedailModel) {
        mYGSOrderDedailModel = ygsOrderDedailModel;
    }

    @Override
    public void showFragment() {
        // Turns off the own-location display and clears the start marker window and any map
        // animation, then draws the textured route, so the map shows only the completed trip.
        setTitleNameAndIsRightTextVisible("行程结束", false);
        //结束动画
        showMyLocation(false);
        clearStartMarkerWindow();
        clearMapStopAnimation();
        addPolylinesWithTexture();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom10_order_finish;
    }

    @Override
    protected void initView(View view) {
        tv_start_address = view.findViewById(R.id.tv_start_address);
        tv_end_address = view.findViewById(R.id.tv_end_address);
        tv_money = view.findViewById(R.id.tv_money);
        tv_look_detail = view.findViewById(R.id.tv_look_detail);
        tv_evaluate = view.findViewById(R.id.tv_evaluate);
        ydv_driver_info = view.findViewById(R.id.ydv_driver_info);
        functionToolView = view.findViewById(R.id.function_tool);
        iv_share = view.findViewById(R.id.iv_share);
        // Sizes the share banner to the screen width minus 24dp and keeps a 351:98 width-to-height
        // ratio. For example, a 1080px-wide screen at density 3 gives 1080 - 72 = 1008px wide and
        // 1008 * 98 / 351 = 281px high after integer division.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = iv_share.getLayoutParams();
        params.width = widthPixels - YGFSizeUtils.dip2px(mContext, 24);
        params.height = params.width * 98 / 351;
        iv_share.setLayoutParams(params);


    }

    @Override
    protected void initData() {
        // Runs the map clean-up first, then fills the views from the model set earlier.
        showFragment();
        showOrderDedailView();
    }

    public void showOrderDedailView() {
        if (mYGSOrderDedailModel != null) {
            initDriverView(mYGSOrderDedailModel);
            initServiceView(mYGSOrderDedailModel);
            // Each section is filled only when its part of the model exists, so a missing
            // location, price or comment leaves that view as laid out.
            if (mYGSOrderDedailModel.getLocation() != null) {
                initAddresss(mYGSOrderDedailModel.getLocation().getOrderBeginLocation(), mYGSOrderDedailModel.getLocation().getOrderEndLocation());
            }
            if (mYGSOrderDedailModel.getPrice() != null) {
                initMoney(mYGSOrderDedailModel.getPrice().getRealFee() + "");
            }
            if (mYGSOrderDedailModel.getComment() != null) {
                // Any star count above zero counts as already evaluated.
                initEvaluatey(mYGSOrderDedailModel.getComment().getOrderStar() > 0);
            }
            // The banner is shown and loaded only when share data exists; the default icon is used
            // while loading and when the image fails.
            if (mYGSOrderDedailModel.getShare() != null) {
                iv_share.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(mYGSOrderDedailModel.getShare().getBackgroundImage())
                        .placeholder(R.drawable.icon_share_default)
                        .error(R.drawable.icon_share_default)
                        .into(iv_share);

            } else {
                iv_share.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 0 when either the model or its comment is missing, which onClick treats the same as
     * an order with no rating.
     */
    public int getOrderStar() {
        if (mYGSOrderDedailModel != null && mYGSOrderDedailModel.getComment() != null) {
            return mYGSOrderDedailModel.getComment().getOrderStar();
        }
        return 0;
    }

    @Override
    protected void initAction() {
        tv_look_detail.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    protected YGFAbsPresenter getImpPresenter() {
        return null;
    }


    public void initAddresss(String startAddress, String endAddress) {
        tv_start_address.setText(startAddress);
        tv_end_address.setText(endAddress);
    }

    public void initMoney(String money) {
        if (tv_money != null) {
            tv_money.setText(money);
        }
    }

    public void initEvaluatey(boolean isHasEvaluate) {
        if (isHasEvaluate) {
            tv_evaluate.setText("查看评价 >");
        } else {
            tv_evaluate.setText("评价本次服务 >");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_detail:
                if (mYGSOrderDedailModel != null) {
                    // The detail page gets the order id as a query parameter and opens only once a
                    // model is present.
                    YGSStartActivityManager.openWebViewActivity("查看明细", YGSH5UrlPathConstant
                            .H5_URL_INSTANT_ORDER_DETAIL_URL_PATH + "?orderId=" + mYGSOrderDedailModel.getOrderId());
                }
                break;
            case R.id.tv_evaluate:
                // A rating of 0 selects fragment tag 10 and any other value selects tag 11. With
                // no model or comment, getOrderStar gives 0, so tag 10 is chosen.
                int star = getOrderStar();
                if (star == 0) {
                    selectedFragment(10);
                } else {
                    selectedFragment(11);
                }
                break;
            case R.id.iv_share:
                // Only a share object with a non-empty jump link opens the web page, with an empty
                // title.
                if (mYGSOrderDedailModel.getShare() != null && !TextUtils.isEmpty(mYGSOrderDedailModel.getShare().getJumpLink())) {
                    YGSStartActivityManager.openWebViewActivity("", mYGSOrderDedailModel.getShare().getJumpLink());
                }
                break;
        }
    }

    public void selectedFragment(int tag) {
        // Does nothing when no listener is set, so the tap is dropped.
        if (mYGAImmediateOrderListener != null) {
            mYGAImmediateOrderListener.showFragment(tag);
        }
    }

    public void initDriverView(YGSOrderDedailModel model) {
        ydv_driver_info.showOrderDetail(model);
    }

    public void initServiceView(YGSOrderDedailModel model) {
        functionToolView.initData(model);
        // The callback is replaced on each call. cancelOrder ignores the given order id and asks
        // the hosting activity, cast to YGAImmediateOrderActivity, to run its cancel flow,
        // skipping this when detached.
        functionToolView.setFunctionCallBack(new YGAOrderFunctionToolView.FunctionToolCallBack() {
            @Override
            public void cancelOrder(int orderId) {
                if (getActivity() != null) {
                    ((YGAImmediateOrderActivity) getActivity()).driverReceiveOrderCancelFirst();
                }
            }

            @Override
            public void sendMessage() {

            }

        });
    }

}
