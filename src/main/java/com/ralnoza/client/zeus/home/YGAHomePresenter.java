package com.ralnoza.client.zeus.home;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.user.YGSMessageNumResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.network.service.YGFServiceExecutor;
import com.android.jryghq.framework.network.service.YGFServiceGenerator;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.model.RequestCarListBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class YGAHomePresenter extends YGAHomeContract.HomePresenter {

    private static final String TAG_UNFINISHED = "getUnfinishedOrderStatus";
    private static final String TAG_CAR_TYPES = "getBookOrderCarTypeList";
    private static final String TAG_UNREAD = "getUnReadMessage";

    public YGAHomePresenter(YGAHomeContract.HomeView view) {
        attachView(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void initData() {
        if (mvpBaseView == null) {
            return;
        }
        mvpBaseView.checkAppNeedUpgrade();
        // Orders and messages belong to a user, so they are asked for only after login.
        if (YGUUserInfoStore.getInstance().isLogin()) {
            getUnfinishedOrderStatus();
            getUnReadMessage();
        }
    }

    /**
     * An unfinished instant order takes the user straight to it.
     */
    @Override
    public void getUnfinishedOrderStatus() {
        YGAHomeService service = YGFServiceGenerator.createService(YGAHomeService.class);
        YGFServiceExecutor.getInstance().execute(service.getUnfinishedOrder(), new YGFRequestCallBack(TAG_UNFINISHED) {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                if (mvpBaseView == null || result == null || result.getCode() != 10000) {
                    return;
                }
                YGSOrderDedailModel order = ((YGSOrderDedailResult) result).getData();
                if (order != null && order.getOrderId() > 0) {
                    mvpBaseView.gotoOrderPage(order.getOrderId());
                }
            }
        });
    }

    private void getUnReadMessage() {
        YGSLoginRegisterServiceIml.getInstance().getUnReadMessage(new YGFRequestCallBack(TAG_UNREAD) {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                if (mvpBaseView != null && result != null && result.getCode() == 10000
                        && ((YGSMessageNumResult) result).getData() != null) {
                    mvpBaseView.setShowUnReadMessageNumber(((YGSMessageNumResult) result).getData().getRedPointNum());
                }
            }
        });
    }

    /**
     * The car types and prices for the booking go on to the car choice page; a refusal shows the
     * server's message.
     */
    @Override
    public void getBookOrderCarTypeList(final RequestCarListBean requestCarListBean) {
        if (mvpBaseView == null) {
            return;
        }
        mvpBaseView.showLoading();
        YGSOrderServiceImpl.getInstance().getBookOrderCarTypeList(tripParams(requestCarListBean), new YGFRequestCallBack(TAG_CAR_TYPES) {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                if (mvpBaseView == null) {
                    return;
                }
                mvpBaseView.dismissLoading();
                if (result != null && result.getCode() == 10000 && ((YGSBookOrderCarTypeListResult) result).getData() != null) {
                    mvpBaseView.gotoYGAOrderSelectCarActivity(requestCarListBean, ((YGSBookOrderCarTypeListResult) result).getData());
                } else if (result != null) {
                    mvpBaseView.showToast(result.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    mvpBaseView.showToast(message);
                }
            }
        });
    }

    /**
     * The trip as the quote takes it: the start is its name, or its detail when it has none.
     */
    static Map<String, Object> tripParams(RequestCarListBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("service_type", bean.getServiceType());
        params.put("city_id", bean.getCityId());
        params.put("start_address", TextUtils.isEmpty(bean.getDuseDetailAdress()) ? bean.getDuseLocationDetailAddress() : bean.getDuseDetailAdress());
        params.put("start_lat", bean.getDuseLocationLatitude());
        params.put("start_lng", bean.getDuseLocationLongitude());
        params.put("end_address", TextUtils.isEmpty(bean.getAuseDetailAddress()) ? bean.getAuseLocationDetailAddress() : bean.getAuseDetailAddress());
        params.put("end_lat", bean.getAuseLocationLatitude());
        params.put("end_lng", bean.getAuseLocationLongitude());
        params.put("use_time", bean.getUseTime());
        params.put("service_days", bean.getServiceDays());
        if (!TextUtils.isEmpty(bean.getArriveCityName())) {
            params.put("end_city_name", bean.getArriveCityName());
        }
        if (!TextUtils.isEmpty(bean.getFlightNum())) {
            params.put("flight_num", bean.getFlightNum());
        }
        // a form's fields take no null: a package car in town has no end address
        params.values().removeAll(Collections.singleton(null));
        return params;
    }

    @Override
    public void onDestroy() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG_UNFINISHED);
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG_CAR_TYPES);
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG_UNREAD);
    }
}
