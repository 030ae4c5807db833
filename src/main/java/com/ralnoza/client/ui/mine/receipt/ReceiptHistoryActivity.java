/*
 * Shows the user's invoice history in a pull-to-refresh list and opens a detail page for a tapped
 * entry. Loading starts as soon as the data is set up and again on each pull. A successful list
 * response replaces the backing list and refills the adapter. Tapping a row takes the entry at
 * that position and requests its detail by id. On success, the whole detail response goes to
 * ReceiptDetillActivity as a JSON string.
 */
package com.ralnoza.client.ui.mine.receipt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.model.ReceiptDetillBean;
import com.ralnoza.client.model.Receiptlist;
import com.ralnoza.client.model.ReceiptlistBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//申请开票发票历史
public class ReceiptHistoryActivity extends BaseActivity implements OnRefreshListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView list_receipt;
    /**
     * Holds the entries that were last loaded; row clicks index into it, so it must stay in the
     * same order as the adapter's contents.
     */
    private List<Receiptlist> receiptlistdata = new ArrayList<>();
    private QuickAdapter adapter;

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_receipthistory);
        list_receipt = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        list_receipt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly against receiptlistdata, which each successful
                // load sets to the same list that is given to the adapter, so rows and entries
                // line up.
                Receiptlist receiptlist = receiptlistdata.get(position);
                requestDetill(receiptlist.getId() + "");
            }
        });

    }

    @Override
    public int setLayout() {
        return R.layout.activity_receipt_history;
    }

    @Override
    public void initData() {
        adapter = new QuickAdapter(this, R.layout.itme_receipthistory, receiptlistdata) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                TextView time = (TextView) helper.getView(R.id.receipt_time);
                TextView money = (TextView) helper.getView(R.id.receipt_money);
                TextView heading = (TextView) helper.getView(R.id.receipt_heading);
                TextView open = (TextView) helper.getView(R.id.receipt_open);
                // Rows are filled only for Receiptlist items; any other object leaves the row's
                // texts as they were.
                if (item instanceof Receiptlist) {
                    //                使用设置的容器里的值设置文本
                    Receiptlist receiptlist = (Receiptlist) item;
                    time.setText("" + receiptlist.getCreateTime());
                    money.setText("¥" + receiptlist.getAmount());
                    heading.setText("" + receiptlist.getTitle());
                    open.setText(receiptlist.getStatus() + "  ");
                }
            }
        };
        list_receipt.setAdapter(adapter);

        final OnRefreshListener onRefreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestReceiptHistoryList();
            }
        };

        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);

        // The spinner is switched on later from the view's message queue, while the request is
        // sent at once by the direct onRefresh call below.
        list_receipt.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        onRefreshListener.onRefresh();

    }

    @Override
    public void setListener() {
        // Replaces the anonymous listener set in initData; both call requestReceiptHistoryList, so
        // a pull behaves the same whichever one is in place.
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    public void requestReceiptHistoryList() {
        final RequestTag requestTag = new RequestTag();
        requestTag.setInfo("list");
        requestTag.setCls(ReceiptlistBean.class);
        ApiRequests.getReceiptHistory(requestTag, new BaseListener() {
            @Override
            public void onResponse(Object json, RequestTag requestTag) {
                super.onResponse(json, requestTag);
                // The spinner is stopped on every response callback before the body is checked, so
                // a non-200 response also ends the refresh and leaves the old list on screen.
                swipeToLoadLayout.setRefreshing(false);
                ReceiptlistBean historybean = (ReceiptlistBean) json;
                if (historybean != null && historybean.getData() != null && historybean.getCode() == 200) {
                    receiptlistdata = historybean.getData();
                    adapter.clear();
                    adapter.addAll(historybean.getData());
                }
            }
        }, new BaseErrorListener());
    }

    private void requestDetill(String receiptid) {
        final RequestTag requestTag = new RequestTag();
        requestTag.setInfo("detail");
        requestTag.setCls(ReceiptDetillBean.class);
        ApiRequests.getreceiptDetill(requestTag, receiptid, new BaseListener() {
            @Override
            public void onResponse(Object json, RequestTag requestTag) {
                super.onResponse(json, requestTag);
                ReceiptDetillBean bean = (ReceiptDetillBean) json;
                if (bean != null && bean.getData() != null && bean.getCode() == 200) {
                    Gson gson = new Gson();
                    // The whole response, not just its data, is turned into JSON, so the detail
                    // screen gets code and data together in one string extra.
                    String infodetill = gson.toJson(bean, ReceiptDetillBean.class);
                    Intent intent = new Intent(ReceiptHistoryActivity.this, ReceiptDetillActivity.class);
                    intent.putExtra("infodetill", infodetill);
                    startActivity(intent);
                }


            }
        });

    }

    @Override
    public void onRefresh() {
        requestReceiptHistoryList();
    }


}
