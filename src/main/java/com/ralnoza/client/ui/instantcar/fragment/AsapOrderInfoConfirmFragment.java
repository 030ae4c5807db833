/*
 * Lets the user pick a car type for an immediate ride and then request it. Each onResume asks the
 * presenter for estimated prices between the host activity's start and end addresses. showContent
 * then builds one card per price model in a horizontal scroll row. One card is chosen as current,
 * then enlarged and centred after layout. currYGACarInfoView is the state shared by the card
 * clicks, the detail link and callCar; it decides which car type is shown in detail or ordered.
 * The passenger contact comes back from NewContactChooseActivity through onActivityResult. The
 * call button checks login and then hands the addresses, car type and contact to the presenter.
 * The host must be a RightNowUseCarActivity that implements FragmentOnSelectedListener.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.ToRightNowActivityControl;
import com.ralnoza.client.ui.instantcar.activity.NewContactChooseActivity;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapOrderInfoConfirmContract;
import com.ralnoza.client.ui.instantcar.fragment.presenter.YGAAsapOrderInfoConfirmPresenter;
import com.ralnoza.client.ui.instantcar.fragment.view.YGACarInfoView;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.List;

/**
 * 马上用车选择车型
 */
public class AsapOrderInfoConfirmFragment
        extends YGFAbsBaseFragment<YGAAsapOrderInfoConfirmPresenter>
        implements View.OnClickListener, YGAAsapOrderInfoConfirmContract.AsapOrderInfoConfirmView {

    AVLoadingIndicatorView tv_loading_animation;
    private FragmentOnSelectedListener fragmentOnSelectedListener;

    /**
     * Matches the result of the contact chooser in onActivityResult; other request codes are
     * ignored.
     */
    private static final int REQUEST_CODE_CHANGE_PEOPLE = 9527;

    private View tv_loading;
    private View tv_data_error;
    private LinearLayout ll_car_info_layout;
    private View btn_call;

    private HorizontalScrollView hl_price_all;

    /**
     * Null until a contact is chosen. They are passed back into the chooser on each open and sent
     * with the order, so they may be null when callCar runs.
     */
    private String selectedContactName;
    private String selectedContactMobile;
    private TextView tv_change_people;

    /**
     * The selected card; showContent recomputes it after every reload, and a card tap replaces it.
     */
    YGACarInfoView currYGACarInfoView;

    /**
     * Side margin in pixels, set in initData from 10 dp.
     */
    int pxparms = 0;

    /**
     * Visible row width, which is the screen width minus both margins; moveToCenter uses it to
     * centre a card.
     */
    int contentWigth = 0;

    @Override
    protected YGAAsapOrderInfoConfirmPresenter getImpPresenter() {
        return new YGAAsapOrderInfoConfirmPresenter(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_order_info_confirm;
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
        btn_call.setOnClickListener(this);

        pxparms = YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10);
        contentWigth = YGFScreenUtil.getScreenWidth(YGFBaseApplication.getInstance()) - pxparms * 2;
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Prices are refetched on every resume, including the return from the contact chooser, so
        // the card row is rebuilt each time.
        getAllCarTypeEstimatePrice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser keeps the previous contact.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_PEOPLE:
                if (data != null) {
                    selectedContactName = data.getStringExtra("linkname");
                    selectedContactMobile = data.getStringExtra("linkphone");
                    // Shows the mobile number when the chosen contact has no name.
                    if (TextUtils.isEmpty(selectedContactName)) {
                        tv_change_people.setText(selectedContactMobile);
                    } else {
                        tv_change_people.setText(selectedContactName);
                    }
                }
                break;
            default:
        }
    }

    /**
     * 获得所有车型的预估价信息
     */
    private void getAllCarTypeEstimatePrice() {
        // Without both addresses no request is made and the views keep whatever state they had.
        if (getActivity() == null) {
            return;
        }
        RightNowUseCarActivity rightNowActivity = (RightNowUseCarActivity) getActivity();
        if (rightNowActivity == null) {
            return;
        }
        if (rightNowActivity.getStartAddress() == null || rightNowActivity.getEndAddress() == null) {
            return;
        }
        mBasePresenter.getAllCarTypeEstimatePrice(rightNowActivity.getStartAddress(), rightNowActivity.getEndAddress());
    }

    @Override
    public void asapLoading() {
        tv_loading.setVisibility(View.VISIBLE);
        hl_price_all.setVisibility(View.GONE);
        tv_data_error.setVisibility(View.GONE);
        tv_loading_animation.show();
    }

    @Override
    public void showErrorMsg() {
        hl_price_all.setVisibility(View.GONE);
        tv_loading_animation.hide();
        tv_loading.setVisibility(View.GONE);
        tv_data_error.setVisibility(View.VISIBLE);
    }

    /**
     * 显示有网络数据View页面
     */
    private void showContentLayout() {
        hl_price_all.setVisibility(View.VISIBLE);
        tv_loading_animation.hide();
        tv_loading.setVisibility(View.GONE);
        tv_data_error.setVisibility(View.GONE);
    }

    /**
     * 添加内容显示
     */
    private YGACarInfoView addContentYGACarInfoView(YGSEstimatePriceModel mYGSEstimatePriceModel, int index, int count) {

        YGACarInfoView card = new YGACarInfoView(getContext());
        // The list index is stored under the row's id as the tag key.
        card.setTag(R.id.ll_car_info_layout, index);
        card.showCarEstimateInfo(mYGSEstimatePriceModel);
        int pxparms = YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10);

        // At most three cards share the visible width and any more scroll. For example, with a
        // 1080 px screen and a 30 px margin, 1020 / 3 = 340 px per card for five models, and 510
        // px each for two. count is the full list size, including null entries that are skipped.
        int count2 = count > 3 ? 3 : count;

        int width = (YGFScreenUtil.getScreenWidth(YGFBaseApplication.getInstance()) - pxparms * 2) / count2;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 154));
        card.setPadding(pxparms, 0, pxparms, pxparms / 3);
        card.setLayoutParams(layoutParams);
        card.setAlpha(0.5f);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof YGACarInfoView) {
                    YGACarInfoView currYGACarInfoView2 = (YGACarInfoView) v;
                    // Tapping the card that is already enlarged opens the estimate detail page
                    // instead of reselecting it.
                    if (currYGACarInfoView2.isShowBigAnimation()) {
                        openCarEstimatePriceInfo();
                        return;
                    }
                    if (currYGACarInfoView != null) {
                        currYGACarInfoView.showSmallAnimation();
                    }
                    currYGACarInfoView = currYGACarInfoView2;
                    currYGACarInfoView.showBigAnimation();
                    moveToCenter(currYGACarInfoView);
                }
            }
        });
        ll_car_info_layout.addView(card);
        //设置默认的view gone
        card.showSmallAnimation();
        return card;
    }


    public void moveToCenter(YGACarInfoView card) {
        // Scroll offset that puts the card's centre mid-row. For a card with left 680 and width
        // 340 in a 1020 px row: 680 + 170 - 510 = 340.
        int x = card.getLeft() + card.getMeasuredWidth() / 2 - contentWigth / 2;
        hl_price_all.smoothScrollTo(x, 0);
    }

    /**
     * 初始化 已经选中的YGACarInfoView
     */
    private boolean initSelectYGACarInfoView(String selectCarType, YGACarInfoView card, boolean isSelect) {
        // A card whose car type equals the previous selection becomes current and sets isSelect,
        // so later cards no longer compete. Until such a match, the card with the lowest real fee
        // is kept, and ties keep the earlier card. Example: A 20, B 15, C 18 with previous type C
        // gives A, then B, then C. With no previous type the result is B.
        if (!TextUtils.isEmpty(selectCarType)
                && selectCarType.equals(card.getmYGSEstimatePriceModel().getCarType())) {
            isSelect = true;
            currYGACarInfoView = card;
            return isSelect;
        }
        if (!isSelect) {
            if (currYGACarInfoView == null) {
                currYGACarInfoView = card;
            } else {
                if (currYGACarInfoView.getmYGSEstimatePriceModel() != null
                        && currYGACarInfoView.getmYGSEstimatePriceModel().getRealFee() > card.getmYGSEstimatePriceModel().getRealFee()) {
                    currYGACarInfoView = card;
                }
            }
        }
        return isSelect;
    }

    @Override
    public void showContent(List<YGSEstimatePriceModel> mYGSEstimatePriceModelList) {
        if (mYGSEstimatePriceModelList != null && mYGSEstimatePriceModelList.size() > 0) {
            showContentLayout();

            ll_car_info_layout.removeAllViews();

            // The previous car type is captured before the cards are removed, so a reload keeps
            // the user's choice when that type is still offered.
            String selectCarType = "";
            if (currYGACarInfoView != null && currYGACarInfoView.getmYGSEstimatePriceModel() != null) {
                selectCarType = currYGACarInfoView.getmYGSEstimatePriceModel().getCarType();
            }
            // Cleared so the selection is recomputed only among the new cards.
            currYGACarInfoView = null;
            boolean isSelect = false;
            for (int i = 0; i < mYGSEstimatePriceModelList.size(); i++) {
                YGSEstimatePriceModel mYGSEstimatePriceModel = mYGSEstimatePriceModelList.get(i);
                if (mYGSEstimatePriceModel == null) {
                    continue;
                }
                YGACarInfoView card = addContentYGACarInfoView(mYGSEstimatePriceModel, i, mYGSEstimatePriceModelList.size());
                isSelect = initSelectYGACarInfoView(selectCarType, card, isSelect);
            }
            if (currYGACarInfoView != null) {
                // Enlarging and centring wait for a layout pass, because getLeft and the measured
                // width are not valid for cards just added. The listener removes itself, so it
                // runs once per reload.
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        currYGACarInfoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        currYGACarInfoView.showBigAnimation();
                        moveToCenter(currYGACarInfoView);
                    }
                };
                currYGACarInfoView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
        } else {
            // A null or empty list shows the error view, and tapping that view retries the
            // request.
            showErrorMsg();
        }
    }

    public void openCarEstimatePriceInfo() {
        // Query parameters are appended only when a card is selected and both addresses exist;
        // otherwise the base URL is opened as is.
        StringBuffer url = new StringBuffer(YGSH5UrlPathConstant.H5_URL_ESTIMATE_DETAIL);
        if (getActivity() != null && currYGACarInfoView != null
                && currYGACarInfoView.getmYGSEstimatePriceModel() != null) {
            RightNowUseCarActivity rightNowActivity = (RightNowUseCarActivity) getActivity();
            if (rightNowActivity != null && rightNowActivity.getStartAddress() != null
                    && rightNowActivity.getEndAddress() != null) {
                // Place names are escaped with Uri.encode, while the city id, coordinates and car
                // type are appended unescaped.
                url.append("cityId").append("=").append(YGAGlobalLbsStore.getInstance().getShowCity().getCityId()).append("&").append("beginLocation")
                        .append("=").append(Uri.encode(rightNowActivity.getStartAddress().getName())).append("&").append("beginLongitude")
                        .append("=").append(rightNowActivity.getStartAddress().getLng()).append("&").append("beginLatitude")
                        .append("=").append(rightNowActivity.getStartAddress().getLat()).append("&").append("endLocation")
                        .append("=").append(Uri.encode(rightNowActivity.getEndAddress().getName())).append("&").append("endLongitude")
                        .append("=").append(rightNowActivity.getEndAddress().getLng()).append("&").append("endLatitude")
                        .append("=").append(rightNowActivity.getEndAddress().getLat()).append("&").append("carType")
                        .append("=").append(currYGACarInfoView.getmYGSEstimatePriceModel().getCarType());
            }
        }
        YGSStartActivityManager.openWebViewActivity("", url.toString());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBasePresenter != null) {
            mBasePresenter.onDestory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data_error:
                getAllCarTypeEstimatePrice();
                break;
            case R.id.tv_change_people:
                Intent intent = new Intent();
                // The current contact is passed to the chooser, which returns the new one under
                // the same keys.
                intent.putExtra("linkphone", selectedContactMobile);
                intent.putExtra("linkname", selectedContactName);
                intent.setClass(YGFBaseApplication.getInstance(), NewContactChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_PEOPLE);
                break;
            case R.id.btn_call:
                // When not logged in, the login screen is opened instead and no order is placed.
                if (YGUUserInfoStore.getInstance().isLogin()) {
                    callCar();
                } else {
                    if (getActivity() != null) {
                        ARouter.getInstance().navigation(YGSUserProvider.class).startLoginActivity(getActivity());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void selectedFragment(int selectId, int orderId) {
        // Unlike the finish panel, this bundle carries only the panel id and order id, with no
        // order detail.
        if (fragmentOnSelectedListener != null) {
            Bundle b = new Bundle();
            b.putInt("selectId", selectId);
            b.putInt("orderId", orderId);
            fragmentOnSelectedListener.onSelected(b);
        }
    }

    @Override
    public void showNoFinishOrderTips(final int orderId) {
        // "去完成" opens the existing unfinished order through ToRightNowActivityControl, while
        // "稍后再说" only closes the dialog.
        showSelectDialog("提示", "您共有1笔未完成订单\n需要完成才能使用约车服务", "去完成", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog dialog) {
                ToRightNowActivityControl.toRightNowActivityHasFinish((BaseActivity) getActivity(), orderId, AsapOrderInfoConfirmFragment.this.getContext(), true);
            }
        }, "稍后再说", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog dialog) {

            }
        });
    }


    private void callCar() {
        // The row is hidden while loading or after an error, so no order can be placed until
        // prices are shown.
        if (!hl_price_all.isShown()) {
            showToast("请选择车型");
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (currYGACarInfoView == null || currYGACarInfoView.getmYGSEstimatePriceModel() == null) {
            return;
        }
        RightNowUseCarActivity rightNowActivity = (RightNowUseCarActivity) getActivity();
        if (rightNowActivity == null) {
            return;
        }
        if (rightNowActivity.getStartAddress() == null || rightNowActivity.getEndAddress() == null) {
            return;
        }
        // Uses the car type of the current card; the contact values may still be null here.
        mBasePresenter.callCar(rightNowActivity.getStartAddress(), rightNowActivity.getEndAddress(),
                currYGACarInfoView.getmYGSEstimatePriceModel().getCarType(), selectedContactMobile, selectedContactName);
    }
}
