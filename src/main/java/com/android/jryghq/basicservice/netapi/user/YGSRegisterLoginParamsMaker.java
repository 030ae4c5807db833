package com.android.jryghq.basicservice.netapi.user;

import java.util.HashMap;

/**
 * The form fields of the user API's requests.
 */
public class YGSRegisterLoginParamsMaker {

    public static HashMap<String, Object> getVertifyCodeParms(String mobile, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        return params;
    }

    public static HashMap<String, Object> getLoginByPasswordParms(String mobile, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        return params;
    }

    public static HashMap<String, Object> getLoginBySmsCodeParms(String mobile, String smsCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        return params;
    }

    public static HashMap<String, Object> getRegisterParms(String mobile, String smsCode, String areaCode,
                                                           String password, String wxId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        params.put("area_code", areaCode);
        params.put("password", password);
        params.put("wx_id", wxId);
        return params;
    }

    public static HashMap<String, Object> getForgotPSWParms(String mobile, String smsCode, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        params.put("password", password);
        return params;
    }

    public static HashMap<String, Object> getLoginBindWXParms(String mobile, String password, String wxId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("wx_id", wxId);
        return params;
    }

    /**
     * The feedback: its type, its text and the mobile to answer to.
     */
    public static HashMap<String, Object> getRequestBackParms(String type, String content, String mobile) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        params.put("mobile", mobile);
        return params;
    }

    public static HashMap<String, Object> getwxFirstLoginParms(String wxId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("wx_id", wxId);
        return params;
    }

    public static HashMap<String, Object> getChangeNameSexParms(String name, String gender) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("gender", gender);
        return params;
    }

    public static HashMap<String, Object> getJpushRefreshTokenParms(String registrationId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("registration_id", registrationId);
        return params;
    }

    public static HashMap<String, Object> getDataCollectionParms(int dataType, int optType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data_type", dataType);
        params.put("opt_type", optType);
        return params;
    }

    public static HashMap<String, Object> getCouponListParms(String cityId, String token, String userId,
                                                             String orderId, String showStateId, String couponType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", cityId);
        params.put("token", token);
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("show_state_id", showStateId);
        params.put("coupon_type", couponType);
        return params;
    }
}
