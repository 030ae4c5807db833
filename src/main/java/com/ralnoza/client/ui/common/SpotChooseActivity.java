/*
 * Lets the user pick spots for a city from a list fetched from the server, plus one typed spot,
 * and hands the picks back to the calling screen. initData reads the city id and earlier picks
 * from the intent, puts any earlier typed spot (Id -1) into the text box, then requests the list.
 * The response marks entries that were picked before and builds the adapter over that list. Row
 * taps flip each entry's isSelected flag, which the adapter reads on redraw. The finish tap
 * gathers the flagged entries and the typed text into selectedSpotList and returns it through
 * setResult.
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpotChooseActivity extends BaseActivity {
    private ListView lv_spots;
    private EditText et_spot;
    private TextView tv_over;
    /**
     * Set only when the intent carries a "CityId"; it is the id sent with the spot request.
     */
    private int cityId;
    private QuickAdapter adapter;
    /**
     * Server list, null until a successful response arrives; the adapter, the row click and the
     * finish click all read the same list object.
     */
    private List<Spots.DataBean> spots;
    private ArrayList<Spots.DataBean> selectedSpotList;//用于交给上一个界面

    private ArrayList<Spots.DataBean> spotsFromLastActivity;//用于显示在自定义景点输入框中

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_spot);
        lv_spots = (ListView) findViewById(R.id.lv_spots);
        tv_over = (TextView) findViewById(R.id.tv_over);
        et_spot = (EditText) findViewById(R.id.et_spot);
    }

    @Override
    public void initData() {
        selectedSpotList = new ArrayList<>();
        // -1 means no id was passed; returning here skips the request, so spots stays null and the
        // list stays empty.
        int cityId = getIntent().getIntExtra("CityId", -1);
        if (cityId == -1) {
            return;
        }
        this.cityId = cityId;

        // Same "spots" key that returnData writes, so the caller can pass back an earlier result;
        // null when the caller passed none.
        spotsFromLastActivity = (ArrayList<Spots.DataBean>) getIntent().getSerializableExtra("spots");
        if (spotsFromLastActivity != null) {
            for (Spots.DataBean spot : spotsFromLastActivity
                    ) {
                // Id -1 marks a typed spot, as built on the finish tap; the break means only the
                // first such entry fills the box.
                if (spot.Id == -1) {
                    et_spot.setText(spot.Name);
                    break;
                }

            }
        }
        // The loading view is dismissed in both the success and error listeners.
        showLoading();
        requestSpotList();
    }

    private void requestSpotList() {
        RequestTag tag = new RequestTag();
        tag.setInfo("GetSpotList");
        tag.setCls(Spots.class);
        ApiRequests.getSpotList(tag, cityId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag requestTag) {
                super.onResponse(response, requestTag);
                dismissLoading();
                Spots spots = (Spots) response;
                // On a null or non-200 reply the adapter is never built and spots keeps its old
                // value.
                if (spots == null || spots.StatusCode != 200) {
                    return;
                }

                SpotChooseActivity.this.spots = spots.Data;

                if(spotsFromLastActivity != null){
                    for (Spots.DataBean spot2: SpotChooseActivity.this.spots
                         ) {
                        // Which entries match depends on how Spots.DataBean defines equals.
                        if(spotsFromLastActivity.contains(spot2)){
                            spot2.isSelected = true;
                        }

                    }
                }
                processData();
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
                super.onErrorResponse(volleyError, requestTag);
                dismissLoading();
            }
        });


    }

    private void processData() {

        // The adapter wraps spots itself, so flag changes made in place show after
        // notifyDataSetChanged.
        adapter = new QuickAdapter<Spots.DataBean>(YGFBaseApplication.getInstance(), R.layout.item_lv_spot, spots) {
            @Override
            protected void convert(final BaseAdapterHelper helper, Spots.DataBean item) {
                TextView spot = helper.getView(R.id.tv_spot);
                final ImageView select = helper.getView(R.id.iv_select);
                final View line = helper.getView(R.id.v_divider_line);
                // The first row hides its divider so no line is drawn above the top item.
                if (helper.getPosition() == 0) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                if(item.isSelected){
                    select.setVisibility(View.VISIBLE);
                }else{
                    select.setVisibility(View.INVISIBLE);
                }
                spot.setText(item.Name);
            }
        };
        lv_spots.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        lv_spots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes spots directly, which matches the rows because the adapter was
                // built over this same list.
                Spots.DataBean select = spots.get(position);
                if (select.isSelected) {
                    select.isSelected = false;
                } else {
                    select.isSelected = true;
                }
                adapter.notifyDataSetChanged();
            }
        });
        tv_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputSpot = et_spot.getText().toString().trim();
                if (spots != null) {
                    // selectedSpotList lives across taps, so flagged entries are added and
                    // unflagged ones removed on each tap.
                    for (Spots.DataBean spot : spots
                            ) {
                        if (spot.isSelected) {
                            selectedSpotList.add(spot);
                        } else {
                            selectedSpotList.remove(spot);
                        }


                    }
                }




                if (!TextUtils.isEmpty(inputSpot)) {
                    // The typed spot gets Id -1, the marker that initData looks for when the list
                    // comes back.
                    Spots.DataBean inputDataBean = new Spots.DataBean(true,-1,inputSpot);
                    selectedSpotList.add(inputDataBean);
                    returnData(selectedSpotList);
                }  if(selectedSpotList.size() == 0){
                    ToastUtil.show("您还没有选择景点");
                }else{
                    returnData(selectedSpotList);
                }
            }
        });
    }

    private void returnData(List<Spots.DataBean> spots) {
        Intent intent = new Intent();
        intent.putExtra("spots", (Serializable) spots);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_choose_spot;
    }
}
