/*
 * Drives the booked-car order detail screen: it fetches the order detail from the order service,
 * hands it to the view, and picks which layouts to show from the order status. Sub-views that
 * register as observers get each fresh detail after the main layouts have been toggled. A local
 * broadcast receiver is registered in start and unregistered in presenterDestory. It reloads the
 * detail when a driver push for the shown order arrives while the detail activity is in the
 * foreground. Resume reloads as well, so every refresh follows the same path: getOrderDetail, then
 * setOrderInfoChanged, then notifyObservers.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.utils.YGFAppUtils;
import com.ralnoza.client.model.BaseBeanMainPush;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAIBookOrderInfoObserver;

import java.util.Vector;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class YGABookCarOrderDetailPresenter extends YGABookCarOrderDetailContract.BookCarOrderDetailPresenter {
    /**
     * Holds registered sub-view observers. Add, delete and clear are synchronized on the
     * presenter, and notifyObservers iterates a snapshot taken under the same lock.
     */
    Vector<YGAIBookOrderInfoObserver> orderInfoObserver = new Vector<>();
    /**
     * Set by start and unregistered in presenterDestory.
     */
    private OrderStatusChangedReceiver receiver;


    public YGABookCarOrderDetailPresenter(YGABookCarOrderDetailContract.BookCarOrderDetailView bookCarOrderDetailView) {
        attachView(bookCarOrderDetailView);
    }

    @Override
    public void start() {
        receiver = new OrderStatusChangedReceiver();
        // Registers through LocalBroadcastManager on the application context, so only in-process
        // broadcasts with this action reach the receiver.
        LocalBroadcastManager.getInstance(YGAApplication.getAppInstance()).registerReceiver(receiver, new IntentFilter("com.ralnoza.socket.instance.Push"));
    }

    @Override
    public void presenterStart() {
        start();
    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterResume() {
        // Reloads only when the view already holds detail data with a non-empty order id;
        // otherwise resume does nothing.
        if (mvpBaseView != null && mvpBaseView.getData() != null && mvpBaseView.getData().getOrder_info() != null && !TextUtils.isEmpty(mvpBaseView.getData().getOrder_info().getOrder_id())) {
            // A null callback means the result goes only to the view and the observers.
            getOrderDetail(mvpBaseView.getData().getOrder_info().getOrder_id(), null);
        }
    }

    @Override
    public void presenterDestory() {
        super.presenterDestory();
        // Observers are cleared before the receiver is unregistered, so a late push cannot reach
        // sub-views through a reload.
        deleteObservers();
        LocalBroadcastManager.getInstance(YGAApplication.getAppInstance()).unregisterReceiver(receiver);

    }


    @Override
    public synchronized void addObserver(@Nullable YGAIBookOrderInfoObserver observer) {
        if (observer == null) {
            return;
        }
        // The contains check keeps duplicates out, so each observer gets one update per refresh.
        if (!orderInfoObserver.contains(observer)) {
            orderInfoObserver.addElement(observer);
        }
    }

    @Override
    public synchronized void deleteObserver(@Nullable YGAIBookOrderInfoObserver observer) {
        if (observer == null) {
            return;
        }
        if (orderInfoObserver.contains(observer)) {
            orderInfoObserver.removeElement(observer);
        }
    }

    @Override
    public void notifyObservers(YGSBookOrderDetailData data) {
        Object[] arrLocal;
        // 获取观察者 防止多线程操作
        synchronized (this) {
            // Copying to an array under the lock lets observers add or remove themselves inside
            // update without disturbing this loop.
            arrLocal = orderInfoObserver.toArray();
        }
        // Walks from the last to the first element, so the most recently added observer is
        // notified first.
        for (int i = arrLocal.length - 1; i >= 0; i--) {
            ((YGAIBookOrderInfoObserver) arrLocal[i]).update(data);
        }
    }

    @Override
    public synchronized void deleteObservers() {
        orderInfoObserver.removeAllElements();
    }

    @Override
    void getOrderDetail(String order_id, @Nullable final YGABookCarOrderDetailContract.OrderDetailCallBack mOrderDetailCallBack) {
        // Every outcome below (success, error code, null result, failure) ends with
        // dismissLoading.
        mvpBaseView.showLoading();
        // The concatenation turns a null id into the text "null" rather than passing null.
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(order_id + "", new YGFRequestCallBack("getOrderDetail") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (baseResult != null) {
                    YGSBookOrderDetailResult result = (YGSBookOrderDetailResult) baseResult;
                    // Only code 10000 with non-null data counts as success; any other code shows
                    // the server's message.
                    if (result.getCode() == 10000 && result.getData() != null) {
                        // The view stores the data first, then the layouts and observers react,
                        // then the optional caller callback runs.
                        mvpBaseView.setOrderDetailData(result.getData());
                        setOrderInfoChanged(result.getData());
                        if (mOrderDetailCallBack != null) {
                            mOrderDetailCallBack.onCallBack(result.getData());
                        }

                    } else {
                        mvpBaseView.showToast(result.getCodeMessage());
                    }
                }
                mvpBaseView.dismissLoading();

            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                // Network failure shows a fixed message and discards the server's error details.
                mvpBaseView.showToast("请求异常");
                mvpBaseView.dismissLoading();

            }
        });
    }

    /**
     * 监听观察者状态
     * 反馈给 页面
     */
    @Override
    public void setOrderInfoChanged(@NotNull YGSBookOrderDetailData data) {
        // Guards against null even though the parameter is annotated NotNull.
        if (data == null || data.getOrder_info() == null) {
            return;
        }
        // Example trace: status 1 shows the pay-success layout, hides the cancel info, and enables
        // the cancel button and car notice. Status -1 shows the cancel info and hides both. Status
        // 5 shows neither info layout, disables the cancel button and keeps the car notice.
        int orderStatus = data.getOrder_info().getOrder_status();
        //已取消或者已支付
        if (orderStatus == 1) {
            // 已支付
            mvpBaseView.didCreatePaySucessLayout();
            // The create call comes before the enable call in each branch, so a layout exists
            // before it is toggled.
            mvpBaseView.paySucessLayoutEnable(true);

            mvpBaseView.cancelInfoLayoutEnable(false);
        } else if (orderStatus == -1) {
            // 已取消
            mvpBaseView.didCreateCancelInfoLayout();
            mvpBaseView.cancelInfoLayoutEnable(true);

            mvpBaseView.paySucessLayoutEnable(false);
        } else {

            mvpBaseView.cancelInfoLayoutEnable(false);

            mvpBaseView.paySucessLayoutEnable(false);

        }

        //司机信息
        if (data.getDriver_car_info() == null || TextUtils.isEmpty(data.getDriver_car_info().getCar_number())) {
            //没有司机信息
            mvpBaseView.driverInfoLayoutEnable(false);
        } else {
            // The driver layout appears only when a car number is present; driver info without a
            // plate stays hidden.
            mvpBaseView.didCreateDriverInfoLayout();
            mvpBaseView.driverInfoLayoutEnable(true);
        }
        //详情信息
        mvpBaseView.didCreateOrderInfoLayout();
        mvpBaseView.orderInfoLayoutEnable(true);

        // Observers run after the status and info layouts are set, but before the cancel button,
        // tips and car notice are updated.
        notifyObservers(data);

        //取消按钮
        if (orderStatus == 1 || orderStatus == 2 || orderStatus == 3 || orderStatus == 4) {
            mvpBaseView.cancelBtnOrderLayoutEnable(true);
        } else {
            mvpBaseView.cancelBtnOrderLayoutEnable(false);
        }

        //温馨提示
        mvpBaseView.fillTipsContent(data.getOrder_info().getOrder_notice_info());

        //叫车须知
        if (orderStatus == 1 || orderStatus == 2 || orderStatus == 3 || orderStatus == 4 || orderStatus == 5) {
            mvpBaseView.byCarNotifyLayoutEnable(true);
        } else {
            mvpBaseView.byCarNotifyLayoutEnable(false);
        }

    }


    /**
     * Listens for the socket push action and reloads the detail for driver events on the shown
     * order.
     */
    class OrderStatusChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralnoza.socket.instance.Push".equals(intent.getAction())) {
                // Pushes are dropped unless the detail activity is the foreground screen.
                boolean isForeground = YGFAppUtils.isForeground(context, YGABookCarOrderDetailActivity.class.getName());

                if (!isForeground) {
                    return;
                }
                String broadcastType = intent.getStringExtra("broadcastType");
                String mainPushJsonData = intent.getStringExtra("mainPushJsonData");
                // Both the type and the JSON payload must be present.
                if (TextUtils.isEmpty(broadcastType) || TextUtils.isEmpty(mainPushJsonData)) {
                    return;
                }
                try {
                    // Malformed JSON or a null parse result throws, and the catch below swallows
                    // it.
                    BaseBeanMainPush mainPush = JSON.parseObject(mainPushJsonData, BaseBeanMainPush.class);
                    if (mainPush.getData() == null) {
                        return;
                    }
                    switch (broadcastType) {
                        case "driver_accept_order"://订单 被司机接单
                        case "driver_arriving_order"://订单 司机 正在赶来
                        case "driver_arrived_order"://订单 司机 到达
                        case "driver_receive_user"://订单 司机 接到乘客
                        case "driver_confirm_order"://订单 司机 完成订单
                        case "driver_cancel_order"://订单 司机 取消订单
                            // Each listed driver event reloads the full detail when the pushed
                            // order id matches the shown order. All other broadcast types are ignored.
                            String shownOrderId = (mvpBaseView != null && mvpBaseView.getData() != null && mvpBaseView.getData().getOrder_info() != null) ? mvpBaseView.getData().getOrder_info().getOrder_id() : null;
                            if (!TextUtils.isEmpty(shownOrderId) && TextUtils.equals(shownOrderId, mainPush.getData().orderId)) {
                                getOrderDetail(mainPush.getData().orderId, null);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any parse or processing error is ignored, and no reload happens.
                    return;
                }

                return;
            }

        }
    }

}
