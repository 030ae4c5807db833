package com.android.jryghq.basicservice.netapi.user;

import com.android.jryghq.basicservice.entity.YGSUserInfoResult;
import com.android.jryghq.basicservice.entity.user.YGSCountryAreaCodeResult;
import com.android.jryghq.basicservice.entity.user.YGSCouponListResult;
import com.android.jryghq.basicservice.entity.user.YGSForgotPSWResult;
import com.android.jryghq.basicservice.entity.user.YGSImuserInfoResult;
import com.android.jryghq.basicservice.entity.user.YGSMessageNumResult;
import com.android.jryghq.basicservice.entity.user.YGSUploadPicResult;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginResult;
import com.android.jryghq.basicservice.entity.user.YGSWxPayScoreStatusResult;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * The user API: area codes, codes by SMS, login and register, profile, feedback and the user's
 * ids for push and IM.
 */
public interface YGSLoginRegisterService {

    @GET("/v3/config/area-codes")
    Observable<YGSCountryAreaCodeResult> getCountryAreaCode();

    @FormUrlEncoded
    @POST("/v3/user/verify-code")
    Observable<YGFBaseResult> getVertifyCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/user/login-password")
    Observable<YGSUserLoginResult> requestLoginByPwd(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/user/login-sms")
    Observable<YGSUserLoginResult> loginBySmsCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/user/register")
    Observable<YGSUserLoginResult> register(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/user/reset-password")
    Observable<YGSForgotPSWResult> findPSW(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/user/wechat/bind")
    Observable<YGSUserLoginResult> requestLoginBindWX(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/user/wechat/login")
    Observable<YGSUserLoginResult> getWXFirstLoginParms(@FieldMap Map<String, Object> params);

    @Multipart
    @POST("/v3/user/avatar")
    Observable<YGSUploadPicResult> upLoadUserImage(@Part MultipartBody.Part photoData);

    @FormUrlEncoded
    @POST("/v3/user/feedback")
    Observable<YGFBaseResult> getRequestBackParms(@FieldMap Map<String, Object> params);

    @GET("/v3/message/unread-count")
    Observable<YGSMessageNumResult> getUnReadMessage();

    @FormUrlEncoded
    @POST("/v3/user/profile")
    Observable<YGFBaseResult> changeNameSex(@FieldMap Map<String, Object> params);

    @POST("/v3/user/logout")
    Observable<YGFBaseResult> requestExit();

    @GET("/v3/user/info")
    Observable<YGSUserInfoResult> getUserInfo();

    @FormUrlEncoded
    @POST("/v3/user/push-id")
    Observable<YGFBaseResult> getJpushRefreshTokenParms(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v3/data/collect")
    Observable<YGFBaseResult> getDataCollectionParms(@FieldMap Map<String, Object> params);

    @GET("/v3/im/user-info")
    Observable<YGSImuserInfoResult> getImUserInfo();

    @GET("/v3/user/pay-score/status")
    Observable<YGSWxPayScoreStatusResult> getPayScoreStatus();

    @FormUrlEncoded
    @POST("/v3/coupon/list")
    Observable<YGSCouponListResult> getCouponList(@FieldMap Map<String, Object> params);
}
