package com.ralnoza.client.zeus.bookOrder.presenter;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.zeus.bookOrder.contract.YGABookOrderPayContract;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;

/**
 * Pays a booked order that is waiting for payment: loads its detail for the pay screen, and after
 * payment opens the order's detail.
 */
public class YGABookOrderPayPresenter extends YGABookOrderPayContract.Presenter<YGABookOrderPayContract.YGABookPayView> {

    private YGSBookOrderDetailData detailData;

    public YGABookOrderPayPresenter(YGABookOrderPayContract.YGABookPayView view) {
        attachView(view);
    }

    @Override
    public void setYGSBookOrderDetailData(YGSBookOrderDetailData data) {
        this.detailData = data;
    }

    @Override
    public YGSBookOrderDetailData getYGSBookOrderDetailData() {
        return detailData;
    }

    /**
     * Loads the unpaid order, then builds its info layout and starts the countdown of the time
     * left to pay.
     */
    @Override
    public void requestOrderDetail(int orderId) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(String.valueOf(orderId),
                new YGFRequestCallBack("bookOrderPay-requestOrderDetail") {
                    @Override
                    public void onSuccess(YGFBaseResult result) {
                        super.onSuccess(result);
                        if (mvpBaseView == null) {
                            return;
                        }
                        mvpBaseView.dismissLoading();
                        YGSBookOrderDetailResult detailResult = (YGSBookOrderDetailResult) result;
                        if (detailResult != null && detailResult.getCode() == 10000 && detailResult.getData() != null
                                && detailResult.getData().getOrder_info() != null) {
                            setYGSBookOrderDetailData(detailResult.getData());
                            mvpBaseView.didCreateOrderInfoLayout();
                            mvpBaseView.startCountDownTimer(detailResult.getData().getOrder_info().getPaySec());
                        } else if (detailResult != null) {
                            mvpBaseView.showToast(detailResult.getCodeMessage());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            mvpBaseView.showToast(msg);
                        }
                    }
                });
    }

    /**
     * After payment: opens the paid order's detail and closes the pay screen.
     */
    @Override
    public void getBookOrderDetail(String orderId) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(orderId,
                new YGFRequestCallBack("bookOrderPay-getBookOrderDetail") {
                    @Override
                    public void onSuccess(YGFBaseResult result) {
                        super.onSuccess(result);
                        if (mvpBaseView == null) {
                            return;
                        }
                        mvpBaseView.dismissLoading();
                        YGSBookOrderDetailResult detailResult = (YGSBookOrderDetailResult) result;
                        if (detailResult != null && detailResult.getCode() == 10000 && detailResult.getData() != null) {
                            YGABookCarOrderDetailActivity.launchBookCarOrderDetailAct(
                                    YGFAppManager.getAppManager().getTopActivity(), detailResult.getData());
                        } else if (detailResult != null) {
                            mvpBaseView.showToast(detailResult.getCodeMessage());
                        }
                        mvpBaseView.closeActivity();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            mvpBaseView.showToast(msg);
                        }
                    }
                });
    }

    @Override
    public void start() {
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }
}
