/*
 * Shows the fare estimate for an instant car order, built from an AssessPriceModel and a
 * CityCarModel carried in the starting Intent. initView reads both extras and finds the views.
 * initData then fills in the car image, car type, total estimate and each fee line, converting
 * distance from metres to kilometres and time from seconds to minutes, and lists time-based fee
 * details only when there are some. The rule link hands the same CityCarModel to FeeRuleActivity,
 * and the close icon removes this screen through ActivityManager.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralnoza.client.R;
import com.ralnoza.client.adapter.TimeFeeDetialAdapter;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.AssessPriceModel;
import com.ralnoza.client.model.CityCarModel;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.SpannableStringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 立马用车预估价界面
 */
public class YuGuJiaActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_li_cheng_fei_yuan;
    private TextView tv_start_fee;
    private TextView tv_you_hui_jin_e;
    private TextView tv_yu_gu_jia;
    private TextView tv_li_cheng_fei;//里程费
    private TextView tv_shi_chang;//时长费
    private TextView tv_shi_chang_fei;//时长费用
    private TextView tv_yuan_tu_fei;//远途费
    private ImageView iv_car_image;//车辆drawable
    private TextView tv_car_type;//车辆类型名称
    private TextView tv_rule_detail;//计费规则详情
    private ImageView iv_close;//关闭
    private AssessPriceModel assessPriceModel;
    private RequestQueue requestQueue;
    private CityCarModel cityCarModel;
    private RecyclerView recyclerView;
    private TimeFeeDetialAdapter timeFeeDetialAdapter;
    private List<CityCarModel> listData;

    @Override
    public int setLayout() {
        return R.layout.activity_yu_gu_jia;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // initData uses both extras without null checks, so the starting Intent must carry
            // "assessPriceModel" and "feeRule", and initView must run first.
            assessPriceModel = (AssessPriceModel) intent.getSerializableExtra("assessPriceModel");
            cityCarModel = (CityCarModel) intent.getSerializableExtra("feeRule");
        }

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_yu_gu_jia = (TextView) findViewById(R.id.tv_yu_gu_jia);
        tv_li_cheng_fei = (TextView) findViewById(R.id.tv_li_cheng_fei);
        tv_li_cheng_fei_yuan = (TextView) findViewById(R.id.tv_li_cheng_fei_yuan);
        tv_shi_chang = (TextView) findViewById(R.id.tv_shi_chang);
        tv_shi_chang_fei = (TextView) findViewById(R.id.tv_shi_chang_fei);
        tv_start_fee = (TextView) findViewById(R.id.tv_start_fee);
        tv_you_hui_jin_e = (TextView) findViewById(R.id.tv_you_hui_jin_e);
        tv_rule_detail = (TextView) findViewById(R.id.tv_rule_detail);
        tv_yuan_tu_fei = (TextView) findViewById(R.id.tv_yuan_tu_fei);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        ImageLoader.getInstance().displayImage(cityCarModel.carImage, iv_car_image);
        tv_car_type.setText(cityCarModel.carTypeName);
        String yuGuJia = "预估价：" + assessPriceModel.realFee;
        // The 0–4 range covers exactly the four-character label "预估价：", so only that prefix gets
        // the colour and the amount keeps the view's own style.
        SpannableString spannableString = SpannableStringUtils.setFontColor(yuGuJia, 0, 4, getResources().getColor(R.color.color_333333));
        tv_yu_gu_jia.setText(spannableString);
        // totalDistance is divided by 1000 for the kilometre label; for example 3456 becomes
        // 3.456, which is formatted to 3.46 and shown as "里程费(3.46公里)".
        double distanceKm = assessPriceModel.totalDistance / 1000d;
        tv_li_cheng_fei.setText("里程费(" +getFormatTime(distanceKm) + "公里)");
        tv_li_cheng_fei_yuan.setText((assessPriceModel.totalDistanceFee) + "元");
        // totalTime is divided by 60 for minutes; for example 1500 gives 25.0, and because
        // getFormatTime returns a double the label reads "时长费(25.0分钟)".
        double totalTimeMinate = assessPriceModel.totalTime / 60d;
        tv_shi_chang.setText("时长费(" + getFormatTime(totalTimeMinate) + "分钟)");
        tv_shi_chang_fei.setText((assessPriceModel.totalTimeFee) + "元");
        tv_start_fee.setText((assessPriceModel.startFee) + "元");
        tv_you_hui_jin_e.setText((assessPriceModel.derateFee) + "元");
        tv_yuan_tu_fei.setText((assessPriceModel.longDistanceFee) + "元");
        List<AssessPriceModel.TimeFeeDetial> timeFeeDetial = assessPriceModel.timeFeeDetial;
        // With a null or empty list the RecyclerView gets no adapter and keeps the visibility set
        // in its layout.
        if (timeFeeDetial != null && timeFeeDetial.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            timeFeeDetialAdapter = new TimeFeeDetialAdapter(context, timeFeeDetial);
            recyclerView.setAdapter(timeFeeDetialAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    @Override
    public void setListener() {
        iv_close.setOnClickListener(this);
        tv_rule_detail.setOnClickListener(this);
    }

    /**
     * Rounds to at most two decimals by formatting the value and parsing it back. Locale.US makes
     * the decimal separator a dot, so Double.parseDouble can read the result whatever the device
     * locale is. It is used for both distance and time.
     */
    private double getFormatTime(double totalTimeMinate){
        DecimalFormat df=new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        double timeMinate = Double.parseDouble(df.format(totalTimeMinate));
        return timeMinate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                ActivityManager.getInstance().removeActivity(this);
                break;
            case R.id.tv_rule_detail:
                Intent intent = new Intent(context, FeeRuleActivity.class);
                // Hands on the same rule object under the same "feeRule" key this screen received
                // it with.
                intent.putExtra("feeRule", cityCarModel);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
