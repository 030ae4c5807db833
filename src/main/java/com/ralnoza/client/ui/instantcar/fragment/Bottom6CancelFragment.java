/*
 * Shows the summary of a cancelled instant-car order. initData reads orderId from the arguments,
 * opens a loading dialog and requests the order from the server. A successful response fills in
 * the creation time, the start and end addresses and a label saying who bears the cancellation.
 * The dialog is closed on both success and error. Umeng page tracking starts in onResume and ends
 * in onPause.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 订单取消界面
 */

public class Bottom6CancelFragment extends BaseFragment {
    /**
     * Loading dialog; it is shown before the order request and dismissed in both callbacks, so it
     * never stays open after a reply or a failure.
     */
    private CustomDialog dialog;
    private TextView tv_time;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_you_ze_huo_zhe_wu_ze;
    private RequestQueue requestQueue;
    /**
     * Order id from the arguments bundle; Bundle.getInt returns 0 when the "orderId" key is
     * absent.
     */
    private int orderId;

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_sixth_cancel;
    }

    @Override
    protected void initView() {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
        tv_you_ze_huo_zhe_wu_ze = (TextView) view.findViewById(R.id.tv_you_ze_huo_zhe_wu_ze);
    }

    @Override
    protected void initData() {
        dialog = new CustomDialog(activity);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // Needs an arguments bundle to be set when the fragment is created.
        orderId = getArguments().getInt("orderId");
        getInstanceOrderInfo();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be paired with onPageEnd under the same page name, which onPause does.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    private void getInstanceOrderInfo() {
        dialog.show();
        HashMap<String, String> mHashMap = new HashMap<>();
        // The id is sent as a string form field, e.g. 42 becomes "42".
        mHashMap.put("orderId", orderId + "");
        String url = "https://api.ride.example" + UrlPatten.GET_ORDER_INFO;
        // The response is parsed into OrderBeanInstance, and the result goes to getData on success
        // or to error on a network failure.
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.GET_ORDER_INFO, mHashMap, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance orderBeanInstance) {
                dialog.dismiss();
                // A null body or null data leaves all four views showing their layout defaults.
                if (orderBeanInstance == null || orderBeanInstance.data == null) {
                } else {
                    OrderModelInstance data = orderBeanInstance.data;
                    tv_time.setText(data.createdAt);
                    tv_start_address.setText(data.orderBeginLocation);
                    tv_end_address.setText(data.orderEndLocation);
                    int status = data.status;
                    // Only -1 (no liability), -2 (liable, first liable cancel is free) and -4
                    // (liable, fee paid) set the label; any other status leaves it unchanged.
                    switch (status) {
                        case -1://无责

                            tv_you_ze_huo_zhe_wu_ze.setText("无责取消");
                            break;
                        case -2://有责

                            tv_you_ze_huo_zhe_wu_ze.setText("有责取消，首次有责取消无需支付");
                            break;
                        case -4://有责收费

                            tv_you_ze_huo_zhe_wu_ze.setText("有责取消，已支付4元取消费");
                            break;
                    }
                }

            }

            @Override
            public void error(VolleyError volleyError) {
                dialog.dismiss();
            }
        });
    }
}
