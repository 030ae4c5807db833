package com.android.jryghq.basicservice.netapi.config;

import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFSyncResquestCallBack;
import com.android.jryghq.framework.network.service.YGFServiceExecutor;
import com.android.jryghq.framework.network.service.YGFServiceGenerator;

/**
 * Every request method gets the YGSConfigService interface from YGFServiceGenerator and passes
 * the call to the shared YGFServiceExecutor with the caller's callback.
 */
public class YGSConfigServiceImpl {

    private static YGSConfigServiceImpl instance;

    private YGSConfigServiceImpl() {
    }

    public static YGSConfigServiceImpl getInstance() {
        if (instance == null) {
            synchronized (YGSConfigServiceImpl.class) {
                if (instance == null) {
                    instance = new YGSConfigServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取城市配置数据
     *
     * @param version 本地城市数据的版本号
     */
    public void getCityConfigsData(String version, YGFRequestCallBack requestCallBack) {
        YGSConfigService service = YGFServiceGenerator.createService(YGSConfigService.class);
        YGFServiceExecutor.getInstance().execute(service.getCityConfigsData(version), requestCallBack);
    }

    /**
     * 获取城市配置数据，在调用线程上请求并回调
     */
    public void getCityConfigsDataSync(String version, YGFSyncResquestCallBack callBack) {
        YGSConfigService service = YGFServiceGenerator.createService(YGSConfigService.class);
        YGFServiceExecutor.getInstance().executeSync(service.getCityConfigsData(version), callBack);
    }

    /**
     * 获取广告列表
     */
    public void getAdsList(int cityId, String productType, YGFRequestCallBack requestCallBack) {
        YGSConfigService service = YGFServiceGenerator.createService(YGSConfigService.class);
        YGFServiceExecutor.getInstance().execute(service.getAdsList(cityId, productType), requestCallBack);
    }
}
