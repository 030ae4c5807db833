package com.ralnoza.client.ui.instantcar.netapi;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstResult;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderReasonResult;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderSecondResult;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Cancelling an instant order: the first step tells what cancelling would cost, the second
 * cancels; then the reason is asked for.
 */
public interface YGACancelOrderService {

    @FormUrlEncoded
    @POST("/v3/order/cancel/first")
    Observable<YGSCancelOrderFirstResult> firstCancel(@Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("/v3/order/cancel/second")
    Observable<YGSCancelOrderSecondResult> secondCancel(@Field("order_id") int orderId,
                                                        @Field("cancel_type") int cancelType);

    @GET("/v3/order/cancel/reasons")
    Observable<YGSCancelOrderReasonResult> getCancelReason();

    @FormUrlEncoded
    @POST("/v3/order/cancel/reason")
    Observable<YGFBaseResult> commitCancelReason(@Field("reason_id") int reasonId, @Field("reason") String reason,
                                                 @Field("order_id") int orderId);
}
