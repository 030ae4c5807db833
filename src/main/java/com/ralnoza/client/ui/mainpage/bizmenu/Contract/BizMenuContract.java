/*
 * View and presenter contract for the service menu. The presenter looks up a city's services and
 * pushes them to loadBizMenuTabsView. The view builds one tab per service through getTabsTextView,
 * and updateBizView asks the presenter to reload for another city.
 */
package com.ralnoza.client.ui.mainpage.bizmenu.Contract;

import android.widget.TextView;

import com.ralnoza.client.model.City;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;

import java.util.List;

public class BizMenuContract {
    public interface View {

        void loadBizMenuTabsView(List<BizsResEntity.CityBizBean.ServicesBean> bizServices);

        TextView getTabsTextView(int strsLength, int index, String text);

        void updateBizView(City city);
    }

    public interface Presenter {
        void refreshMenuByCity(int cityId);
        void start();
        void destory();
        BizsResEntity.CityBizBean.ServicesBean getSelectServiceBean(int index);
        List<BizsResEntity.CityBizBean.ServicesBean> getMenus();
    }
}
