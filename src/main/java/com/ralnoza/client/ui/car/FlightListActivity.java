/*
 * Lists the flights passed in under "flights", with the searched number and time from the extras
 * as the header, and lets the user choose one. Each row shows the carrier and number, times,
 * terminals, a status badge and a marker when no car service exists. A tap is checked against
 * HasCarService and FlightStatus. An accepted flight is posted as a sticky EventBus event, and the
 * screen finishes with result 118, which also closes the search form. The result intent carries no
 * data, so the flight reaches its receiver only through the event.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.MessageAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FlightListActivity extends BaseActivity {
    private ImageView iv_return;
    private ListView lv_flight;
    private QuickAdapter adapter;
    private TextView tv_flight_num;
    private TextView tv_start_time;
    private String flightNum;
    private ArrayList<FlightInfo.DataBean> flights;
    /**
     * Reused for the refusal messages; initView takes both dialogs from BaseActivity.
     */
    private MessageAlertDialog messageDialog;
    private ConfirmDialog confirmDialog;

    @Override
    public int setLayout() {
        return R.layout.activity_flightlist;
    }

    @Override
    public void initView() {
        confirmDialog = getConfirmDialog();
        messageDialog = getMessageDialog();
        iv_return = (ImageView) findViewById(R.id.ygf_toolbar_back);
        lv_flight = (ListView) findViewById(R.id.lv_flight);
        tv_flight_num = (TextView) findViewById(R.id.tv_flight_num);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
    }

    @Override
    public void initData() {
        flightNum = getIntent().getStringExtra("flightNum");
        // Read before setFlightList, which hands this list to the adapter.
        flights = (ArrayList<FlightInfo.DataBean>) getIntent().getSerializableExtra("flights");
        tv_flight_num.setText(flightNum);
        tv_start_time.setText(getIntent().getStringExtra("time"));
        setFlightList();
    }

    @Override
    public void setListener() {
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_flight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent();
                final FlightInfo.DataBean flight = flights.get(position);
                // A flight without car service cannot be chosen; the dialog only informs the user.
                if (flight.HasCarService == 0) {
                    messageDialog.setMessage("暂未开通送机服务");
                    messageDialog.setOkText("知道了");
                    messageDialog.show();
                } else if (flight.FlightStatus == 3) {
                    confirmDialog.setMessage("您选择的航班以到达，是否继续用车？");
                    // The labels are swapped against the dialog's buttons: the cancel button reads
                    // "继续用车", so its onCancel listener is the path that accepts the flight.
                    confirmDialog.setConfirm("取消");
                    confirmDialog.setCancel("继续用车");
                    confirmDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                            setResult(118,intent);
                            // Sticky, so a subscriber that registers after this screen has closed
                            // still receives the flight.
                            EventBus.getDefault().postSticky(flight);
                            FlightListActivity.this.finish();
                        }
                    });
                    confirmDialog.show();
                } else if (flight.FlightStatus == 5) {
                    messageDialog.setMessage("您的航班已取消");
                    messageDialog.setOkText("知道了");
                    messageDialog.show();
                } else {
                    setResult(118,intent);
                    EventBus.getDefault().postSticky(flight);
                    FlightListActivity.this.finish();
                }
            }
        });
    }

    private void setFlightList() {
        adapter = new QuickAdapter<FlightInfo.DataBean>(YGFBaseApplication.getInstance(), R.layout.item_lv_flightlist, flights) {
            @Override
            protected void convert(BaseAdapterHelper helper, FlightInfo.DataBean item) {
                TextView tv_flight_num = helper.getView(R.id.tv_flight_num);
                TextView tv_start_time = helper.getView(R.id.tv_start_time);
                TextView tv_end_time = helper.getView(R.id.tv_end_time);
                TextView tv_start_airport = helper.getView(R.id.tv_start_airport);
                TextView tv_end_airport = helper.getView(R.id.tv_end_airport);
                TextView tv_predict_start_time = helper.getView(R.id.tv_predict_start_time);
                TextView tv_predict_end_time = helper.getView(R.id.tv_predict_end_time);
                TextView tv_not_service = helper.getView(R.id.tv_not_service);
                TextView tv_flight_status = helper.getView(R.id.tv_flight_status);

                tv_flight_num.setText(item.Company + " " + item.FlightNumber);
                // The characters from index 11 on are the time part of the "yyyy-MM-dd HH..."
                // text.
                tv_start_time.setText(item.PlanStartTime.substring(11));
                tv_end_time.setText(item.PlanEndTime.substring(11));
                tv_start_airport.setText(item.StartTerminal);
                tv_end_airport.setText(item.EndTerminal);
                // Hidden first because rows are reused; only the delay case shows them again.
                tv_predict_start_time.setVisibility(View.GONE);
                tv_predict_end_time.setVisibility(View.GONE);

                switch (item.FlightStatus) {
                    case 2:
                        tv_flight_status.setText("起飞");
                        tv_flight_status.setBackgroundResource(R.drawable.ic_pickup_hbzs);
                        break;
                    case 3:
                        tv_flight_status.setText("到达");
                        tv_flight_status.setBackgroundResource(R.drawable.ic_pickup_hbzs);
                        break;
                    // Only a delayed flight shows its estimated departure and arrival times.
                    case 4:
                        tv_flight_status.setText("延误");
                        tv_flight_status.setBackgroundResource(R.drawable.ic_pickup_hbzsy);
                        tv_predict_start_time.setVisibility(View.VISIBLE);
                        tv_predict_start_time.setText("预计" + item.EstimateStartTime.substring(11));
                        tv_predict_end_time.setVisibility(View.VISIBLE);
                        tv_predict_end_time.setText("预计" + item.EstimateEndTime.substring(11));
                        break;
                    case 5:
                        tv_flight_status.setText("取消");
                        tv_flight_status.setBackgroundResource(R.drawable.ic_pickup_hbzsh);
                        break;
                    case 1:
                        tv_flight_status.setText("正常");
                        tv_flight_status.setBackgroundResource(R.drawable.ic_pickup_hbzs);
                        break;
                    // An unknown status sets no text or background on the badge.
                    default:
                        break;
                }

                switch (item.HasCarService) {
                    case 0:
                        tv_not_service.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_not_service.setVisibility(View.GONE);
                        break;
                }
            }
        };
        lv_flight.setAdapter(adapter);
    }
}
