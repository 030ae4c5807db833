package com.ralnoza.client.zeus.ImmediateOrder.waitDriver;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.im.YGIMManager;
import com.itingchunyu.badgeview.BadgeTextView;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.ui.instantcar.DriverLoctionService;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;
import com.ralnoza.client.zeus.view.YGADriverView;
import com.ralnoza.client.zeus.view.YGAOrderFunctionToolView;

/**
 * Bottom panel shown while waiting for the driver to arrive. It keeps the latest order detail
 * model and runs the driver-location service while the fragment is started.
 */
public class YGAWaitDriverArriveFragment extends YGABaseOrderFragment<YGAWaitDriverArrivePresenter> implements YGAWaitDriverArriveContract.WaitDriverArriveView {


    private TextView tv_driver_status;

    private YGADriverView ydv_driver_info;

    public YGSOrderDedailModel mYGSOrderDedailModel;
    private YGAOrderFunctionToolView functionToolView;
    Intent intentService;
    private View yga_icon_ts_layout;
    BadgeTextView mBadgeView;

    @Override
    protected YGAWaitDriverArrivePresenter getImpPresenter() {
        return new YGAWaitDriverArrivePresenter(this);
    }

    @Override
    protected void initView(View view) {
        //订单状态提示文字
        tv_driver_status = (TextView) view.findViewById(R.id.tv_driver_status);
        //司机的信息
        ydv_driver_info = (YGADriverView) view.findViewById(R.id.ydv_driver_info);
        //电话客服
        functionToolView = (YGAOrderFunctionToolView) view.findViewById(R.id.function_tool);
        //提示文字布局
        yga_icon_ts_layout = view.findViewById(R.id.yga_icon_ts_layout);

    }

    @Override
    protected void initAction() {

    }

    /**
     * Draws from the model given to setYGSOrderDedailModel before the view was built. A null model
     * leaves the views as they are.
     */
    @Override
    protected void initData() {
        showFragment();
        refreshFragmentView(mYGSOrderDedailModel);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_fourth_driver;
    }

    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel mYGSOrderDedailModel) {
        this.mYGSOrderDedailModel = mYGSOrderDedailModel;
    }

    /**
     * The Intent is built once and reused, so stopDriverLoctionService stops the same service. Its
     * extras are rewritten on every start, and wheelGuard is set before the service starts.
     */
    public void startDriverLoctionService() {
        if (intentService == null) {
            intentService = new Intent(context, DriverLoctionService.class);
        }
        intentService.putExtra("bizType", 0);
        intentService.putExtra("driver_id_key", GlobalDriverMessage.getInstance()
                .driverMessage.driverId);

        GlobalVariable.getInstance().wheelGuard = true;
        context.startService(intentService);
    }

    /**
     * Clears wheelGuard even when the service was never started.
     */
    public void stopDriverLoctionService() {
        GlobalVariable.getInstance().wheelGuard = false;
        if (intentService != null) {
            context.stopService(intentService);
        }
    }

    /**
     * The location service runs only between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        startDriverLoctionService();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopDriverLoctionService();
    }

    /**
     * Drops the unread-count listeners registered in initServiceView.
     */
    @Override
    public void stopFragmentView() {
        super.stopFragmentView();
        YGIMManager.getInstance().removeUnReadCounterListeners();
    }

    @Override
    public void showFragment() {
        setTitleNameAndIsRightTextVisible("等待接驾", false);
        showBackView(true);
        clearMapStopAnimation();
        setStartEndBound();

    }

    @Override
    public void refreshFragmentView(YGSOrderDedailModel mYGSOrderDedailModel) {

        // A null model keeps the previous model and leaves the current views unchanged.
        if (mYGSOrderDedailModel != null) {
            this.mYGSOrderDedailModel = mYGSOrderDedailModel;
            initDriverView(mYGSOrderDedailModel);
            initServiceView(mYGSOrderDedailModel);
        }
    }


    /**
     * The status hint shows only when the driver has a non-empty service description, which is
     * rendered as HTML. Otherwise the hint layout is hidden. The driver info view receives the
     * model even when it is null.
     */
    @Override
    public void initDriverView(YGSOrderDedailModel mYGSOrderDedailModel) {
        //显示司机的服务状态 例如司机堵车啦
        if (mYGSOrderDedailModel != null && mYGSOrderDedailModel.getDriver() != null && !TextUtils.isEmpty(mYGSOrderDedailModel.getDriver().getServiceDescribe())) {
            yga_icon_ts_layout.setVisibility(View.VISIBLE);
            tv_driver_status.setText(Html.fromHtml(mYGSOrderDedailModel.getDriver().getServiceDescribe()));
        } else {
            yga_icon_ts_layout.setVisibility(View.GONE);
        }

        ydv_driver_info.showOrderDetail(mYGSOrderDedailModel);
    }

    @Override
    public void initServiceView(final YGSOrderDedailModel mYGSOrderDedailModel) {
        functionToolView.initData(mYGSOrderDedailModel);
        if (mYGSOrderDedailModel != null) {
            functionToolView.setFunctionCallBack(new YGAOrderFunctionToolView.FunctionToolCallBack() {
                @Override
                public void cancelOrder(int orderState) {
                    // Cancelling goes through the host activity, which is cast to
                    // YGAImmediateOrderActivity. It is skipped once the fragment is detached.
                    if (getActivity() != null) {
                        ((YGAImmediateOrderActivity) getActivity()).driverReceiveOrderCancelFirst();
                    }
                }

                @Override
                public void sendMessage() {
                    // Opening the chat clears and hides the badge. mBadgeView is only created for
                    // the order states checked below.
                    if (mBadgeView != null) {
                        mBadgeView.setBadgeCount(0);
                        mBadgeView.setBadgeShown(false);
                    }
                    ARouter.getInstance().navigation(YGSImProvider.class)
                            .startImChatActivity(mYGSOrderDedailModel.getDriver().getIdentifier(),
                                    mYGSOrderDedailModel.getDriver().getName());
                }
            });
            // The unread badge is built and fed only for states 1, 101, 2 and 3. The badge view is
            // created once and reused across refreshes.
            int state = mYGSOrderDedailModel.getOrderStatus();
            // 这些订单状态下显示司机未读消息角标
            if (state == 1 || state == 101 || state == 2 || state == 3) {
                if (mBadgeView == null) {
                    mBadgeView = new BadgeTextView(getContext());
                    mBadgeView.setTargetView(this.functionToolView.getLl_send_message());
                    mBadgeView.setmDefaultRightPadding(YGFScreenUtil.dip2px(getContext(), 10F));
                    mBadgeView.setmDefaultTopPadding(YGFScreenUtil.dip2px(getContext(), 10F));
                    mBadgeView.setBadgeShown(false);
                }

                // Each refresh registers another listener, and stopFragmentView clears them. Zero
                // hides the badge, and counts above 99 show as 99, e.g. 150 unread shows 99.
                YGIMManager.getInstance().addUnReadCounterListener(new YGIMManager.MsgUnReadCountListener() {
                    @Override
                    public void unReadCount(long unReadCount) {
                        if (unReadCount == 0) {
                            mBadgeView.setBadgeShown(false);
                        } else {
                            mBadgeView.setBadgeShown(true);
                            if (unReadCount > 99) {
                                mBadgeView.setBadgeCount(99);
                            } else {
                                mBadgeView.setBadgeCount((int) unReadCount);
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
    }


}
