/*
 * Asks the config service for the ads of a city and product type and shows them in an AdPopWindow.
 * The ads are shown at most once per city and product pair for the life of the application object,
 * unless the caller forces it. The pair is marked as shown only after a success code with a
 * non-empty list, so failed or empty responses leave it open to a later call.
 */
package com.ralnoza.client.ui.advertising;

import android.app.Activity;

import com.android.jryghq.basicservice.entity.config.YGSAdListResult;
import com.android.jryghq.basicservice.netapi.config.YGSConfigServiceImpl;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.zeus.YGAApplication;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingManagement {




    public static void showMainAdPopWindow(final Activity context, boolean isfore, int cityId, String productType, String url){
        // For example, cityId 12 and productType "taxi" give the key "12-taxi". A null productType
        // gives "12-null".
        final String key = String.valueOf(cityId) +"-" + productType;
        //非强制回显
        if(YGAApplication.getAppInstance().mCitysHasShow.containsKey(key) && !isfore){
            return;
        }
        if (GlobalVariable.getInstance().getRequestQueue() != null) {
            // Cancels requests on the shared queue that are tagged with the ad-list endpoint
            // address, before a new one is sent.
            GlobalVariable.getInstance().getRequestQueue().cancelAll("https://app.client.example/client-api/ads/adsList");
        }
        Map<String, String> params = new HashMap<>();
        params.put("cityId", String.valueOf(cityId));
        params.put("productType", productType);
        YGSConfigServiceImpl.getInstance().getAdsList(cityId, productType,new YGFRequestCallBack(url) {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                // Only result code 10000 with at least one ad goes on. Any other code, or an empty
                // list, shows nothing and leaves the key unmarked.
                if (result != null && result.getCode() == 10000) {
                    YGSAdListResult listResult = (YGSAdListResult)result;
                    if(listResult != null && listResult.getData() != null && listResult.getData().size()> 0){
                        // The key is marked before show runs, so it stays marked even if show
                        // returns early because the activity is finishing.
                        YGAApplication.getAppInstance().mCitysHasShow.put(key, true);
                        AdPopWindow adPopWindow = new AdPopWindow(context);
                        adPopWindow.show(listResult.getData());

                    }
                }

            }
            @Override
            public void onFailed(int code, String error) {

            }

        });

    }
}
