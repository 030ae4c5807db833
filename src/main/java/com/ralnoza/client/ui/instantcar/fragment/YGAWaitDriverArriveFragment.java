package com.ralnoza.client.ui.instantcar.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.im.YGIMManager;
import com.itingchunyu.badgeview.BadgeTextView;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAWaitDriverArriveContract;
import com.ralnoza.client.ui.instantcar.fragment.presenter.YGAWaitDriverArrivePresenter;
import com.ralnoza.client.zeus.view.YGADriverView;
import com.ralnoza.client.zeus.view.YGAOrderFunctionToolView;

/**
 * Order screen showing driver details, order actions and an unread-message badge. Its data arrives
 * from the presenter through the view contract.
 */
public class YGAWaitDriverArriveFragment extends YGFAbsBaseFragment<YGAWaitDriverArrivePresenter> implements YGAWaitDriverArriveContract.WaitDriverArriveView {

    private TextView tv_driver_status;
    private YGADriverView ydv_driver_info;
    private YGAOrderFunctionToolView functionToolView;
    private View yga_icon_ts_layout;
    BadgeTextView mBadgeView;

    @Override
    protected YGAWaitDriverArrivePresenter getImpPresenter() {
        return new YGAWaitDriverArrivePresenter(this);
    }

    @Override
    protected void initView(View view) {
        tv_driver_status = (TextView) view.findViewById(R.id.tv_driver_status);
        ydv_driver_info = (YGADriverView) view.findViewById(R.id.ydv_driver_info);
        functionToolView = (YGAOrderFunctionToolView) view.findViewById(R.id.function_tool);
        yga_icon_ts_layout = view.findViewById(R.id.yga_icon_ts_layout);
    }

    @Override
    protected void initAction() {
    }

    @Override
    protected void initData() {
        // Requires an "orderId" argument. With no presenter nothing is loaded and the views keep
        // their layout defaults.
        int orderId = getArguments().getInt("orderId");
        if (mBasePresenter != null) {
            mBasePresenter.getOrderDetail(orderId);
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_fourth_driver;
    }

    @Override
    public void initDriverView(YGSOrderDedailModel mYGSOrderDedailModel) {
        // The hint row shows only when the driver has a non-empty service description, which is
        // rendered as HTML.
        if (mYGSOrderDedailModel != null && mYGSOrderDedailModel.getDriver() != null && !TextUtils.isEmpty(mYGSOrderDedailModel.getDriver().getServiceDescribe())) {
            yga_icon_ts_layout.setVisibility(View.VISIBLE);
            tv_driver_status.setText(Html.fromHtml(mYGSOrderDedailModel.getDriver().getServiceDescribe()));
        } else {
            yga_icon_ts_layout.setVisibility(View.GONE);
        }
        // The model is passed on even when it is null.
        ydv_driver_info.showOrderDetail(mYGSOrderDedailModel);
    }

    @Override
    public void initServiceView(final YGSOrderDedailModel mYGSOrderDedailModel) {
        functionToolView.initData(mYGSOrderDedailModel);
        if (mYGSOrderDedailModel != null) {
            functionToolView.setFunctionCallBack(new YGAOrderFunctionToolView.FunctionToolCallBack() {
                @Override
                public void cancelOrder(int orderId) {
                    // Assumes the host activity is a RightNowUseCarActivity; any other host fails
                    // the cast.
                    if (getActivity() != null) {
                        ((RightNowUseCarActivity) getActivity()).driverReceiveOrderCancelFirst();
                    }
                }

                @Override
                public void sendMessage() {
                    // The badge is cleared before the chat opens.
                    mBadgeView.setBadgeCount(0);
                    mBadgeView.setBadgeShown(false);
                    ARouter.getInstance().navigation(YGSImProvider.class)
                            .startImChatActivity(mYGSOrderDedailModel.getDriver().getIdentifier(), mYGSOrderDedailModel.getDriver().getName());
                }
            });
            int status = mYGSOrderDedailModel.getOrderStatus();
            // The badge and unread listener are set up only for these four statuses, and
            // getDriver() must be non-null because the listener is keyed by the driver identifier.
            // The null check keeps repeated calls from creating a second badge.
            if (status == 1
                    || status == 101
                    || status == 2
                    || status == 3) {
                if (mBadgeView == null) {
                    mBadgeView = new BadgeTextView(getContext());
                    mBadgeView.setTargetView(functionToolView.getLl_send_message());
                    mBadgeView.setmDefaultRightPadding(YGFScreenUtil.dip2px(getContext(), 10));
                    mBadgeView.setmDefaultTopPadding(YGFScreenUtil.dip2px(getContext(), 10));
                    mBadgeView.setBadgeShown(false);
                }
                // 设置监听
                YGIMManager.getInstance().addUnReadCounterListener(new YGIMManager.MsgUnReadCountListener() {
                    @Override
                    public void unReadCount(long l) {
                        if (l == 0) {
                            mBadgeView.setBadgeShown(false);
                        } else {
                            mBadgeView.setBadgeShown(true);
                            // Example: 150 unread shows 99, exactly 100 shows 100, and 0 hides the
                            // badge.
                            if (l > 100) {
                                mBadgeView.setBadgeCount(99);
                            } else {
                                mBadgeView.setBadgeCount((int) l);
                            }
                        }
                    }
                }, mYGSOrderDedailModel.getDriver().getIdentifier());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBasePresenter != null) {
            // Releases the presenter after the fragment's own teardown.
            mBasePresenter.onDestory();
        }
    }
}
