package com.android.jryghq.basicservice.netapi.lbs;

import com.android.jryghq.basicservice.entity.address.YGSSearchAddressResult;
import com.android.jryghq.basicservice.entity.lbs.YGSAroundCarResult;
import com.android.jryghq.basicservice.entity.lbs.YGSRecommendsResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The location API: address search, the cars around a point and the recommended boarding points.
 */
public interface YGSLbsService {

    @GET("/v3/lbs/search-address")
    Observable<YGSSearchAddressResult> searchAddress(@Query("search_type") int searchType,
                                                     @Query("service_type") int serviceType,
                                                     @Query("city_id") int cityId,
                                                     @Query("lat") String lat,
                                                     @Query("lng") String lng,
                                                     @Query("key_words") String keyWords);

    @GET("/v3/lbs/around-cars")
    Observable<YGSAroundCarResult> getAroundCar(@Query("lat") double lat, @Query("lng") double lng);

    @GET("/v3/lbs/recommend-points")
    Observable<YGSRecommendsResult> getRecommendPointsByLatLng(@Query("lat") double lat, @Query("lng") double lng);
}
