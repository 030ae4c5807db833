/*
 * Presenter for the instant-ride confirm screen: it fetches estimated prices for every car type
 * between two addresses and places a ride order, reporting each result to the attached view. Both
 * requests start from the displayed city and, only when both addresses are given, add their names
 * and coordinates. The estimate goes through the order service with a tag that onDestory cancels.
 * The order goes through the Volley-based request manager on the app-wide queue. Every view call
 * first checks mvpBaseView for null, and the lifecycle hooks do nothing.
 */
package com.ralnoza.client.ui.instantcar.fragment.presenter;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceResult;
import com.android.jryghq.basicservice.entity.user.YGSDataCollection;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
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
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapOrderInfoConfirmContract;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.NetUtils;
import com.ralnoza.client.zeus.home.bizcontent.address.YGAAddress;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.HashMap;
import java.util.List;

public class YGAAsapOrderInfoConfirmPresenter extends YGAAsapOrderInfoConfirmContract.AsapOrderInfoConfirmPresenter {
    /**
     * Tag given to the estimate callback; onDestory cancels by this same value, so the two must
     * stay equal.
     */
    final String TAG_GET_ESTIMAE_PRICE = "get_estimae_price";
    /**
     * Replaced by each successful estimate response before it is passed to showContent.
     */
    List<YGSEstimatePriceModel> listData;

    /**
     * The view is attached at construction, so mvpBaseView is set before any request is made.
     */
    public YGAAsapOrderInfoConfirmPresenter(YGAAsapOrderInfoConfirmContract.AsapOrderInfoConfirmView mYGAQueryOrderView) {
        super();
        attachView(mYGAQueryOrderView);

    }

    @Override
    public void onDestory() {
        // Cancels only requests carrying the estimate tag; the order request from callCar uses
        // another manager and is not cancelled here.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG_GET_ESTIMAE_PRICE);
    }

    public void start() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void getAllCarTypeEstimatePrice(YGAAddress startAddress, YGAAddress endAddress) {
        // Values go in as their own types here, while callCar converts each one to a String for
        // its request manager.
        HashMap<String, Object> params = new HashMap<>();
        // getShowCity() is dereferenced without a check, so a null city throws before any request
        // is sent.
        params.put("cityId", YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
        // If either address is null, all six location keys are left out and only cityId is sent.
        if (startAddress != null && endAddress != null) {
            params.put("beginLocation", startAddress.getName());
            params.put("beginLongitude", startAddress.getLng());
            params.put("beginLatitude", startAddress.getLat());
            params.put("endLocation", endAddress.getName());
            params.put("endLongitude", endAddress.getLng());
            params.put("endLatitude", endAddress.getLat());
        }
        if (mvpBaseView != null)
            mvpBaseView.asapLoading();
        YGSOrderServiceImpl.getInstance().getImmediatelyEstimatePrice(params, new YGFRequestCallBack(TAG_GET_ESTIMAE_PRICE) {
            @Override
            public void onSuccess(YGFBaseResult dataObject) {
                // Only code 10000 with non-null data counts as success; any other code or missing
                // data falls through to showErrorMsg below.
                if (dataObject != null && dataObject.getCode() == 10000) {
                    // The cast assumes the service returns a YGSEstimatePriceResult for this call;
                    // any other subtype would throw ClassCastException.
                    YGSEstimatePriceResult priceResult = (YGSEstimatePriceResult) dataObject;
                    if (priceResult != null && priceResult.getData() != null) {
                        listData = priceResult.getData();
                        if (mvpBaseView != null)
                            mvpBaseView.showContent(listData);
                        // Returning here keeps the success path from also reaching the shared
                        // error call.
                        return;
                    }
                }
                if (mvpBaseView != null)
                    mvpBaseView.showErrorMsg();
            }

            @Override
            public void onFailed(int code, String response) {
                if (mvpBaseView != null)
                    mvpBaseView.showErrorMsg();
            }
        });
    }

    @Override
    public void callCar(YGAAddress startAddress, YGAAddress endAddress, String imCarType, String passengerMobile, String passengerName) {
        HashMap<String, String> params = new HashMap<>();
        // Prefixing an empty string turns the numeric city id into the String this map requires.
        params.put("cityId", "" + YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
        if (startAddress != null && endAddress != null) {
            params.put("beginLocation", startAddress.getName());
            params.put("beginLongitude", startAddress.getLng() + "");
            params.put("beginLatitude", startAddress.getLat() + "");
            params.put("endLocation", endAddress.getName());
            params.put("endLongitude", endAddress.getLng() + "");
            params.put("endLatitude", endAddress.getLat() + "");
        }
        params.put("carType", imCarType);
        // Passenger mobile and name are optional: null or empty values are omitted rather than
        // sent blank.
        if (!TextUtils.isEmpty(passengerMobile)) params.put("passengerMobile", passengerMobile);
        if (!TextUtils.isEmpty(passengerName)) params.put("passengerName", passengerName);
        params.put("userNetType", NetUtils.getNetwordType(YGFBaseApplication.getInstance()));
        params.put("userAppVersion", Utils.getVersion(YGFBaseApplication.getInstance()));
        params.put("userMobileType", Utils.getSystemModel());
        params.put("userMobileVersion", Utils.getSystemVersion());
        // These are the device's current coordinates from the location store, sent apart from the
        // trip's start point.
        params.put("presentLongitude", YGAGlobalLbsStore.getInstance().getLocCoordinate().getLng() + "");
        params.put("presentLatitude", YGAGlobalLbsStore.getInstance().getLocCoordinate().getLat() + "");
        params.put("agentID", "12");
        String url = "https://app.client.example/v2" + UrlPatten.CALL_DRIVER;
        if (mvpBaseView != null)
            mvpBaseView.showLoading();
        // Sends on the app-wide Volley queue and parses the reply into CallDriverBean; the path
        // constant is passed on its own as well as inside the full URL.
        JRYGRequestManager.getInstance().requestNetworkOutCode(GlobalVariable.getInstance().getRequestQueue(), YGFBaseApplication.getInstance(), CallDriverBean.class, url, UrlPatten.CALL_DRIVER, params, new ResultListener<CallDriverBean>() {

            @Override
            public void getData(CallDriverBean response) {
                if (mvpBaseView != null)
                    mvpBaseView.dismissLoading();
                if (response != null) {
                    // Code 0 with data records the new order id and switches the view to page 2
                    // for that order.
                    if (response.code == 0 && response.data != null) {
                        int orderID = response.data.orderId;
                        YGSDataCollection.requestDataCollection(6, orderID);
                        if (mvpBaseView != null)
                            mvpBaseView.selectedFragment(2, orderID);
                    } else if (response.code == 5 && response.data != null) {
                        int orderID = response.data.orderId;
                        if (mvpBaseView != null)
                            mvpBaseView.showNoFinishOrderTips(orderID);
                    } else if (response.code == 6) {
                        PromptManager.showToast(YGFBaseApplication.getInstance(), response.message);

                    } else {
                        PromptManager.showToast(YGFBaseApplication.getInstance(), response.message);
                    }
                }
            }

            @Override
            public void error(VolleyError volleyError) {

                // On a transport error the loading indicator is dismissed and no message is shown.
                if (mvpBaseView != null)
                    mvpBaseView.dismissLoading();
            }
        });
    }

}
