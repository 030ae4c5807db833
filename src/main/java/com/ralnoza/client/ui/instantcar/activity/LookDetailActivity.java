/*
 * Shows the fee breakdown of one order and lets the user open the pricing rules behind it.
 * initView looks up the views, and initData reads the "OrderModelInstance" and "orderId" extras,
 * fills the labels from the order's price model and then starts a network request for the order's
 * price rule. setListener wires the details link, whose click passes cityCarModel to
 * FeeRuleActivity. cityCarModel is shared between the request callback and the click handler, and
 * it stays null until a successful response arrives. A click before that opens FeeRuleActivity
 * with no rule, and that screen then shows only its toolbar.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.CityCarModel;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.bean.PriceRuleBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class LookDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_li_cheng_fei;
    private TextView tv_li_cheng;
    private TextView tv_shi_chang_fei;
    private TextView tv_long_distance_fee;
    private TextView tv_shi_chang;
    private TextView tv_derate_fee;
    private TextView tv_park_fee;
    private TextView tv_road_fee;
    private TextView tv_startfee_fee;
    private TextView tv_di_su_shi_chang;
    private TextView tv_di_su_shi_chang_fei;
    private TextView tv_money;
    private TextView tv_ji_jia_xiang_qing;
    private OrderModelInstance data;
    private ImageView iv_car_image;
    private TextView tv_car_type;

    private RequestQueue requestQueue;
    private CustomDialog dialog;
    /**
     * The value is 0 when the intent lacks the extra, and that 0 is still sent as the request
     * parameter.
     */
    private int orderId;
    /**
     * Set only by a successful price-rule response and read by onClick.
     */
    private CityCarModel cityCarModel;

    @Override
    public int setLayout() {
        return R.layout.activity_look_detail;
    }

    @Override
    public void initView() {

        iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);

        tv_startfee_fee = (TextView) findViewById(R.id.tv_startfee_fee);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_li_cheng = (TextView) findViewById(R.id.tv_li_cheng);
        tv_li_cheng_fei = (TextView) findViewById(R.id.tv_li_cheng_fei);
        tv_shi_chang = (TextView) findViewById(R.id.tv_shi_chang);
        tv_shi_chang_fei = (TextView) findViewById(R.id.tv_shi_chang_fei);
        tv_long_distance_fee = (TextView) findViewById(R.id.tv_long_distance_fee);
        tv_derate_fee = (TextView) findViewById(R.id.tv_derate_fee);
        tv_ji_jia_xiang_qing = (TextView) findViewById(R.id.tv_ji_jia_xiang_qing);
        tv_park_fee = (TextView) findViewById(R.id.tv_park_fee);
        tv_road_fee = (TextView) findViewById(R.id.tv_road_fee);
        tv_di_su_shi_chang = (TextView) findViewById(R.id.tv_di_su_shi_chang);
        tv_di_su_shi_chang_fei = (TextView) findViewById(R.id.tv_di_su_shi_chang_fei);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            data =  (OrderModelInstance) intent.getSerializableExtra("OrderModelInstance");
            orderId = intent.getIntExtra("orderId", 0);
        }

        setupToolbar(true, "查看明细");

        // The caller must supply the OrderModelInstance extra, because data is read directly from
        // here onward.
        ImageLoader.getInstance().displayImage(data.carImage, iv_car_image);
        tv_car_type.setText(data.carTypeDesc);

        // Without a price model, every fee label keeps its layout text, while the car image and
        // type are still shown.
        if (data.price != null) {
            OrderModelInstance.OrderPriceModel price = data.price;
            tv_money.setText(price.realFee+"");

            // Distance is divided by 1000 for the 公里 label, so 12345 gives 12.345 to
            // Utils.getDouble.
            tv_li_cheng.setText("里程费(" + Utils.getDouble(price.distance / 1000d) + "公里)");
            tv_li_cheng_fei.setText(price.totalDistanceFee + "元");

            // Seconds are turned into whole minutes by truncation, so a totalTime of 150 gives 2.5
            // and then shows as 2分钟.
            tv_shi_chang.setText("时长费(" + (int)(price.totalTime / 60d) + "分钟)");

            // Low-speed time is truncated the same way, so 59 seconds shows as 0分钟.
            tv_di_su_shi_chang.setText("低速时长费(" +  (int)(price.lowSpeedTime / 60d) + "分钟)");

            tv_shi_chang_fei.setText(price.totalTimeFee + "元");
            tv_di_su_shi_chang_fei.setText(price.lowSpeedTimeFee + "元");

            tv_startfee_fee.setText(price.startFee + "元");
            tv_long_distance_fee.setText(price.longDistanceFee + "元");
            tv_derate_fee.setText(price.derateFee + "元");
            tv_road_fee.setText(price.roadFee + "元");
            tv_park_fee.setText(price.parkingFee + "元");
        }

        // The dialog and queue must exist before getInstanceOrderPriceRule, because that method
        // shows the dialog at once and hands the queue to the request.
        dialog = new CustomDialog(activity);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        getInstanceOrderPriceRule();
    }

    @Override
    public void setListener() {
        tv_ji_jia_xiang_qing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This view is the only one given this listener, so it is the only case handled.
            case R.id.tv_ji_jia_xiang_qing:
                Intent intent = new Intent(context, FeeRuleActivity.class);
                // This may still be null if the price-rule request is pending or failed.
                intent.putExtra("feeRule", cityCarModel);
                startActivity(intent);
                break;
        }
    }


    /**
     * Shows the loading dialog and requests the price rule for orderId, sent as a string
     * parameter. Both callbacks close the dialog. Only a response that has data replaces
     * cityCarModel, so a failed call leaves it as it was.
     */
    private void getInstanceOrderPriceRule() {
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId+"");

        // The URL pattern is appended to the base address and is also passed on its own to the
        // request manager.
        String url = "https://service.call.example" + UrlPatten.GET_ORDER_PRICE_RULE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,PriceRuleBean.class,
                url, UrlPatten.GET_ORDER_PRICE_RULE, map, new ResultListener<PriceRuleBean>() {

                    @Override
                    public void getData(PriceRuleBean response) {

                        dialog.dismiss();
                        // A null response or a response without data leaves cityCarModel
                        // unchanged, so the details link keeps passing the previous value.
                        if (response != null && response.data != null) {
                            cityCarModel = response.data;
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // On failure the dialog is closed and nothing is shown to the user;
                        // cityCarModel stays as it was.
                        dialog.dismiss();
                    }
                });
    }
}
