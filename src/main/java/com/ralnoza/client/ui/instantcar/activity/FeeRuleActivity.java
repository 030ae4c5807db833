/*
 * Read-only screen showing the pricing rules of one car type, taken from the serialized "feeRule"
 * intent extra. initView reads the extra into cityCarModel and looks up the views. initData then
 * fills the views from that field, so it depends on initView having run first. If the extra is
 * absent, only the toolbar title is set and every label keeps its layout text. The time-section
 * list is attached to its RecyclerView only when the model carries at least one entry.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.CityCarModel;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.TimeFeeAdapter;
import com.ralnoza.client.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeeRuleActivity extends BaseActivity {

    private TextView tv_li_cheng_fei;
    private TextView tv_shi_chang_fei;

    private ImageView iv_car_image;
    private TextView tv_car_type;
    private TextView tv_startfee_fee;
    private TextView tv_long_distance_bound;
    private TextView tv_low_speed_fee;
    private TextView tv_low_speed_rule;

    private CityCarModel cityCarModel;
    private TextView long_distance_price;

    private RecyclerView recyclerView;
    private TimeFeeAdapter timeFeeAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_fee_rule;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            // The extra may be absent, which leaves cityCarModel null; initData checks for this
            // and skips all filling.
            cityCarModel = (CityCarModel) intent.getSerializableExtra("feeRule");
        }

        tv_li_cheng_fei = (TextView) findViewById(R.id.tv_li_cheng_fei);
        tv_shi_chang_fei = (TextView) findViewById(R.id.tv_shi_chang_fei);
        iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_startfee_fee = (TextView) findViewById(R.id.tv_startfee_fee);
        tv_long_distance_bound = (TextView) findViewById(R.id.tv_long_distance_bound);
        tv_low_speed_fee = (TextView) findViewById(R.id.tv_low_speed_fee);
        tv_low_speed_rule = (TextView) findViewById(R.id.tv_low_speed_rule);

        long_distance_price = (TextView) findViewById(R.id.long_distance_price);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {

        setupToolbar(true, "计价规则");

        if (cityCarModel != null) {

            ImageLoader.getInstance().displayImage(cityCarModel.carImage,iv_car_image);
            tv_car_type.setText(cityCarModel.carTypeName);

            tv_li_cheng_fei.setText(cityCarModel.baseDistancePrice+"元/公里");
            tv_shi_chang_fei.setText(cityCarModel.baseTimePrice+"元/分钟");
            tv_startfee_fee.setText(cityCarModel.startFee+"元");
            long_distance_price.setText(cityCarModel.longDistancePrice+"元/公里");

            // The bound is divided by 1000.0 to match the 公里 label, so a value of 15000 passes
            // 15.0 to Utils.getDouble before it is put into the sentence.
            tv_long_distance_bound.setText("超" +  Utils.getDouble(cityCarModel.longDistanceBounds/1000.0)+"公里加收远途费");
            tv_low_speed_fee.setText(cityCarModel.lowSpeedTimePrice+"元/分钟");
            // The same division applies here, so a lowSpeedBounds of 12000 becomes 12.0 in the
            // "速度低于…公里/小时" text.
            tv_low_speed_rule.setText("速度低于" +Utils.getDouble(cityCarModel.lowSpeedBounds/1000.0)+  "公里/小时加收低速费");
            // A null or empty list leaves the RecyclerView unchanged, with no adapter and its
            // layout visibility, so no empty list is shown.
            if (cityCarModel.timePriceDetial != null && cityCarModel.timePriceDetial.size() > 0) {
                List<CityCarModel.TimePriceDetial> timePriceDetial = cityCarModel.timePriceDetial;
                // The view is made visible explicitly because rows should appear only when at
                // least one time-section price exists.
                recyclerView.setVisibility(View.VISIBLE);
                timeFeeAdapter = new TimeFeeAdapter(context, timePriceDetial);
                recyclerView.setAdapter(timeFeeAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
        }
    }

    /**
     * No listeners are needed, since the screen only displays values.
     */
    @Override
    public void setListener() {

    }

}
