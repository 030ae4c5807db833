/*
 * Runs the confirm step of an immediate ride order. It fetches fare estimates for every car type
 * between the two addresses given to setAddress, shows one card per estimate in a horizontal row,
 * and lets the user pick a car type and a passenger before placing the order. Estimates are
 * fetched on each resume through the presenter, which answers with asapLoading, showContent or
 * showErrorMsg. The order button runs a login check, then getCouponList, then showCouponList, an
 * optional coupon dialog and finally callCar. The selected card, the coupon code, the chosen
 * contact and the pending-order flag are shared across these steps.
 */
package com.ralnoza.client.zeus.ImmediateOrder.commitOrder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.android.jryghq.basicservice.entity.user.YGSCouponListResult;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.framework.utils.YGFNoDoubleClickListener;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.activity.NewContactChooseActivity;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;
import com.ralnoza.client.wxapi.YGAWXPayUtil;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;
import com.ralnoza.client.zeus.ImmediateOrder.dialogfragment.SelectCouponDialogFragment;
import com.ralnoza.client.zeus.ImmediateOrder.util.YGAImmediateOrderListener;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.view.YGACarInfoView;

import java.util.ArrayList;
import java.util.List;

public class YGAAsapOrderInfoConfirmFragment extends YGABaseOrderFragment<YGAAsapOrderInfoConfirmPresenter> implements View.OnClickListener, YGAAsapOrderInfoConfirmContract.AsapOrderInfoConfirmView {
    /**
     * Passed to startActivityForResult when opening the contact chooser, and matched again in
     * onActivityResult to read the chosen passenger.
     */
    private static final int REQUEST_CODE_CHANGE_PEOPLE = 9527;//选择乘车人的请求码

    AVLoadingIndicatorView tv_loading_animation;
    /**
     * The selected car card. It is read by callCar, getCouponList, showCouponList and
     * openCarEstimatePriceInfo, and it is rebuilt from scratch on every showContent.
     */
    YGACarInfoView currYGACarInfoView;
    private View btn_call;
    private TextView tv_change_people;
    /**
     * Null until a contact is returned by the chooser; both values are sent back to the chooser as
     * its starting values and are passed to the presenter when ordering.
     */
    private String selectedContactName;
    private String selectedContactMobile;
    private View tv_loading;
    private HorizontalScrollView hl_price_all;
    private View tv_data_error;
    private YGAImmediateOrderListener mYGAImmediateOrderListener;
    private LinearLayout ll_car_info_layout;

    /**
     * An empty string means no coupon; it keeps its last value until the coupon flow in
     * showCouponList assigns it again.
     */
    String couponCode = "";//用户选择的优惠券

    @Override
    protected int setLayout() {
        return R.layout.fragment_order_info_confirm;
    }

    @Override
    protected YGAAsapOrderInfoConfirmPresenter getImpPresenter() {
        return new YGAAsapOrderInfoConfirmPresenter(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement YGAImmediateOrderListener; a failed cast is rethrown as
        // a ClassCastException, so attaching to any other activity crashes at once.
        try {
            mYGAImmediateOrderListener = (YGAImmediateOrderListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement mYGAImmediateOrderListener");
        }
    }

    @Override
    protected void initView(View view) {
        tv_loading = view.findViewById(R.id.tv_loading);
        tv_data_error = view.findViewById(R.id.tv_data_error);
        hl_price_all = (HorizontalScrollView) view.findViewById(R.id.hl_price_all);
        ll_car_info_layout = (LinearLayout) view.findViewById(R.id.ll_car_info_layout);
        tv_change_people = (TextView) view.findViewById(R.id.tv_change_people);
        btn_call = view.findViewById(R.id.btn_call);
        tv_loading_animation = (AVLoadingIndicatorView) view.findViewById(R.id.tv_loading_animation);
    }

    @Override
    protected void initData() {
        tv_change_people.setOnClickListener(this);
        tv_data_error.setOnClickListener(this);
        btn_call.setOnClickListener(new YGFNoDoubleClickListener(this));
        // pxparms is a 10dp margin in pixels and contentWigth is the visible row width. For
        // example, on a 1080 px screen at density 3, pxparms is 30 and contentWigth is 1020;
        // moveToCenter uses contentWigth.
        pxparms = YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10);
        contentWigth = YGFScreenUtil.getScreenWidth(YGFBaseApplication.getInstance()) - pxparms * 2;
        showFragment();
    }

    int pxparms = 0;
    int contentWigth = 0;
    /**
     * Set by callCar(true) when the price row is not yet visible, so that showContent places the
     * order as soon as estimates arrive.
     */
    boolean isMustOrder = false;//是否必须下单

    @Override
    protected void initAction() {

    }

    @Override
    public void showFragment() {
        setTitleNameAndIsRightTextVisible("马上用车", false);//设置题目
        showBackView(true);
        clearMapStopAnimation();//清除地图上的停靠点的动画
        clearStartMarkerWindow();//清除地图上起点的信息窗
        showStartMarkAndEndMark();//地图上显示起点终点
        setStartEndBound();
    }

    @Override
    public void onStart() {
        super.onStart();
        //presenter绑定view
        if (mBasePresenter != null) mBasePresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Estimates are refetched on every resume, including the return from the contact chooser
        // or the login screen, so prices and the selection are refreshed each time.
        getAllCarTypeEstimatePrice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the previously chosen contact unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_PEOPLE:
                if (data != null) {
                    selectedContactName = data.getStringExtra("linkname");
                    selectedContactMobile = data.getStringExtra("linkphone");
                    // The label shows the contact's name and falls back to the mobile number when
                    // the name is empty.
                    if (TextUtils.isEmpty(selectedContactName)) {
                        tv_change_people.setText(selectedContactMobile);
                    } else {
                        tv_change_people.setText(selectedContactName);
                    }
                }
                break;
        }
    }

    YGSAddress startAddress;
    YGSAddress endAddress;

    /**
     * Must be called before onResume: without both addresses, no estimates are fetched and callCar
     * never reaches the presenter.
     */
    public void setAddress(YGSAddress startAddress, YGSAddress endAddress) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /***
     * 全部车型报价
     */
    private void getAllCarTypeEstimatePrice() {
        // When an address or the presenter is missing, the request is skipped silently and the
        // loading and error views stay as they were.
        if (startAddress != null && endAddress != null && mBasePresenter != null) {
            mBasePresenter.getAllCarTypeEstimatePrice(startAddress, endAddress);
        }
    }

    @Override
    public void asapLoading() {
        // asapLoading, showErrorMsg and showContentLayout switch the same three views so that one
        // state is visible at a time; callCar relies on the price row being shown only in the
        // content state.
        tv_loading.setVisibility(View.VISIBLE);
        hl_price_all.setVisibility(View.GONE);
        tv_data_error.setVisibility(View.GONE);
        tv_loading_animation.show();
    }

    /**
     * 显示加载错误
     */
    @Override
    public void showErrorMsg() {
        hl_price_all.setVisibility(View.GONE);
        tv_loading_animation.hide();
        tv_loading.setVisibility(View.GONE);
        tv_data_error.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容界面
     */
    private void showContentLayout() {
        hl_price_all.setVisibility(View.VISIBLE);
        tv_loading_animation.hide();
        tv_loading.setVisibility(View.GONE);
        tv_data_error.setVisibility(View.GONE);
    }

    /***
     * 创建车型报价view并添加到列表中
     */
    private YGACarInfoView addContentYGACarInfoView(YGSEstimatePriceModel mYGSEstimatePriceModel, int position, int totalsize) {
        YGACarInfoView view = new YGACarInfoView(getContext());
        // The list position is stored under the container's id as the tag key.
        view.setTag(R.id.ll_car_info_layout, position);
        view.showCarEstimateInfo(mYGSEstimatePriceModel);
        int px = YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10);
        // The usable width is split by the card count, capped at three, so at most three cards fit
        // across and any extra ones scroll. For example, with a 1020 px content width, five cards
        // get 340 px each and two cards get 510 px each. showContent calls this only with a
        // non-empty list.
        int width = (YGFScreenUtil.getScreenWidth(YGFBaseApplication.getInstance()) - px * 2) / (totalsize > 3 ? 3 : totalsize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 154));
        view.setPadding(px, 0, px, px / 3);
        view.setLayoutParams(params);
        // Every card starts half transparent and in its small state; only the selected card is
        // later switched to the big state.
        view.setAlpha(0.5f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof YGACarInfoView) {
                    YGACarInfoView YGACarInfoView = (YGACarInfoView) v;
                    // Tapping the already enlarged card opens its fare details. Tapping any other
                    // card shrinks the old selection, enlarges the tapped card and scrolls it to
                    // the middle.
                    if (YGACarInfoView.isShowBigAnimation()) {//点击了当前选中的界面
                        openCarEstimatePriceInfo();
                    } else {
                        if (currYGACarInfoView != null) {
                            currYGACarInfoView.showSmallAnimation();
                        }
                        currYGACarInfoView = YGACarInfoView;
                        currYGACarInfoView.showBigAnimation();
                        moveToCenter(currYGACarInfoView);
                    }
                }
            }
        });
        ll_car_info_layout.addView(view);
        view.showSmallAnimation();
        return view;
    }

    /**
     * 将选中的view滚动到中间
     */
    public void moveToCenter(YGACarInfoView targeView) {
        int targetLeft = targeView.getLeft();
        int targetHalfWidth = targeView.getMeasuredWidth() / 2;
        // Scrolls so that the card's centre lines up with the row's centre. For example, a card at
        // left 680 with width 340 has its centre at 850; 850 minus 510 gives a scroll of 340. This
        // needs the card to be laid out already, otherwise getLeft and the measured width are
        // still zero.
        int whereToScroll = targetLeft + targetHalfWidth - contentWigth / 2;
        hl_price_all.smoothScrollTo(whereToScroll, 0);
    }

    /**
     * 初始化当前的选择的view
     */
    private boolean initSelectYGACarInfoView(String previousSelectCarType, YGACarInfoView newYGACarInfoView, boolean hasSelectedCarType) {
        // A card whose car type equals the previous selection wins, and the returned flag stops
        // later cards from replacing it. Before such a match, and when there was no previous type,
        // the cheapest card by getRealFee wins, with ties kept on the earlier card. For example,
        // with fees 30, 20, 40 and the previous type on the third card, the selection moves from
        // card 1 to card 2 and then to card 3.
        if (!TextUtils.isEmpty(previousSelectCarType)) {
            if (previousSelectCarType.equals(newYGACarInfoView.getmYGSEstimatePriceModel().getCarType())) {//之前选中的车型
                currYGACarInfoView = newYGACarInfoView;
                hasSelectedCarType = true;
            } else if (!hasSelectedCarType) {
                if (currYGACarInfoView == null) {
                    currYGACarInfoView = newYGACarInfoView;
                } else {
                    if (currYGACarInfoView.getmYGSEstimatePriceModel() != null && currYGACarInfoView.getmYGSEstimatePriceModel().getRealFee() > newYGACarInfoView.getmYGSEstimatePriceModel().getRealFee()) {//取费用最少的车型
                        currYGACarInfoView = newYGACarInfoView;
                    }
                }
            }
        } else {
            if (currYGACarInfoView == null) {
                currYGACarInfoView = newYGACarInfoView;
            } else {
                if (currYGACarInfoView.getmYGSEstimatePriceModel() != null && currYGACarInfoView.getmYGSEstimatePriceModel().getRealFee() > newYGACarInfoView.getmYGSEstimatePriceModel().getRealFee()) {//取费用最少的车型
                    currYGACarInfoView = newYGACarInfoView;
                }
            }
        }
        return hasSelectedCarType;
    }

    @Override
    public void showContent(List<YGSEstimatePriceModel> list) {
        if (list != null && list.size() > 0) {//请求成功且有数据
            showContentLayout();
            // Old cards are removed before the new ones are added, so the row never mixes two sets
            // of results.
            ll_car_info_layout.removeAllViews();
            String previousSelectCarType = "";//上一次选择的车型
            if (currYGACarInfoView != null && currYGACarInfoView.getmYGSEstimatePriceModel() != null)//上一次选择的车型
            {
                previousSelectCarType = currYGACarInfoView.getmYGSEstimatePriceModel().getCarType();
            }
            boolean hasSelectedCarType = false;//是否有选中的车型
            // The previous car type is read above before the reset here; resetting first would
            // lose the earlier choice, and the removed old card could stay selected.
            currYGACarInfoView = null;
            for (int i = 0; i < list.size(); i++) {
                YGSEstimatePriceModel mYGSEstimatePriceModel = list.get(i);
                // Null entries are skipped, but they still count in the position index and in the
                // size used to work out card widths.
                if (mYGSEstimatePriceModel != null) {
                    YGACarInfoView YGACarInfoView = addContentYGACarInfoView(mYGSEstimatePriceModel, i, list.size());
                    hasSelectedCarType = initSelectYGACarInfoView(previousSelectCarType, YGACarInfoView, hasSelectedCarType);
                }
            }
            if (currYGACarInfoView != null) {
                // The enlarge-and-centre step waits for the first layout pass, because card
                // positions are zero until then; the listener removes itself so it runs once.
                ViewTreeObserver.OnGlobalLayoutListener ygvOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        currYGACarInfoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        currYGACarInfoView.showBigAnimation();
                        moveToCenter(currYGACarInfoView);
                    }
                };
                currYGACarInfoView.getViewTreeObserver().addOnGlobalLayoutListener(ygvOnGlobalLayoutListener);
            }
        } else {//请求失败或则list 为空
            showErrorMsg();
        }

        // Retries a pending forced order. If estimates failed, the price row is hidden, so
        // callCar(true) only sets the flag again and the order waits for a later successful load.
        if (isMustOrder) {
            callCar(isMustOrder);
        }
    }

    public void openCarEstimatePriceInfo() {
        // Query parameters are appended right after the constant, with no separator before cityId.
        // If any precondition fails, the bare constant URL is opened. Location names are
        // URI-encoded, while coordinates and the car type are appended as they are.
        StringBuffer mStringBuffer = new StringBuffer(YGSH5UrlPathConstant.H5_URL_ESTIMATE_DETAIL);
        if (getActivity() != null && currYGACarInfoView != null && currYGACarInfoView.getmYGSEstimatePriceModel() != null && startAddress != null && endAddress != null) {
            mStringBuffer.append("cityId").append("=").append(YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
            mStringBuffer.append("&").append("beginLocation").append("=").append(Uri.encode(startAddress.getName()));
            mStringBuffer.append("&").append("beginLongitude").append("=").append(startAddress.getLng());
            mStringBuffer.append("&").append("beginLatitude").append("=").append(startAddress.getLat());
            mStringBuffer.append("&").append("endLocation").append("=").append(Uri.encode(endAddress.getName()));
            mStringBuffer.append("&").append("endLongitude").append("=").append(endAddress.getLng());
            mStringBuffer.append("&").append("endLatitude").append("=").append(endAddress.getLat());
            mStringBuffer.append("&").append("carType").append("=").append(currYGACarInfoView.getmYGSEstimatePriceModel().getCarType());
        }
        YGSStartActivityManager.openWebViewActivity("", mStringBuffer.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_people://选择联系人
                // The current contact is passed so the chooser can show it; the result comes back
                // through onActivityResult with the same extra keys.
                Intent intent = new Intent();
                intent.putExtra("linkphone", selectedContactMobile);
                intent.putExtra("linkname", selectedContactName);
                intent.setClass(YGFBaseApplication.getInstance(), NewContactChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_PEOPLE);
                break;
            case R.id.tv_data_error:
                // Tapping the error view retries the estimate request.
                getAllCarTypeEstimatePrice();
                break;
            case R.id.btn_call:
                // Logged-in users go through the coupon lookup before ordering. Other users are
                // sent to login, and the next onResume refreshes the estimates.
                if (YGUUserInfoStore.getInstance().isLogin()) {
                    getCouponList();
                } else {
                    if (getActivity() != null)
                        ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(getActivity());
                }
                break;
        }
    }

    private void getCouponList() {
        //报价尚未加载完成时没有选中的车型
        if (currYGACarInfoView == null || currYGACarInfoView.getmYGSEstimatePriceModel() == null) {
            // Skips the coupon lookup and goes straight to the order step with the current
            // couponCode.
            callCar();
            return;
        }
        // The string literals are passed to the presenter unchanged, together with the selected
        // card's car type, the current city id as a string and the card's total fee; the answer
        // arrives in showCouponList.
        mBasePresenter.getCouponList("5", currYGACarInfoView.getmYGSEstimatePriceModel().getCarType(), "1", YGAGlobalLbsStore.getInstance().getShowCity().getCityId() + "", "4", currYGACarInfoView.getmYGSEstimatePriceModel().getTotalFee());
    }

    @Override
    public void gotoShowFragmentByOrderId(int orderId) {
        if (mYGAImmediateOrderListener != null) {
            // The false flag marks the normal path after an order is placed; the unfinished-order
            // dialog below passes true instead.
            mYGAImmediateOrderListener.gotoShowFragmentByOrderId(orderId, false);
        }
    }

    @Override
    public void showNoFinishOrderTips(final int orderId) {
        if (mYGAImmediateOrderListener != null) {
            // Confirming the dialog opens the unfinished order; cancelling does nothing and leaves
            // the user on this screen.
            mYGAImmediateOrderListener.showNoFinishOrderTips(new YGFOnDialogClickListener() {
                @Override
                public void onDialogButtonClicked(YGFSelectDialog dialog) {
                    if (mYGAImmediateOrderListener != null) {
                        mYGAImmediateOrderListener.gotoShowFragmentByOrderId(orderId, true);
                    }
                }
            }, new YGFOnDialogClickListener() {
                @Override
                public void onDialogButtonClicked(YGFSelectDialog dialog) {

                }
            });
        }
    }

    private void callCar() {
        callCar(false);
    }

    public void callCar(boolean isMust) {
        //是否有选择车型
        if (!hl_price_all.isShown()) {
            if (!isMust) {
                showToast("请选择车型");
            }
            isMustOrder = isMust;
            return;
        }
        // Any call that gets past the visibility check clears the pending flag. If a precondition
        // below fails, no order is placed and no message is shown.
        isMustOrder = false;
        if (getActivity() != null && currYGACarInfoView != null && currYGACarInfoView.getmYGSEstimatePriceModel() != null && startAddress != null && endAddress != null) {
            mBasePresenter.callCar(startAddress, endAddress, currYGACarInfoView.getmYGSEstimatePriceModel().getCarType(), currYGACarInfoView.getmYGSEstimatePriceModel().getPredictId(), selectedContactMobile, selectedContactName, couponCode);
        }
    }

    @Override
    public void startWXScore(String data, String score) {
        // The result can arrive after the screen has closed, so nothing is launched for a missing
        // or finishing activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(score)) {
            showToast("调起微信分失败，参数为空");
            return;
        }
        // The host activity must be a YGFAbsBaseActivity for this cast to succeed.
        YGAWXPayUtil.startWXScore((YGFAbsBaseActivity) getActivity(), data, score);
    }

    @Override
    public void showCouponList(YGSCouponListResult result) {
        if (result != null) {
            // Only code 10000 leads to coupon handling. Any other code shows the server's message
            // and places no order.
            if (result.getCode() == 10000) {
                ArrayList<YGSCouponListResult.CouponBean> list = result.getData();
                // No coupons available: the order goes ahead without a coupon.
                if (list == null || list.size() == 0) {
                    couponCode = "";
                    callCar();
                } else {
                    // Both dialog choices set couponCode before calling callCar, so the order
                    // always carries the user's latest decision.
                    SelectCouponDialogFragment.openCouponListDialog((YGFAbsBaseActivity) mActivity, list, currYGACarInfoView.getmYGSEstimatePriceModel().getTotalFee(), new SelectCouponDialogFragment.OnCouponClickListener() {
                        @Override
                        public void onUnuseCoupon() {
                            couponCode = "";
                            callCar();
                        }

                        @Override
                        public void onUseCoupon(String couponCode) {
                            // The parameter has the same name as the field, so the field is named
                            // through the outer instance.
                            YGAAsapOrderInfoConfirmFragment.this.couponCode = couponCode;
                            callCar();
                        }
                    });
                }
            } else {
                // The toast is skipped once the activity is gone.
                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }
                YGFToastManager.showToast(result.getCodeMessage(), mActivity);
            }
        } else {
            // A null result places the order without a coupon lookup and keeps the current
            // couponCode.
            callCar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBasePresenter != null) {
            // Tears down the presenter and cancels network requests registered under this tag, but
            // only when a presenter exists.
            mBasePresenter.onDestory();
            YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("toRightNowActivityHasFinish");
        }
    }


}
