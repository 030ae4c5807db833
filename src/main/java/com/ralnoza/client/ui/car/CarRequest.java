package com.ralnoza.client.ui.car;

import android.app.Activity;
import android.content.Context;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.volley.VolleyError;
import com.ralnoza.client.model.CarOrderCheck;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.zeus.bookOrder.YGABookOrderPayActivity;

/**
 * Fetches an order's check info. If the order is still payable, it opens the pay screen; if it has
 * expired, it shows a toast instead.
 */
public class CarRequest {

    private Context context;
    private OnResponse onResponse;

    public CarRequest(Context context) {
        this.context = context;
    }

    public CarRequest(Activity context) {
        this.context = context;
    }

    public void setOnResponse(OnResponse onResponse) {
        this.onResponse = onResponse;
    }

    //获取订单详情
    public void getCheckOrderInfo(final int orderNo) {
        RequestTag tag = new RequestTag();
        tag.setCls(CarOrderCheck.class);
        tag.setInfo("OrderCheck");
        ApiRequests.CarOrderCheck(tag, orderNo, null, new BaseListener() {
            @Override
            public void onResponse(Object obj, RequestTag tag) {
                super.onResponse(obj, tag);
                CarOrderCheck check = (CarOrderCheck) obj;
                // Only a non-null body with code 200 counts as success. Any other result does
                // nothing, and the listener is not told.
                boolean isOk = check != null && check.getCode() == 200;
                if (isOk) {
                    int expirationDate = check.getData().getOrderModel().getExpirationDate();
                    long currentTime = System.currentTimeMillis();

                    // The listener is notified before the expiry check, so it receives the result
                    // even when the order turns out to be expired.
                    if (onResponse != null) {
                        onResponse.onResponse(obj);
                    }

                    // expirationDate is in seconds, so the millisecond clock is divided by 1000. A
                    // value of 0 skips the expiry check.
                    if (currentTime / 1000 > expirationDate && expirationDate != 0) {
                        ToastUtil.show("超时未支付，您的订单已经自动取消！");
                        return;
                    }
                    // The pay screen is started from the current top activity, not from the
                    // context passed to the constructor.
                    YGABookOrderPayActivity.getYGABookOrderPayActivity(YGFAppManager.getAppManager().getTopActivity(), orderNo);
                }
            }

        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                if (onResponse != null) onResponse.onErrorResponse();
            }
        });
    }

    public interface OnResponse {
        void onResponse(Object object);

        void onErrorResponse();
    }
}
