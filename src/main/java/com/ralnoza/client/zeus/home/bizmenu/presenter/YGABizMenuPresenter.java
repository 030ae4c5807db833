/*
 * Builds the home menu's service list for a city and pushes it to the contract view.
 * refreshMenuByCity looks the city up in YGSCityDataManage and drops services whose type is all
 * digits. If nothing is left, it substitutes a single default "yueche" entry, then calls
 * loadBizMenuTabsView. getMenus and getSelectServiceBean both read the stored list, so they
 * reflect the last refresh.
 */
package com.ralnoza.client.zeus.home.bizmenu.presenter;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.zeus.home.bizmenu.Contract.YGABizMenuContract;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.List;

public class YGABizMenuPresenter implements YGABizMenuContract.Presenter {
    private  YGABizMenuContract.View contractView;

    private List<YGSServiceModel> bizServices;
    public YGABizMenuPresenter(YGABizMenuContract.View _contractView){
        contractView = _contractView;
    }

    @Override
    public void refreshMenuByCity(int shouCityId) {

        YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(shouCityId);
         // A null lookup result, or a city without services, sets the list to null so that the
         // fallback below applies.
         if(cityModel != null && cityModel.getServices() != null){
             bizServices = new ArrayList<>();
             for (YGSServiceModel service : cityModel.getServices()) {
                 // The older screens' service codes ("2", "3", ...) have no tab here.
                 if (!TextUtils.isDigitsOnly(service.getServiceType())) {
                     bizServices.add(service);
                 }
             }
         }else{
             bizServices = null ;
         }

        // Covers the null case and the case where every service was filtered out; for example,
        // types "2" and "3" leave an empty list. The view therefore always receives at least one
        // entry.
        if(bizServices ==null || bizServices.size() ==0){
            bizServices = new ArrayList<>();
            YGSServiceModel service = new YGSServiceModel();
            service.setServiceName("约车");
            service.setServiceType("yueche");
            service.setCall(true);
            service.setPre(false);
            bizServices.add(service);
        }

        contractView.loadBizMenuTabsView(bizServices);

    }

    @Override
    public void start() {
         if(YGAGlobalLbsStore.getInstance().getShowCity() !=null){
             refreshMenuByCity(YGAGlobalLbsStore.getInstance().getShowCity().getCityId());
         }else{
             // -1 is used when no city is shown; the outcome then depends on what the city lookup
             // returns for it.
             refreshMenuByCity(-1);
         }
    }

    @Override
    public YGSServiceModel getSelectServiceBean(int indexSelect) {
        // indexSelect must lie within the list from the last refresh.
        return  getMenus().get(indexSelect);
    }

    @Override
    public List<YGSServiceModel> getMenus() {
        return bizServices;
    }

    @Override
    public void destory() {

    }
}
