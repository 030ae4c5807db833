package com.ralnoza.client.zeus.home;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.ralnoza.client.model.RequestCarListBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 首页的接口：未完成的订单，预约用车的车型列表
 */
public interface YGAHomeService {

    /**
     * data is the user's unfinished instant order, or null when there is none.
     */
    @GET("/v3/order/unfinished")
    Observable<YGSOrderDedailResult> getUnfinishedOrder();

    @POST("/v3/order/book/car-types")
    Observable<YGSBookOrderCarTypeListResult> getBookOrderCarTypeList(@Body RequestCarListBean requestCarListBean);
}
