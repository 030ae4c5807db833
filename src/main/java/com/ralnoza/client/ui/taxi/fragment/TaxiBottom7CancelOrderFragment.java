/*
 * Shows the time and the start and end places of a taxi order looked up by id. initData reads
 * orderId from the fragment arguments, then getTexiOrderInfo posts it to the order-info endpoint
 * behind a loading dialog. The response callback fills three of the four text views. No click
 * listeners are set.
 */
package com.ralnoza.client.ui.taxi.fragment;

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

import java.util.HashMap;

public class TaxiBottom7CancelOrderFragment extends BaseFragment {
    private TextView tv_time, tv_start_address, tv_end_address, tv_you_ze_huo_zhe_wu_ze;
    private int orderId;
    private CustomDialog dialog;
    private RequestQueue requestQueue;

    @Override
    protected int setLayout() {
        return R.layout.fragment_taxi_cancel_order;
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
        // Arguments must be set before this runs. A missing orderId key reads as 0 and is still
        // sent.
        orderId = getArguments().getInt("orderId");
        getTexiOrderInfo();
    }

    private void getTexiOrderInfo() {
        // Both callbacks dismiss the dialog, so it stays up only until the request ends.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        String url = "https://app.client.example/v2" + UrlPatten.TAXI_GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.TAXI_GET_ORDER_INFO, map, new ResultListener<OrderBeanInstance>() {

            @Override
            public void getData(OrderBeanInstance obj) {
                dialog.dismiss();
                // A null body or data leaves the text views as inflated. createdAt is shown
                // exactly as received, with no formatting.
                if (obj != null && obj.data != null) {
                    OrderModelInstance result = obj.data;
                    tv_time.setText(result.createdAt);
                    tv_start_address.setText(result.orderBeginLocation);
                    tv_end_address.setText(result.orderEndLocation);
                }
            }

            @Override
            public void error(VolleyError error) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void setListener() {

    }
}
