/*
 * Fetches the city configuration data in the background and stores it locally only when the
 * server's version differs from the saved one. It reads the saved version, sends it with the
 * request, and on a result with code 10000 that has data and a new version hands the data to
 * YGSCityDataManage. Each finishing branch in the callback calls stopSelf, whether storage
 * succeeds or fails, and there is no retry.
 */
package com.ralnoza.client.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.android.jryghq.basicservice.entity.config.YGSCitysResult;
import com.android.jryghq.basicservice.netapi.config.YGSConfigServiceImpl;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.network.entity.YGFSyncResquestCallBack;
import com.android.jryghq.framework.utils.YGFShareDataUtils;

/**
 * 请求配置数据
 * */
public class YGAGetConfigDataService extends IntentService {

    public YGAGetConfigDataService() {
        // IntentService uses this name for its worker thread.
        super("GetConfigDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        //  版本号
        YGFLogger.e("GetConfigDataService", "开始请求城市数据");
        // The default "0" applies before any version has been saved, so the first fetch stores
        // data unless the server also reports "0".
        final String version = YGFShareDataUtils.getString("sava_city_data_version_key", "0");
        YGSConfigServiceImpl.getInstance().getCityConfigsDataSync(version, new YGFSyncResquestCallBack() {
                    @Override
                    public void onNext(YGFBaseResult response) {
                        super.onNext(response);
                        // A response with any other code, or a null response, is neither stored
                        // nor followed by stopSelf in this callback.
                        if (response != null && response.getCode() == 10000) {
                            YGSCitysResult result = (YGSCitysResult) response;
                            if (result == null || result.getData() == null) {
                                stopSelf();
                                return;
                            }
                            //  版本相同不需要做存储
                            if (version.equals(result.getData().getVersion())) {
                                stopSelf();
                                return;
                            }
                            YGSCityDataManage.getInstance().addYGSCityData(result.getData(), new YGSCityDataManage.AddDataCallBack() {

                                @Override
                                public void success() {
                                    stopSelf();
                                }

                                @Override
                                public void faile() {
                                    stopSelf();
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stopSelf();
                    }
                }
        );

    }
}
