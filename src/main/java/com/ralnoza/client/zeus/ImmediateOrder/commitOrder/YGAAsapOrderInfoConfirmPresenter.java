/*
 * Presenter for the immediate-order confirm screen: it loads the user's coupon list, fetches price
 * estimates for every car type between two addresses, and places the order, passing each outcome
 * to the attached view. The coupon and estimate calls carry fixed tags, so onDestory can cancel
 * both while pending. The order call goes through a separate Volley request manager and is not
 * cancelled there. Every callback checks mvpBaseView before use, so a response that arrives with
 * no view attached never touches the UI.
 */
package com.ralnoza.client.zeus.ImmediateOrder.commitOrder;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceResult;
import com.android.jryghq.basicservice.entity.user.YGSCouponListResult;
import com.android.jryghq.basicservice.entity.user.YGSDataCollection;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.basicservice.utils.Utils;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.volley.VolleyError;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.CallDriverBean;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.NetUtils;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.HashMap;
import java.util.List;

public class YGAAsapOrderInfoConfirmPresenter extends YGAAsapOrderInfoConfirmContract.AsapOrderInfoConfirmPresenter {

    /**
     * Shared by the estimate request and onDestory; cancellation only works while both use the
     * same string.
     */
    final  String TAG_GET_ESTIMAE_PRICE="get_estimae_price";
    final  String TAG_COUPON="tag_coupon";
    /**
     * Written only on a successful estimate response, so a failed refresh leaves the previous list
     * in place.
     */
    List<YGSEstimatePriceModel> listData;
    /**
     * Attaches the view at once, so mvpBaseView is already set when any request method runs.
     */
    public  YGAAsapOrderInfoConfirmPresenter(YGAAsapOrderInfoConfirmContract.AsapOrderInfoConfirmView view){
        super.attachView(view);
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void start() {

    }

    @Override
    public void onDestory() {
        // Only the two tagged requests are cancelled here; the order request from callCar has no
        // tag in this class.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG_GET_ESTIMAE_PRICE);
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG_COUPON);
    }

    @Override
    public void getCouponList(String cityId,String token, String userId, String orderId, String showStateId, String couponType) {
        // Loading is shown before the request, and both callbacks dismiss it, on failure as well
        // as success.
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSLoginRegisterServiceIml.getInstance().getCouponList(cityId, token, userId, orderId, showStateId,couponType, new YGFRequestCallBack(TAG_COUPON) {
            /**
             * 网络请求失败
             * @param errorCode 错误码
             * @param errorMsg  错误描述
             */
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    // On failure the view still gets showCouponList, with null, so it must treat
                    // null as "no coupons".
                    mvpBaseView.showCouponList(null);
                }
            }

            /**
             * 网络请求成功回调
             *
             * @param baseResult 返回的实体
             */
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                // The base handler runs first; the cast below assumes this service returns a
                // YGSCouponListResult for this call.
                super.onSuccess(baseResult);
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    YGSCouponListResult couponListResult = (YGSCouponListResult) baseResult;
                    mvpBaseView.showCouponList(couponListResult);
                }
            }
        });
    }

    @Override
    public void getAllCarTypeEstimatePrice(YGSAddress start, YGSAddress end) {
        // The city always comes from the city shown in the global LBS store; coordinates are added
        // only when both addresses are non-null, so with either missing the request carries cityId
        // alone.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityId", YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
        if (start != null && end != null) {
            // Values go in as returned (Object map), unlike callCar, which turns every coordinate
            // into a string.
            params.put("beginLocation", start.getName());
            params.put("beginLongitude", start.getLng());
            params.put("beginLatitude", start.getLat());

            params.put("endLocation", end.getName());
            params.put("endLongitude", end.getLng());
            params.put("endLatitude", end.getLat());
        }

        if (mvpBaseView!= null){
            // The outcome then reaches the view only through showContent or showErrorMsg.
            mvpBaseView.asapLoading ();
        }
        YGSOrderServiceImpl.getInstance().getImmediatelyEstimatePrice(params, new YGFRequestCallBack(TAG_GET_ESTIMAE_PRICE) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                // Success needs code 10000 and non-null data; anything else falls through to
                // showErrorMsg, e.g. code 10000 with null data.
                if (baseResult != null && baseResult.getCode() == 10000) {
                    YGSEstimatePriceResult estimatePriceResult = (YGSEstimatePriceResult) baseResult;
                    if (estimatePriceResult != null && estimatePriceResult.getData() != null) {
                        listData = estimatePriceResult.getData();
                        if (mvpBaseView != null) {
                            mvpBaseView.showContent(listData);
                        }
                        // Returning here skips the shared error path below.
                        return;
                    }
                }
                if (mvpBaseView != null) {
                    mvpBaseView.showErrorMsg();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (mvpBaseView != null) {
                    mvpBaseView.showErrorMsg();
                }
            }
        });
    }

    @Override
    public void callCar(YGSAddress start, YGSAddress end, String type, String predictId, String mobile, String name,String couponCode) {
        // Raw map; cityId and every coordinate are concatenated with "" so they are sent as
        // strings.
        HashMap params = new HashMap<>();
        params.put("cityId", YGAGlobalLbsStore.getInstance().getShowCity().getCityId() + "");
        // TextUtils.isEmpty treats null and "" alike, so with no chosen coupon the couponCode key
        // is absent, not empty.
        if (!TextUtils.isEmpty(couponCode)){
            params.put("couponCode",couponCode);
        }
        if (start != null && end != null) {
            params.put("beginLocation", start.getName());
            params.put("beginLongitude", start.getLng() + "");
            params.put("beginLatitude", start.getLat() + "");
            params.put("endLocation", end.getName());
            params.put("endLongitude", end.getLng() + "");
            params.put("endLatitude", end.getLat() + "");

        }
        // carType and predictId are always put, even when null, unlike the optional passenger
        // fields below.
        params.put("carType",type);
        params.put("predictId", predictId);

        if (!TextUtils.isEmpty(mobile)) {
            params.put("passengerMobile", mobile);
        }

        if (!TextUtils.isEmpty(name)) {
            params.put("passengerName", name);
        }

        // Device and app details are read from the application instance, not from the view.
        params.put("userNetType", NetUtils.getNetwordType(YGFBaseApplication.getInstance()));
        params.put("userAppVersion", Utils.getVersion(YGFBaseApplication.getInstance()));
        params.put("userMobileType", Utils.getSystemModel());
        params.put("userMobileVersion", Utils.getSystemVersion());

        // The user's current position from the LBS store is sent apart from the trip's start
        // address.
        params.put("presentLongitude", YGAGlobalLbsStore.getInstance().getLocCoordinate().getLng() + "");
        params.put("presentLatitude", YGAGlobalLbsStore.getInstance().getLocCoordinate().getLat() + "");
        params.put("agentID", "12");

        // The full URL joins the base and the CALL_DRIVER path; the path is also passed on its own
        // to the request manager.
        String subUrl = "https://api.service.example/v2" + UrlPatten.CALL_DRIVER;
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        JRYGRequestManager.getInstance().requestNetworkOutCode(GlobalVariable.getInstance().getRequestQueue(), YGFBaseApplication.getInstance(), CallDriverBean.class,
                subUrl, UrlPatten.CALL_DRIVER, params, new ResultListener<CallDriverBean>() {
                    @Override
                    public void getData(CallDriverBean obj) {
                        // Loading is hidden before any branch, so every response hides it; a null
                        // response does nothing else, with no toast.
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                        }
                        if (obj != null) {// code=5时，  进入未取消订单页
                            // Code 0 with an order: records collection event 6 for that order id,
                            // then asks the view to open that order.
                            if (obj.code == 0 && obj.data != null && obj.data.getOrder() != null) {

                                int orderId = obj.data.getOrder().getOrder_id();
                                // 数据采集
                                YGSDataCollection.requestDataCollection(6, orderId);
                                //跳转到看单页面
                                if (mvpBaseView != null) {
                                    mvpBaseView.gotoShowFragmentByOrderId(orderId);
                                }
                            } else if (obj.code == 5 && obj.data != null && obj.data.getOrder() != null) {

                                // Code 5 with an order: the view is shown the id of the order
                                // still in progress instead of a new one.
                                int processingOid = obj.data.getOrder().getOrder_id();
                                if (mvpBaseView != null) {
                                    mvpBaseView.showNoFinishOrderTips(processingOid);
                                }

                            } else if (obj.code == 10023) {
                                // Code 10023 starts the WeChat pay-score flow with its business
                                // type and query; without that data nothing happens.
                                if (mvpBaseView != null
                                        && obj.data != null
                                        && obj.getData().getWx_pay_score() != null) {
                                    mvpBaseView.startWXScore(obj.getData().getWx_pay_score().getBusiness_type(), obj.getData().getWx_pay_score().getQuery());
                                }
                            } else {
                                // Every other case, including code 0 or 5 with no order, shows the
                                // server's message as a toast.
                                PromptManager.showToast(YGFBaseApplication.getInstance(), obj.message);
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // A network error hides loading and tells the user the order was not placed.
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                        }
                        PromptManager.showToast(YGFBaseApplication.getInstance(), "网络异常，下单失败，请稍后重试");
                    }
                });
    }
}
