/*
 * Builds the city list for the picker from the locally stored city data, chosen by the search
 * request, and pushes it to the view. getInServiceCity picks a query, drops cities without a
 * usable pinyin, normalizes their initials, sorts them, prepends the current-location marker row
 * and calls setCityListAdapter; an empty query result becomes a toast instead. The lifecycle hooks
 * are empty, so initData is the only entry point.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.selectcity;

import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.view.indexrecyclerview.pinyin.PinyinComparator;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YGASearchCityPresenter extends YGASearchCityContract.SearchCityPresenter {
    public YGASearchCityPresenter(YGASearchCityContract.SearchCityView baseView) {
        attachView(baseView);
        pinyinComparator =  new PinyinComparator() ;
    }
    private PinyinComparator pinyinComparator;

    @Override
    public void start() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void initData( YGASearchAddressRequest ygaSearchAddressRequest) {
        getInServiceCity(ygaSearchAddressRequest);
    }
    private void getInServiceCity(YGASearchAddressRequest ygaSearchAddressRequest) {
        // A null request loads nothing and leaves the view untouched.
        if(ygaSearchAddressRequest == null){
            return ;
        }

        List<YGSCityModel> cityModels  = new ArrayList<>() ;
        // End-address searches offer every stored city, whatever the service type.
        if(ygaSearchAddressRequest.getSearchType() == YGASearchAddressRequest.SEARCH_TYPE_END_ADDRESS) {
            cityModels =    YGSCityDataManage.getInstance().queryAllYGSCityModel();
        }else {

            // Service types not listed here keep the empty list and end in the error toast.
            switch (ygaSearchAddressRequest.getServiceType()) {
                case "yueche":
                    if (ygaSearchAddressRequest.isAsap()) {
                        cityModels = YGSCityDataManage.getInstance().queryAllOpenYGSCityModelSupportNew(ygaSearchAddressRequest.getServiceType());
                    } else {
                        cityModels = YGSCityDataManage.getInstance().queryAllOpenYGSCityModelSupportOrder(ygaSearchAddressRequest.getServiceType());
                    }
                    break;
                case "chartered":
                    cityModels = YGSCityDataManage.getInstance().queryAllOpenYGSCityModel(ygaSearchAddressRequest.getServiceType());
                    break;
                case "taxi":
                    cityModels = YGSCityDataManage.getInstance().queryAllOpenYGSCityModel(ygaSearchAddressRequest.getServiceType());
                    break;
                case "airport":
                case "train":
                    // When isSong is true these types offer every stored city rather than only the
                    // open ones for the type.
                    if (ygaSearchAddressRequest.isSong()) {
                        cityModels =    YGSCityDataManage.getInstance().queryAllYGSCityModel();
                    }else {
                        cityModels =    YGSCityDataManage.getInstance().queryAllOpenYGSCityModel(ygaSearchAddressRequest.getServiceType());
                    }
                    break;
            }
        }
        // The test is on the query result, so a non-empty result whose cities all lack pinyin
        // still reaches the view as a list holding only the marker row.
        if (cityModels != null && !cityModels.isEmpty()) {
            List<YGSCityModel> cityList = new ArrayList<>();
            for (YGSCityModel model : cityModels) {
                if (TextUtils.isEmpty(model.getPinyin()) || model.getPinyin().equals("null")) {  //城市拼音不成立
                    continue;
                }
                // Worked: a stored value of "ab,cd" becomes "AB"; the fragment's filter relies on
                // this upper-case form.
                model.setPinyinFirst(model.getPinyinFirst().toUpperCase().split(",")[0]); //转为大写拼音首字母，多个时只取第一个
                cityList.add(model);
            }
            // Sorting happens before the marker row is inserted, so the marker stays at index 0
            // regardless of its name.
            Collections.sort(cityList, pinyinComparator);
            YGSCityModel model = new YGSCityModel();
            // This row holds only a display name: the marker prefix plus the located city's name,
            // if a city has been located. The fragment turns clicks on it into the LBS city.
            model.setCityName(Constants.CURRENT_LOCATION_CITY + (YGAGlobalLbsStore.getInstance().getLocationCity() == null
                    ? "" : YGAGlobalLbsStore.getInstance().getLocationCity().getCityName()));
            //index = 0 为当前定位
            cityList.add(0, model);
            mvpBaseView.setCityListAdapter(cityList);
        } else {
            mvpBaseView.showToast("城市数据异常");
        }
    }
}
