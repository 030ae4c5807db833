package com.android.jryghq.basicservice.netapi.config;

import com.android.jryghq.basicservice.entity.config.YGSAdListResult;
import com.android.jryghq.basicservice.entity.config.YGSCitysResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The configuration API: the city data (sent only when the app's version of it is older) and ads.
 */
public interface YGSConfigService {

    @GET("/v3/config/citys")
    Observable<YGSCitysResult> getCityConfigsData(@Query("version") String version);

    @GET("/v3/config/ads")
    Observable<YGSAdListResult> getAdsList(@Query("city_id") int cityId, @Query("product_type") String productType);
}
