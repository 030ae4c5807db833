/*
 * Shows and edits the user's two saved addresses, home and company. initData loads the list, and
 * entries of type 1 fill home while type 2 fill company. Tapping a row opens AddressChooseActivity
 * under request code 123 or 124. onActivityResult then sends the chosen PoiItem to a save request,
 * which reloads the list on success. Clearing sends a remove request and resets both records and
 * labels. homeAddress and companyAddress hold the loaded records, whose ids turn a save into an
 * edit.
 */
package com.ralnoza.client.ui.mine.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.core.PoiItem;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.FrequentAddressModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;

import java.util.HashMap;

/**
 * @description 常用地址
 */
@Route(path = "/yga/FrequentUseAddressActivity")
public class FrequentUseAddressActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_home;
    private RelativeLayout rl_company;
    private TextView tv_home;
    private TextView tv_company;
    private TextView tv_clear;
    private ImageView toolbar_back;


    /**
     * Sent as the starting city to the address picker; a successful save replaces it with the
     * saved place's city.
     */
    private String defaultCity = "北京";   // 默认城市
    /**
     * Null until loaded or after clearing; while it is set, a save for that slot includes its id.
     */
    private FrequentAddressModel homeAddress;
    private FrequentAddressModel companyAddress;
    private RequestQueue requestQueue;

    @Override
    public int setLayout() {
        return R.layout.activity_frequent_address;
    }

    @Override
    public void initView() {
        rl_home = (RelativeLayout) findViewById(R.id.rl_home);
        rl_company = (RelativeLayout) findViewById(R.id.rl_company);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
    }

    @Override
    public void initData() {
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        getFrequenceAddress();
    }

    @Override
    public void setListener() {
        rl_home.setOnClickListener(this);
        rl_company.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        toolbar_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for ids with no opening case, such as back, clear or the labels themselves,
        // so nothing is started below.
        Intent intent = null;
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.ygf_toolbar_back:
                // Closes this screen through the app's activity manager instead of calling finish
                // directly.
                YGFAppManager.getAppManager().killActivity(this);
                break;
            case R.id.tv_clear: //清空地址
                clearAddress();
                break;
            case R.id.rl_home: // 家
                // 123 and 124 are matched in onActivityResult to decide which slot the picked
                // place fills.
                requestCode = 123;
                intent = new Intent(YGFBaseApplication.getInstance(), AddressChooseActivity.class);
                intent.putExtra("city", defaultCity);
                intent.putExtra("Title", R.string.startAddress);
                intent.putExtra("isCitySelected", true);
                break;
            case R.id.rl_company: // 公司
                requestCode = 124;
                intent = new Intent(YGFBaseApplication.getInstance(), AddressChooseActivity.class);
                intent.putExtra("city", defaultCity);
                intent.putExtra("Title", R.string.endAddress);
                intent.putExtra("isCitySelected", true);
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 获取常用地址
     */
    private void getFrequenceAddress() {
        // Loads the saved addresses into the two slots; the request sends no parameters.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.app.example/v2" + UrlPatten.ADDRESS_SHOW;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, FrequentAddressBean.class, url, UrlPatten.ADDRESS_SHOW, params, new ResultListener<FrequentAddressBean>() {
            @Override
            public void getData(FrequentAddressBean frequentAddressBean) {
                dismissLoading();
                if (frequentAddressBean != null && frequentAddressBean.data != null) {
                    for (FrequentAddressModel frequentAddressModel : frequentAddressBean.data) {
                        // An entry of any other type is ignored.
                        if (frequentAddressModel.type == 1) {// 家
                            homeAddress = frequentAddressModel;
                            tv_home.setText(frequentAddressModel.location);
                        }
                        if (frequentAddressModel.type == 2) { // 公司
                            companyAddress = frequentAddressModel;
                            tv_company.setText(frequentAddressModel.location);
                        }
                    }
                    // The prompt text is set only when a label is still empty, so a slot missing
                    // from the response keeps whatever it showed before.
                    if (TextUtils.isEmpty(tv_home.getText())) {
                        tv_home.setText("设置家的地址");
                    }
                    if (TextUtils.isEmpty(tv_company.getText())) {
                        tv_company.setText("设置公司的地址");
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissLoading();
            }
        });
    }

    /**
     * 清空常用地址
     */
    private void clearAddress() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.app.example/v2" + UrlPatten.ADDRESS_REMOVE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url, UrlPatten.ADDRESS_REMOVE, params, new ResultListener<BaseBean>() {
            @Override
            public void getData(BaseBean baseBean) {
                dismissLoading();
                if (baseBean != null) {
                    // Both records and labels reset only after a non-null response; on error the
                    // screen keeps its old values.
                    homeAddress = null;
                    companyAddress = null;
                    tv_home.setText("设置家的地址");
                    tv_company.setText("设置公司的地址");
                    PromptManager.showToast(context, "删除成功");
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissLoading();
            }
        });
    }

    /**
     * Saves one slot from the picked place; poiItem is used directly, so it must be non-null.
     */
    private void addOrUpdateAddress(PoiItem poiItem, boolean home) {
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", poiItem.getLatLonPoint().getLongitude() + "");
        params.put("latitude", poiItem.getLatLonPoint().getLatitude() + "");
        params.put("location", poiItem.toString());
        params.put("detail", poiItem.getSnippet());
        params.put("type", home ? "1" : "2"); //1.家 2.公司
        // Sending the loaded record's id updates that address; without a loaded record the request
        // has no id.
        if (home) {
            if (homeAddress != null) {
                params.put("id", homeAddress.id + ""); //地址id，编辑状态需要用到
            }
        } else {
            if (companyAddress != null) {
                params.put("id", companyAddress.id + ""); //地址id，编辑状态需要用到
            }
        }

        String url = "https://api.app.example/v2" + UrlPatten.ADDRESS_SAVE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url, UrlPatten.ADDRESS_SAVE, params, new ResultListener<BaseBean>() {
            @Override
            public void getData(BaseBean baseBean) {
                dismissLoading();
                if (baseBean != null) {
                    // Reloads the list so the label and the stored record, including a new id,
                    // reflect the server.
                    getFrequenceAddress();
                    // Falls back to the province name when the place has no city name.
                    defaultCity = TextUtils.isEmpty(poiItem.getCityName()) ? poiItem.getProvinceName() : poiItem.getCityName();
                    PromptManager.showToast(context, "设置成功");
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent for code 123 or 124 triggers a save.
        if (data != null) {
            if (requestCode == 123) { // 家
                PoiItem poiItem = data.getParcelableExtra("poi");
                addOrUpdateAddress(poiItem, true);
            } else if (requestCode == 124) { // 公司
                PoiItem poiItem = data.getParcelableExtra("poi");
                addOrUpdateAddress(poiItem, false);
            }
        }
    }
}
