package com.android.jryghq.basicservice.netapi.order;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCancelResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderConfirmCancelResult;
import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderPayStatusResult;
import com.android.jryghq.basicservice.netapi.order.requestbean.YGSBooKOrderCommitBean;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The order API: details, price estimates, payment, and the booked orders' commit and cancel.
 */
public interface YGSOrderService {

    @GET("/v3/order/detail")
    Observable<YGSOrderDedailResult> getOrderDedail(@Query("order_id") String orderId);

    @GET("/v3/order/book/detail")
    Observable<YGSBookOrderDetailResult> getBookOrderDedail(@Query("order_id") String orderId);

    @FormUrlEncoded
    @POST("/v3/order/estimate-price")
    Observable<YGSEstimatePriceResult> getImmediatelyEstimatePrice(@FieldMap Map<String, Object> params);

    @GET("/v3/order/pay-status")
    Observable<YGSOrderPayStatusResult> getOrderPayStatus(@Query("order_no") String orderNo);

    @FormUrlEncoded
    @POST("/v3/order/pay-prepare")
    Observable<YGSOrderBookConfirmPayResult> getOrderPrePareInfo(@Field("order_id") int orderId,
                                                                 @Field("payment_type") int paymentType);

    @FormUrlEncoded
    @POST("/v3/order/book/car-types")
    Observable<YGSBookOrderCarTypeListResult> getBookOrderCarTypeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/order/book/car-type")
    Observable<YGSBookCarTypeResult> getBookCarType(@Field("car_type_id") int carTypeId,
                                                    @Field("pricemark") String priceMark,
                                                    @Field("service_type") int serviceType);

    @POST("/v3/order/book/commit")
    Observable<YGSOrderBookConfirmPayResult> bookOrderCommit(@Body YGSBooKOrderCommitBean bean);

    @FormUrlEncoded
    @POST("/v3/order/book/cancel")
    Observable<YGSBookOrderCancelResult> cancelBookOrder(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("/v3/order/book/cancel-confirm")
    Observable<YGSBookOrderConfirmCancelResult> confirmCancelBookOrder(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("/v3/order/book/cancel-reason")
    Observable<YGFBaseResult> commitBookOrderCancelReason(@Field("order_id") String orderId,
                                                          @Field("reason_id") String reasonId,
                                                          @Field("reason_other") String reasonOther);
}
