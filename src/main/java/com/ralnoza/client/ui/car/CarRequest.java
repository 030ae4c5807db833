/*
 * Sends the car-order requests through ApiRequests and hands each parsed answer to one optional
 * OnResponse listener. Every method builds a RequestTag that names the model class the answer is
 * parsed into, plus a label, and passes it with the listeners to ApiRequests. The two quote
 * requests only forward results. The order-check and order-detail calls also act on a code 200
 * answer by opening the pay, check or route screen. The listener field is read when each answer
 * arrives, so setOnResponse also takes effect for requests already sent.
 */
package com.ralnoza.client.ui.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.volley.VolleyError;
import com.ralnoza.client.model.CarOrderCheck;
import com.ralnoza.client.model.CarOrderDetail;
import com.ralnoza.client.model.PickupCarPrice;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.model.WholeDayCarPrice;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.scheduling.car.CarRouteActivity;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.zeus.bookOrder.YGABookOrderPayActivity;

public class CarRequest {

    /**
     * Used to build intents and to start the check and route screens; the pay screen instead opens
     * on the app manager's top activity.
     */
    private Context context;
    /**
     * Optional: every callback checks it for null, so requests still work without a listener.
     */
    private OnResponse onResponse;

    public CarRequest(Context context) {
        this.context = context;
    }

    /**
     * An Activity is also a Context, so this overload is chosen for Activity arguments; it stores
     * the same field.
     */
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
                // A null answer or any code other than 200 ends here, with no listener call and no
                // screen opened.
                boolean isOk = check != null && check.getCode() == 200;
                if (isOk) {
                    // The expiry is in whole seconds, so it is compared below with the current
                    // time divided by 1000.
                    int expirationDate = check.getData().getOrderModel().getExpirationDate();
                    long currentTime = System.currentTimeMillis();

                    // The listener is told before the expiry test, so it gets the check even when
                    // the order has already expired.
                    if (onResponse != null) {
                        onResponse.onResponse(obj);
                    }

                    // Zero means no expiry is set. Example: an expiry of 1000 and a clock of
                    // 1,001,500 ms give 1001 > 1000, so the toast shows and the pay screen is not
                    // opened.
                    if (currentTime / 1000 > expirationDate && expirationDate != 0) {
                        ToastUtil.show("超时未支付，您的订单已经自动取消！");
                        return;
                    }
                    // Opened on the app manager's top activity rather than on the stored context.
                    YGABookOrderPayActivity.getYGABookOrderPayActivity(YGFAppManager.getAppManager().getTopActivity(), orderNo);
                }
            }

        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                // Only network or parse failures reach here, and the listener gets no error
                // details.
                if (onResponse != null) onResponse.onErrorResponse();
            }
        });
    }

    /**
     * 接送机、接送站的车型报价: the listener gets the PickupCarPrice (or null), or its error.
     */
    public void pickupRequest(RequestCarListBean bean) {
        RequestTag tag = new RequestTag();
        tag.setCls(PickupCarPrice.class);
        tag.setInfo("PickupCarPrice");
        ApiRequests.getPickupCarpriceList(tag, bean.getUserType(), bean.getPatternType(), bean.getCityId(),
                bean.getVehicleTypeList(), bean.getDuseLocationDetailAddress(), bean.getDuseDetailAdress(),
                bean.getDuseLocationLongitude(), bean.getDuseLocationLatitude(), bean.getAuseLocationDetailAddress(),
                bean.getAuseDetailAddress(), bean.getAuseLocationLongitude(), bean.getAuseLocationLatitude(),
                bean.getUseTime(), responseListener(), errorListener());
    }

    /**
     * 包车（全日、半日）的车型报价: the listener gets the WholeDayCarPrice (or null), or its error.
     */
    public void oneDayTourRequest(RequestCarListBean bean) {
        RequestTag tag = new RequestTag();
        tag.setCls(WholeDayCarPrice.class);
        tag.setInfo("WholeDayCarPrice");
        // The cross-city flag goes to the API as 1 or 0.
        ApiRequests.getOneDayTourCarpriceList(tag, bean.getUserType(), bean.getCityId(), bean.getArriveCityId(),
                bean.getVehicleTypeList(), bean.getDuseLocationDetailAddress(), bean.getDuseDetailAdress(),
                bean.getDuseLocationLongitude(), bean.getDuseLocationLatitude(), bean.getAuseLocationDetailAddress(),
                bean.getAuseDetailAddress(), bean.getAuseLocationLongitude(), bean.getAuseLocationLatitude(),
                bean.getUseTime(), bean.getUseTimeList(), bean.getIsCrossCity() ? 1 : 0,
                responseListener(), errorListener());
    }

    /**
     * 获取订单确认信息: on code 200 the listener is told and the order's check screen opens with the
     * search that made the order, so that cancelling it goes back to the car choice; any other
     * answer reaches the listener as an error.
     */
    public void getCheckOrderInfo1(int orderNo, final boolean isPickup, final RequestCarListBean requestCarParams) {
        RequestTag tag = new RequestTag();
        tag.setCls(CarOrderCheck.class);
        tag.setInfo("OrderCheck");
        ApiRequests.CarOrderCheck(tag, orderNo, null, new BaseListener() {
            @Override
            public void onResponse(Object obj, RequestTag tag) {
                super.onResponse(obj, tag);
                CarOrderCheck check = (CarOrderCheck) obj;
                if (check != null && check.getCode() == 200) {
                    if (onResponse != null) {
                        onResponse.onResponse(obj);
                    }
                    // NEW_TASK is always set here, which lets the stored context be a non-Activity
                    // one.
                    Intent intent = new Intent(context, CarOrderCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("order_check", check.getData());
                    intent.putExtra("isPickup", isPickup);
                    // Carries the search that produced the order into the check screen.
                    intent.putExtra("requestCar_params", requestCarParams);
                    context.startActivity(intent);
                } else if (onResponse != null) {
                    onResponse.onErrorResponse();
                }
            }
        }, errorListener());
    }

    //订单详情：成功（code 200）后打开行程详情页
    public void getOrderDetail(int orderId) {
        RequestTag tag = new RequestTag();
        tag.setCls(CarOrderDetail.class);
        tag.setInfo("OrderDetail");
        ApiRequests.getCarOrderDetail(tag, orderId, new BaseListener() {
            @Override
            public void onResponse(Object obj, RequestTag tag) {
                super.onResponse(obj, tag);
                CarOrderDetail detail = (CarOrderDetail) obj;
                // The listener receives every answer, including null and non-200 ones, before the
                // code test.
                if (onResponse != null) {
                    onResponse.onResponse(obj);
                }
                if (detail != null && detail.getCode() == 200) {
                    Intent intent = new Intent(context, CarRouteActivity.class);
                    intent.putExtra("order_detail", detail.getData());
                    // Android needs NEW_TASK to start an activity from a context that is not an
                    // Activity, so the flag is added only in that case.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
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

    /**
     * Builds a new listener for each call that forwards the parsed object unchanged and with no
     * code check, so callers must test the code themselves.
     */
    private BaseListener responseListener() {
        return new BaseListener() {
            @Override
            public void onResponse(Object obj, RequestTag tag) {
                super.onResponse(obj, tag);
                if (onResponse != null) {
                    onResponse.onResponse(obj);
                }
            }
        };
    }

    /**
     * Shared by the quote and order-check requests; it forwards a failure as a bare
     * onErrorResponse.
     */
    private BaseErrorListener errorListener() {
        return new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                if (onResponse != null) onResponse.onErrorResponse();
            }
        };
    }

    /**
     * Callback for every request in this class; callers cast the object to the model their request
     * asked for.
     */
    public interface OnResponse {
        void onResponse(Object object);

        void onErrorResponse();
    }
}
