/*
 * Lists the car types offered in one city and returns the one the user taps. initData looks up the
 * city from the "CityId" extra and, if it finds one, requests that city's types. The response
 * callbacks on this activity fill the QuickAdapter behind the list. Tapping a row puts that
 * CarModel on the launching intent under "CarModel" and finishes with RESULT_OK.
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.model.CarModel;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataListGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.LogUtil;

/**
 * 导览车车型选择
 */

public class GuideCarCarTypeChooseActivity extends BaseVolleyActivity implements AdapterView.OnItemClickListener {

    private QuickAdapter<CarModel> mAdapter;
    private ListView mListView;
    /**
     * Set in initData only when the id resolves to a known city; otherwise it stays null.
     */
    private YGSCityModel city;

    @Override
    public int setLayout() {
        return R.layout.activity_guide_car_choose;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.toolbar_title_guide_car_car_type);
        mListView = (ListView) findViewById(R.id.swipe_target);
        mAdapter = new QuickAdapter<CarModel>(this, R.layout.item_guide_car_car_type) {
            @Override
            protected void convert(BaseAdapterHelper helper, CarModel item) {
                helper.setText(R.id.tv_car_type_name, item.getCarModelName());
                helper.setText(R.id.tv_car_type_info, item.getCarInfo());
                // Seat range and price are formatted as integers, so a minimum of 2, a maximum of
                // 4 and a price of 300 give "建议 2-4人" and "￥300".
                helper.setText(R.id.tv_car_type_notice, String.format("建议 %d-%d人", item.getSeatMin(), item.getSeatMax()));
                helper.setText(R.id.tv_car_model_price, String.format("￥%d", item.getPrice()));
            }

        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        int cityId = getIntent().getIntExtra("CityId", -1);
        // -1 marks a missing "CityId" extra. In that case, or when the id is unknown, no request
        // is made and the list stays empty with no loading shown.
        if (cityId != -1) {
            city = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
        }
        if (city == null) {
            return;
        }
        getCarType(city);
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResponse(GsonResult response, RequestTag requestTag) {
        super.onResponse(response, requestTag);
        dismissLoading();
        // Loading is dismissed before the status check, so it also clears on a null or non-200
        // reply, which is only logged.
        if (response == null || response.getCode() != 200) {
            LogUtil.d(TAG, String.format("%s 数据异常", requestTag.getInfo()));
            return;
        }
        DataListGsonResult<CarModel> dataListResult = (DataListGsonResult<CarModel>) response;
        // addAll appends, so rows build up if this response arrives more than once.
        mAdapter.addAll(dataListResult.getData());
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag requestTag) {
        super.onErrorResponse(error, requestTag);
        dismissLoading();
    }

    /**
     * 获取车型信息
     *
     * @param city city
     */
    private void getCarType(YGSCityModel city) {
        showLoading();
        RequestTag tag = new RequestTag();
        tag.setInfo("getCarType");
        // The class and TypeToken tell the request layer to parse the reply into
        // DataListGsonResult<CarModel>, which is the type onResponse casts to.
        tag.setCls(DataListGsonResult.class);
        tag.setDataType(new TypeToken<DataListGsonResult<CarModel>>() {
        }.getType());
        // This activity is passed as both the listener and the error listener, so the reply lands
        // in onResponse or onErrorResponse above.
        ApiRequests.getGuideCarCarType(tag, city.getCityId(), this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void returnData(CarModel carModel) {
        // The launching intent is reused, so its extras, such as CityId, go back together with the
        // chosen model.
        Intent i = getIntent();
        i.putExtra("CarModel", carModel);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's own data, so it matches the row that was tapped.
        returnData(mAdapter.getItem(position));
    }
}
