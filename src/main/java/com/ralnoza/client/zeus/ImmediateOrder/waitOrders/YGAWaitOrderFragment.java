package com.ralnoza.client.zeus.ImmediateOrder.waitOrders;

import android.app.Activity;
import android.view.View;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.ralnoza.client.R;
import com.ralnoza.client.util.DateUtils;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;
import com.ralnoza.client.zeus.ImmediateOrder.util.YGAImmediateOrderListener;

public class YGAWaitOrderFragment extends YGABaseOrderFragment<YGAWaitOrderPresenter> implements YGAWaitOrderContract.WaitOrderView {

    YGSOrderDedailModel mYGSOrderDedailModel;
    long timerCouting = 0;
    int orderId = 0;
    private YGAImmediateOrderListener mYGAImmediateOrderListener;

    @Override
    protected YGAWaitOrderPresenter getImpPresenter() {

        return new YGAWaitOrderPresenter(this);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initAction() {

    }

    /**
     * The host activity must implement YGAImmediateOrderListener, or attaching fails with
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mYGAImmediateOrderListener = (YGAImmediateOrderListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that dialog callbacks arriving after detach do nothing.
        mYGAImmediateOrderListener = null;
    }

    @Override
    protected void initData() {
        // The countdown starts after the panel is shown and resumes from the elapsed time set in
        // setYGSOrderDedailModel.
        showFragment();
        if (mBasePresenter != null) {
            mBasePresenter.startTimer();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_third;
    }

    @Override
    public void showFragment() {
        clearStartMarkerWindow();
        setTitleNameAndIsRightTextVisible("等待应答", true);
        showBackView(false);
        showStartMarkAndEndMark();
        // 打框起点到终点
        setRoutAndAnimation();

    }

    @Override
    public void stopFragmentView() {
        super.stopFragmentView();
        if (mBasePresenter != null) {
            mBasePresenter.stopTimer();
        }
        clearMapStopAnimation();
        clearStartMarkerWindow();

    }

    @Override
    public void setTimerCouting(long timerCouting) {
        this.timerCouting = timerCouting;

    }

    @Override
    public long getTimerCouting() {
        return timerCouting;
    }


    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel mYGSOrderDedailModel) {
        this.mYGSOrderDedailModel = mYGSOrderDedailModel;
        if (mYGSOrderDedailModel != null) {
            orderId = mYGSOrderDedailModel.getOrderId();
            // The elapsed time since the last call is capped at 90000, so the presenter's timer
            // length of 90000 minus this value is never negative. For example, 30000 elapsed
            // leaves a 60000 ms countdown.
            long lastCallTime = DateUtils.diffValue(mYGSOrderDedailModel.getLastCallTime());
            if (lastCallTime >= 90000) {
                timerCouting = 90000;
            } else {
                timerCouting = lastCallTime;
            }
        }
    }

    @Override
    public void showPickUpOrderTime(String time) {
        // Skips updates once the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {

            showTvTime(time);
        }
    }

    @Override
    public int getOrderId() {
        return orderId;
    }

    @Override
    public void callDriverTimeOutShowDialog() {
        // The timeout dialog appears only while attached and not hidden. "Cancel" goes through the
        // activity listener and "call again" goes through the presenter.
        if (mYGAImmediateOrderListener != null && !this.isHidden()) {
            mYGAImmediateOrderListener.showSelectDialog(getResources().getString(R.string.no_receive), "取消叫车", new YGFOnDialogClickListener() {
                @Override
                public void onDialogButtonClicked(YGFSelectDialog dialog) {

                    if (mYGAImmediateOrderListener != null) {
                        mYGAImmediateOrderListener.timeoutCancelFirst();
                    }

                }
            }, "再次呼叫", new YGFOnDialogClickListener() {
                @Override
                public void onDialogButtonClicked(YGFSelectDialog dialog) {

                    if (mBasePresenter != null) {
                        mBasePresenter.againCallCar();

                    }

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer together with the view, so ticks stop reaching it.
        if (mBasePresenter != null) {
            mBasePresenter.stopTimer();
        }
        clearMapStopAnimation();
        clearStartMarkerWindow();

    }


}
