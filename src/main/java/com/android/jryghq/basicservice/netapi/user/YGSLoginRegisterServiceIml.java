/*
 * Wraps login, registration, account and user-data endpoints of YGSLoginRegisterService in
 * one-call methods on a lazily created singleton. Every method follows the same path: it obtains a
 * service proxy from YGFServiceGenerator and, when the endpoint takes input, builds a parameter
 * map or multipart part. It then hands the resulting call and the caller's YGFRequestCallBack to
 * the shared YGFServiceExecutor. Every method returns void, so results reach the caller only
 * through the callback. Besides the singleton reference the class keeps no state, so its methods
 * may be called in any order.
 */
package com.android.jryghq.basicservice.netapi.user;

import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.service.YGFServiceExecutor;
import com.android.jryghq.framework.network.service.YGFServiceGenerator;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class YGSLoginRegisterServiceIml {

    public static final int NO_REGISTER = 10008;

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static YGSLoginRegisterServiceIml instance;

    private YGSLoginRegisterServiceIml() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one.
     */
    public static YGSLoginRegisterServiceIml getInstance() {
        if (instance == null) {
            synchronized (YGSLoginRegisterServiceIml.class) {
                if (instance == null) {
                    instance = new YGSLoginRegisterServiceIml();
                }
            }
        }
        return instance;
    }

    /**
     * 获取区号列表
     *
     * @param requestCallBack
     */
    public void getAreaCodeData(YGFRequestCallBack requestCallBack) {
        // Takes no parameters, so the service call is built with no map; the area-code list
        // reaches the caller through requestCallBack.
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        YGFServiceExecutor.getInstance().execute(myInfoService.getCountryAreaCode(), requestCallBack);
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param type
     * @param requestCallBack
     */
    public void getVertifyCode(String phone, int type, YGFRequestCallBack requestCallBack) {

        // A proxy is requested on every call rather than kept in a field, so each method stands
        // alone and needs no setup beyond getInstance.
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);

        // phone and type pass unchanged to the params maker, which chooses the map keys; this
        // method does not check the type code.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getVertifyCodeParms(phone, type);

        // execute receives both the call and the callback; the response or failure is reported
        // through requestCallBack rather than returned.
        YGFServiceExecutor.getInstance().execute(myInfoService.getVertifyCode(params), requestCallBack);
    }




    /**
     * 密码登录
     *
     * @param requestCallBack
     */
    public void requestLoginByPwd(String phone, String password, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // Phone and password go into the map exactly as given; this method does no trimming or
        // validation.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getLoginByPasswordParms(phone, password);
        YGFServiceExecutor.getInstance().execute(myInfoService.requestLoginByPwd(params), requestCallBack);
    }


    /**
     * 验证码登录
     *
     * @param requestCallBack
     */
    public void loginBySmsCode(@NotNull String phone, @NotNull String smsCode,YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // Unlike the password login, phone and smsCode are annotated @NotNull as a contract, but
        // the values still pass through unchanged.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getLoginBySmsCodeParms(phone, smsCode);
        YGFServiceExecutor.getInstance().execute(myInfoService.loginBySmsCode(params), requestCallBack);
    }

    /**
     * 注册
     *
     * @param phone
     * @param smsCode
     * @param password
     * @param name
     * @param gender
     * @param requestCallBack
     */
    public void register(String phone, String smsCode, String password, String name, String gender, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // All five registration fields travel in one map, so the keys and any formatting of gender
        // are decided by the params maker, not here.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getRegisterParms(phone, smsCode, password, name, gender);
        YGFServiceExecutor.getInstance().execute(myInfoService.register(params), requestCallBack);
    }

    /**
     * 忘记密码
     *
     * @param phone
     * @param code
     * @param password
     * @param requestCallBack
     */
    public void findPSW(String phone, String code, String password, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // code is the verification code sent together with the phone and the new password.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getForgotPSWParms(phone, code, password);
        YGFServiceExecutor.getInstance().execute(myInfoService.findPSW(params), requestCallBack);

    }

    /**
     * 微信绑定链接手机号
     *
     * @param phone
     * @param smsCode
     * @param wxId
     * @param requestCallBack
     */
    public void loginBindWeiXin(String phone, String smsCode, String wxId, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // Phone, SMS code and WeChat id are sent together in one map to requestLoginBindWX, tying
        // that id to the phone number.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getLoginBindWXParms(phone, smsCode, wxId);
        YGFServiceExecutor.getInstance().execute(myInfoService.requestLoginBindWX(params), requestCallBack);
    }

    /**
     * 上传用户图像，文件以 photoData 字段提交
     *
     * @param image
     * @param requestCallBack
     */
    public void upLoadUserImage(@NotNull File image, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);

        // OkHttp reads the file when the body is written, not here, so the file must still exist
        // and be readable until the upload is sent.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), image);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("photoData", image.getName(), requestFile);
        // The request carries one multipart part named photoData with the local file name, instead
        // of a parameter map.
        YGFServiceExecutor.getInstance().execute(myInfoService.upLoadUserImage(body), requestCallBack);
    }

    /**
     * 充值账户
     *
     * @param phone
     * @param smsCode
     * @param password
     * @param requestCallBack
     */
    public void requestBack(String phone, String smsCode, String password, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // Phone, SMS code and password are built by getRequestBackParms and sent through the
        // service method of the same name.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getRequestBackParms(phone, smsCode, password);
        YGFServiceExecutor.getInstance().execute(myInfoService.getRequestBackParms(params), requestCallBack);
    }

    /**
     * 微信登录
     *
     * @param wxId            微信id
     * @param requestCallBack 回调
     */
    public void wxFirstLogin(String wxId, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // Only the WeChat id is placed in the map; no phone number or code is sent for this login.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getwxFirstLoginParms(wxId);

        YGFServiceExecutor.getInstance().execute(myInfoService.getWXFirstLoginParms(params), requestCallBack);
    }


    /**
     * 获取未读消息
     */
    public void getUnReadMessage(YGFRequestCallBack callBack){
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // No parameters are sent; the unread-message result arrives through callBack.
        YGFServiceExecutor.getInstance().execute(myInfoService.getUnReadMessage(), callBack);
    }


    /**
     * 修改名字和性别
     *
     * @param userName        名字
     * @param gender          性别
     * @param requestCallBack 回调
     */
    public void changeNameSex(String userName, String gender, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // Name and gender always travel together, so changing one still sends both values as
        // passed.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getChangeNameSexParms(userName, gender);
        YGFServiceExecutor.getInstance().execute(myInfoService.changeNameSex(params), requestCallBack);
    }



    /**
     * 退出登录
     *
     * @param requestCallBack
     */
    public void requestExit(YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // The logout call sends no parameters, and this method changes no local state; it only
        // issues the request.
        YGFServiceExecutor.getInstance().execute(myInfoService.requestExit(), requestCallBack);
    }

    /**
     * 获取用户信息
     *
     * @param requestCallBack
     */
    public void getUserInfo(YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        YGFServiceExecutor.getInstance().execute(myInfoService.getUserInfo(), requestCallBack);
    }


    /**
     * 上传jpush registerId
     *
     * @param refreshToken    jpush注册id
     * @param requestCallBack
     */
    public void refreshJpushRegisterId(String refreshToken, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // The JPush registration id arrives as refreshToken and is put into the map by the params
        // maker.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getJpushRefreshTokenParms(refreshToken);
        YGFServiceExecutor.getInstance().execute(myInfoService.getJpushRefreshTokenParms(params), requestCallBack);
    }


    /**
     * 数据采集
     *
     * @param dataType        数据类型
     * @param optType         操作类型
     * @param requestCallBack 回调
     */
    public void dataCollection(int dataType, int optType, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // dataType and optType are int codes passed through unchanged; this method defines no set
        // of valid values.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getDataCollectionParms(dataType, optType);
        YGFServiceExecutor.getInstance().execute(myInfoService.getDataCollectionParms(params), requestCallBack);
    }


    /**
     * 获取IM用户信息
     *
     * @param requestCallBack
     */
    public void getImUserInfo(YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        YGFServiceExecutor.getInstance().execute(myInfoService.getImUserInfo(), requestCallBack);
    }

    /**
     * 查询微信支付分开通状态
     *
     * @param requestCallBack 回调
     */
    public void getPayScoreStatus(YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        YGFServiceExecutor.getInstance().execute(myInfoService.getPayScoreStatus(), requestCallBack);
    }

    /**
     * 获取可用优惠券列表
     */
    public void getCouponList(String cityId, String token, String userId, String orderId, String showStateId,
                              String couponType, YGFRequestCallBack requestCallBack) {
        YGSLoginRegisterService myInfoService = YGFServiceGenerator.createService(YGSLoginRegisterService.class);
        // Unlike the other methods, token and userId come from the caller and are sent in the map
        // with the city, order, show-state and coupon-type ids.
        HashMap<String, Object> params = YGSRegisterLoginParamsMaker.getCouponListParms(cityId, token, userId, orderId, showStateId, couponType);
        YGFServiceExecutor.getInstance().execute(myInfoService.getCouponList(params), requestCallBack);
    }

}
