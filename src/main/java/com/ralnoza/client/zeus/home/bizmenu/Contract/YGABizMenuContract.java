/*
 * Pairs the view and presenter roles of the home service-tab menu. The presenter builds the list
 * of services for a city and hands it to View.loadBizMenuTabsView. The view then builds one
 * TextView per tab through getTabsTextView.
 */
package com.ralnoza.client.zeus.home.bizmenu.Contract;

import android.widget.TextView;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;

import java.util.List;

public class YGABizMenuContract {
    public interface View{
         void updateBizView(YGSCityModel currentCity);

        void loadBizMenuTabsView(List<YGSServiceModel> bizServices);

        TextView getTabsTextView(int size, int index, String name);
    }
    public interface Presenter{
        void  refreshMenuByCity(int shouCityId);
        void start();

        YGSServiceModel getSelectServiceBean(int indexSelect);
        List<YGSServiceModel> getMenus();
        void  destory();
    }

}
