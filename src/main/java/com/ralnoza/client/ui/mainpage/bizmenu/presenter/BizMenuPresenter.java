/*
 * Presenter that supplies the service list for the menu tabs. It fetches a city's services from
 * the GlobalBizStore singleton, keeps the list, and hands it to the view to rebuild its tabs. It
 * then serves index lookups on that same list. start loads a fixed default city. Lookups need
 * start or refreshMenuByCity to have run first, because bizServices stays null until then.
 */
package com.ralnoza.client.ui.mainpage.bizmenu.presenter;

import com.ralnoza.client.app.GlobalBizStore;
import com.ralnoza.client.ui.mainpage.bizmenu.Contract.BizMenuContract;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;

import java.util.List;

public class BizMenuPresenter implements BizMenuContract.Presenter {
    private BizMenuContract.View  contractView;
    private List<BizsResEntity.CityBizBean.ServicesBean> bizServices;
    public BizMenuPresenter(BizMenuContract.View view) {
        this.contractView=view;
    }

    @Override
    public void refreshMenuByCity(int cityId) {
        BizsResEntity.CityBizBean mCityBizBean= GlobalBizStore.getInstance().getBizDataByCityId(cityId);
        // The list is replaced, not merged, so later index lookups refer to the newest city's
        // services.
        bizServices=mCityBizBean.getServices();
        //刷新菜单视图
        contractView.loadBizMenuTabsView(bizServices);
    }

    @Override
    public void start() {
        //首次进入时使用默认城市的菜单
        int defCityid=566;
        // A fixed id stands in for the default city on first entry; updateBizView later switches
        // to the real city.
        refreshMenuByCity(defCityid);
    }

    @Override
    public void destory() {

    }

    @Override
    public BizsResEntity.CityBizBean.ServicesBean getSelectServiceBean(int selectedIndex) {
        // An index outside the current list throws IndexOutOfBoundsException. Callers pass tab or
        // popup positions that match this list's order.
        return getMenus().get(selectedIndex);
    }

    @Override public List<BizsResEntity.CityBizBean.ServicesBean> getMenus() {
        return bizServices;
    }
}
