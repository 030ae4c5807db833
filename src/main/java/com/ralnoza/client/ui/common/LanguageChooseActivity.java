/*
 * Loads the languages available for a city and returns the one the user taps. initData needs a
 * "CityId" extra and an optional "IsFreedom" flag, shows loading and requests the list. On a reply
 * with status 200 the list is kept in languageList and bound to a new QuickAdapter. The click
 * listener reads the same languageList by position and returns that entry on the launching intent
 * under "language".
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;

import java.util.List;

public class LanguageChooseActivity extends BaseActivity {
    private ListView lv_language;
    /**
     * Set from the reply and shared by the adapter and the click listener, so adapter positions
     * and click positions refer to the same items.
     */
    private List<Languages.DataBean> languageList;
    private QuickAdapter adapter;

    //语言列表的参数
    private int cityId;
    private int isFreedom;

    @Override
    public int setLayout() {
        return R.layout.activity_choose_language;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_language);
        lv_language = (ListView) findViewById(R.id.lv_language);
    }

    @Override
    public void initData() {
        // -1 means no city was passed, and the screen then stays empty with no loading shown.
        int cityId = getIntent().getIntExtra("CityId", -1);
        if (cityId == -1) {
            return;
        }
        this.cityId = cityId;
        // Defaults to 0 when the caller leaves the flag out; this value and the city id are both
        // sent with the request.
        isFreedom = getIntent().getIntExtra("IsFreedom", 0);
        //获取数据
        showLoading();
        // The loading shown just before is dismissed in both the response callback and the error
        // callback.
        requestLanguageList();
    }

    @Override
    public void setListener() {
        lv_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Languages.DataBean dataBean = languageList.get(position);
                // The launching intent is reused, so its CityId and IsFreedom extras go back
                // alongside the chosen entry.
                Intent i = getIntent();
                i.putExtra("language", dataBean);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    private void requestLanguageList() {
        RequestTag tag = new RequestTag();
        tag.setInfo("GetLanguageList");
        tag.setCls(Languages.class);
        ApiRequests.getLanguageList(tag, cityId, isFreedom, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag requestTag) {
                super.onResponse(response, requestTag);
                // Loading is dismissed before the status check, so a null or non-200 reply clears
                // it but leaves the list empty.
                dismissLoading();
                Languages languages = (Languages) response;
                if (languages == null || languages.StatusCode != 200) {
                    return;
                }

                //数据处理
                languageList = languages.Data;
                // Each successful reply builds a new adapter, which replaces any earlier one.
                processData();

            }

        }, new BaseErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                super.onErrorResponse(error, requestTag);
                dismissLoading();
            }

        });


    }

    private void processData() {
        adapter = new QuickAdapter<Languages.DataBean>(this, R.layout.item_lv_language, languageList) {

            @Override
            protected void convert(BaseAdapterHelper helper, Languages.DataBean item) {
                TextView tvLanguage = (TextView) helper.getView(R.id.tv_language);
                TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
                View vDividerLine = helper.getView(R.id.v_divider_line);
                // The first row's divider is made INVISIBLE, which hides it but keeps its space,
                // and every other row shows its divider.
                if (helper.getPosition() == 0) {
                    vDividerLine.setVisibility(View.INVISIBLE);
                } else {
                    vDividerLine.setVisibility(View.VISIBLE);
                }
                tvLanguage.setText(item.Name);
                // The price shows as "￥" followed by BasePrice, so 150 becomes "￥150".
                tvPrice.setText("￥" + item.BasePrice);
            }

        };
        lv_language.setAdapter(adapter);
    }

}
