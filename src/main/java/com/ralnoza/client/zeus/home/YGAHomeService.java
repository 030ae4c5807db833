package com.ralnoza.client.zeus.home;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 首页的接口：未完成的订单
 */
public interface YGAHomeService {

    /**
     * data is the user's unfinished instant order, or null when there is none.
     */
    @GET("/v3/order/unfinished")
    Observable<YGSOrderDedailResult> getUnfinishedOrder();
}
