package com.android.jryghq.basicservice.netapi.lbs;

import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.service.YGFServiceExecutor;
import com.android.jryghq.framework.network.service.YGFServiceGenerator;

/**
 * Every request method gets the YGSLbsService interface from YGFServiceGenerator and passes the
 * call to the shared YGFServiceExecutor with the caller's callback.
 */
public class YGSLbsServiceImp {

    private static YGSLbsServiceImp instance;

    private YGSLbsServiceImp() {
    }

    public static YGSLbsServiceImp getInstance() {
        if (instance == null) {
            synchronized (YGSLbsServiceImp.class) {
                if (instance == null) {
                    instance = new YGSLbsServiceImp();
                }
            }
        }
        return instance;
    }

    /**
     * 搜索地址
     */
    public void searchAddress(int searchType, int serviceType, int cityId, String lat, String lng, String keyWords,
                              YGFRequestCallBack requestCallBack) {
        YGSLbsService service = YGFServiceGenerator.createService(YGSLbsService.class);
        YGFServiceExecutor.getInstance().execute(service.searchAddress(searchType, serviceType, cityId, lat, lng, keyWords), requestCallBack);
    }

    /**
     * 获取周边车辆
     */
    public void getAroundCar(double lat, double lng, YGFRequestCallBack requestCallBack) {
        YGSLbsService service = YGFServiceGenerator.createService(YGSLbsService.class);
        YGFServiceExecutor.getInstance().execute(service.getAroundCar(lat, lng), requestCallBack);
    }

    /**
     * 获取推荐上车点
     */
    public void getRecommendPointsByLatLng(double lat, double lng, YGFRequestCallBack requestCallBack) {
        YGSLbsService service = YGFServiceGenerator.createService(YGSLbsService.class);
        YGFServiceExecutor.getInstance().execute(service.getRecommendPointsByLatLng(lat, lng), requestCallBack);
    }
}
