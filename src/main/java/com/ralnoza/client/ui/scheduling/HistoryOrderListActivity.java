/*
 * Shows the user's past orders as a paged list with pull-to-refresh and load-more, and sends a
 * tapped order to a detail, payment, check or tracking screen. Which screen depends on the order's
 * orderStyle, isPaid and status fields. initData posts a refresh request to the layout, and the
 * refresh and load-more listeners both call requestOrderList. That method's callback fills
 * listData and the adapter, and advances the shared pageIndex. onItemClick reads the tapped row
 * from listData and hands its orderId to one of the request helpers, each of which shows the
 * loading indicator before the call and dismisses it in its callbacks.
 */
package com.ralnoza.client.ui.scheduling;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.app.GlobalTaxiOrderAddress;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.GuidRouteDetillBean;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.car.CarRequest;
import com.ralnoza.client.ui.common.PayActivity;
import com.ralnoza.client.ui.instantcar.ToRightNowActivityControl;
import com.ralnoza.client.ui.instantcar.bean.InstantAndYuYueOrder;
import com.ralnoza.client.ui.instantcar.bean.OrderListHistoryBean;
import com.ralnoza.client.ui.instantcar.bean.OrderListHistoryModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.scheduling.carandguid.CarAndGuidRouteActivity;
import com.ralnoza.client.ui.scheduling.guid.GuidRouteActivity;
import com.ralnoza.client.ui.taxi.TaxiActivity;
import com.ralnoza.client.util.ClickUtils;
import com.ralnoza.client.util.DateUtils;
import com.ralnoza.client.view.swipemenuactivity.SwipeMenuListView;
import com.ralnoza.client.zeus.bookOrder.YGABookOrderPayActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryOrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Raw QuickAdapter built over listData; the response handler clears and fills it alongside
     * listData so that rows shown and rows clicked match.
     */
    private QuickAdapter adapter;
    private TextView contentTextView;
    protected ImageView backBtn;
    private SwipeMenuListView schedulinglist;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Row store that onItemClick indexes by list position; it is created empty in initData before
     * the adapter is built over it.
     */
    private List<InstantAndYuYueOrder> listData;
    private RequestQueue requestQueue;
    private CarRequest carRequest;
    /**
     * Next page to request, starting at 1. Refresh resets it to 1, and the response handler
     * advances it only when the server reports hasMore == 1. For example, page 1 arrives with
     * hasMore 1, so pageIndex becomes 2 and load-more asks for page 2. If that page has hasMore 0,
     * pageIndex stays 2 and load-more is turned off.
     */
    private int pageIndex = 1;

    @Override
    public void initView() {
        // Built from the application instance rather than this activity.
        carRequest = new CarRequest(YGFBaseApplication.getInstance());
        backBtn = (ImageView) findViewById(R.id.view_header_back);
        contentTextView = (TextView) findViewById(R.id.view_header_content);
        schedulinglist = (SwipeMenuListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
    }

    @Override
    public void initData() {
        contentTextView.setText("历史订单");
        // Shared request queue, which requestOrderList and getTaxiOrderInfo pass to
        // JRYGRequestManager.
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        listData = new ArrayList<>();
        setAdapter();
        // Posted so the refresh state is set after the current setup call returns and the layout
        // is attached, instead of during initialisation.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void setListener() {
        backBtn.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, so the response handler replaces
                // the list instead of appending to it.
                pageIndex = 1;
                requestOrderList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps pageIndex, which the previous successful response already
                // advanced to the next page.
                requestOrderList();
            }
        });

        schedulinglist.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_header_back) {
            // Closes the screen through the app-wide activity manager rather than by calling
            // finish directly.
            YGFAppManager.getAppManager().killActivity(this);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_history_order_list;

    }

    private void setAdapter() {
        // Row binder; each call sets every view it uses because list rows are recycled and may
        // still carry another order's values.
        adapter = new QuickAdapter<InstantAndYuYueOrder>(context, R.layout.item_lv_order_list_all, listData) {

            @Override
            protected void convert(BaseAdapterHelper helper, InstantAndYuYueOrder item) {
                InstantAndYuYueOrder instantAndYuYueOrder = item;
                TextView tv_item_group = helper.getView(R.id.tv_item_group);
                // Only the row at position 0 shows the group header, so the list reads as one
                // titled section. Every other row hides it, which also clears a header left by
                // recycling.
                if (helper.getPosition() == 0) {
                    tv_item_group.setVisibility(View.VISIBLE);
                    tv_item_group.setText("已完成订单");
                } else {
                    tv_item_group.setVisibility(View.GONE);
                }
                TextView tv_type_scheduling = helper.getView(R.id.tv_type_scheduling);
                TextView tv_type_order = helper.getView(R.id.tv_type_order);

                TextView tv_guid_date = helper.getView(R.id.tv_guid_date);
                TextView tv_guid_money = helper.getView(R.id.tv_guid_money);
                TextView tv_info_guid = helper.getView(R.id.tv_info_guid);
                TextView tv_guid_city = helper.getView(R.id.tv_guide_city);

                ImageView iv1 = helper.getView(R.id.iv1);
                ImageView iv2 = helper.getView(R.id.iv2);
                tv_type_scheduling.setText(instantAndYuYueOrder.orderInfoName);
                tv_type_order.setText(instantAndYuYueOrder.orderStatusName);
                tv_guid_date.setText(instantAndYuYueOrder.startTime);
                // A null or empty price gives blank text instead of a stale value from a recycled
                // row.
                if (TextUtils.isEmpty(instantAndYuYueOrder.orderPrice)) {
                    tv_guid_money.setText("");
                } else {
                    tv_guid_money.setText(instantAndYuYueOrder.orderPrice);
                }
                // Styles 1, 3 and 4 show guide name and city. Any other style shows the start
                // address, and the second line shows the end address or is hidden when it is
                // empty. The line is set VISIBLE first because a recycled row may have hidden it.
                if (instantAndYuYueOrder.orderStyle == 1 || instantAndYuYueOrder.orderStyle == 3 || instantAndYuYueOrder.orderStyle == 4) {
                    tv_info_guid.setText(instantAndYuYueOrder.guideName);
                    tv_guid_city.setText(instantAndYuYueOrder.cityName);
                    tv_guid_city.setVisibility(View.VISIBLE);
                } else {
                    tv_info_guid.setText(instantAndYuYueOrder.startAddress);
                    tv_guid_city.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(instantAndYuYueOrder.endAddress)) {
                        tv_guid_city.setText(instantAndYuYueOrder.endAddress);
                        tv_guid_city.setVisibility(View.VISIBLE);
                    } else {
                        tv_guid_city.setVisibility(View.GONE);
                    }
                }
                // Picks the route icons by style: 2 and 5 show one icon, 3 and 4 show two, and 1
                // shows one different icon. Other styles, such as 6, match no branch and keep
                // whatever icons the view already had.
                if (instantAndYuYueOrder.orderStyle == 2 || instantAndYuYueOrder.orderStyle == 5) {
                    iv2.setVisibility(View.GONE);
                    iv1.setImageResource(R.drawable.ic_xclb_ce);
                } else if (instantAndYuYueOrder.orderStyle == 3 || instantAndYuYueOrder.orderStyle == 4) {
                    iv1.setImageResource(R.drawable.ic_xclb_ce);
                    iv2.setImageResource(R.drawable.ic_xclb_dao);
                    iv2.setVisibility(View.VISIBLE);
                } else if (instantAndYuYueOrder.orderStyle == 1) {
                    iv1.setImageResource(R.drawable.ic_xclb_dao);
                    iv2.setVisibility(View.GONE);
                }

            }
        };
        schedulinglist.setAdapter(adapter);
    }

    /**
     * Requests the pageIndex page of historical orders. The viewHistoricalOrders flag is 1 and
     * currentPage is the current value of pageIndex, read when the request is built.
     */
    private void requestOrderList() {
        showLoading();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("viewHistoricalOrders", "1");
        paramMap.put("currentPage", "" + pageIndex);
        // Full URL is a fixed base plus the path constant; the same constant is passed on
        // separately to the request manager.
        String url = "https://app.client.example/v2" + UrlPatten.GET_ORDER_LIST_NEW;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderListHistoryBean.class, url, UrlPatten.GET_ORDER_LIST_NEW, paramMap, new ResultListener<OrderListHistoryBean>() {
            @Override
            public void getData(OrderListHistoryBean orderListHistoryBean) {
                dismissLoading();
                // Both spinners are stopped because either a refresh or a load-more gesture may
                // have started this request.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (orderListHistoryBean != null
                        && orderListHistoryBean.data != null) {
                    OrderListHistoryModel data = orderListHistoryBean.data;
                    int hasMore = data.hasMore;
                    // Page 1 replaces the previous rows. Any later page is appended after them.
                    if (pageIndex == 1) {
                        listData.clear();
                        adapter.clear();
                    }
                    listData.addAll(data.orderInfo);
                    adapter.addAll(data.orderInfo);
                    if (hasMore == 1) {
                        pageIndex++;
                    }
                    // Load-more is enabled only when the server reports another page, so the
                    // gesture does nothing after the last page.
                    swipeToLoadLayout.setLoadMoreEnabled(hasMore == 1 ? true : false);
                }
            }

            @Override
            public void error(VolleyError volleyError) {
                dismissLoading();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            };
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to listData, relying on it holding the same order as the
        // adapter's rows.
        InstantAndYuYueOrder instantAndYuYueOrder = listData.get(position);
        int orderStyle = instantAndYuYueOrder.orderStyle;
        // Routes by orderStyle: 1 and 3/4 go through the payment-state checks below, 2 loads the
        // booking detail, 5 goes to ToRightNowActivityControl, 6 loads the taxi order. Any other
        // style does nothing.
        switch (orderStyle) {
            case 1:
                // Double-tap guard, applied only to the styles whose tap can start a network
                // request or open a screen that the user could open twice.
                if (!ClickUtils.isFastDoubleClick()) {
                    // Detail is loaded when the order is paid (1), when it is unpaid (0) with
                    // status 13 or 14, or when its status is 5, 3, 8 or 9 whatever isPaid is.
                    // Example: isPaid 0 with status 1 fails every test here and falls to the next
                    // branch. Combinations that match neither branch do nothing.
                    if (instantAndYuYueOrder.isPaid == 1 || (instantAndYuYueOrder.isPaid == 0 && (instantAndYuYueOrder.oldOrderStatus == 13 || instantAndYuYueOrder.oldOrderStatus == 14)) || instantAndYuYueOrder.oldOrderStatus == 5 || instantAndYuYueOrder.oldOrderStatus == 3 || instantAndYuYueOrder.oldOrderStatus == 8 || instantAndYuYueOrder.oldOrderStatus == 9) {
                        requestGuidRouteDetill(instantAndYuYueOrder.orderId + "");
                    } else if (instantAndYuYueOrder.isPaid == 2 || (instantAndYuYueOrder.isPaid == 0 && instantAndYuYueOrder.oldOrderStatus == 1)) {
                        if (instantAndYuYueOrder.isPaid == 2) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            intent.putExtra("OrderType", 1);
                            intent.putExtra("OrderId", instantAndYuYueOrder.orderId);
                            startActivity(intent);
                        } else if (instantAndYuYueOrder.isPaid == 0) {
                            NavHelper.toGuideOrderCheckActivty(activity, instantAndYuYueOrder.orderId + "");
                        }
                    }
                }
                break;
            case 2:
                showCarOrderDetail(instantAndYuYueOrder.orderId);
                break;
            case 3:
            case 4:
                if (!ClickUtils.isFastDoubleClick()) {
                    // Same status rules as style 1. The order's hasCar value is also passed on so
                    // the detail request and the check screen can handle both variants.
                    if (instantAndYuYueOrder.isPaid == 1 || (instantAndYuYueOrder.isPaid == 0 && (instantAndYuYueOrder.oldOrderStatus == 13 || instantAndYuYueOrder.oldOrderStatus == 14)) || instantAndYuYueOrder.oldOrderStatus == 5 || instantAndYuYueOrder.oldOrderStatus == 3 || instantAndYuYueOrder.oldOrderStatus == 8 || instantAndYuYueOrder.oldOrderStatus == 9) {
                        requestGuidCarRouteDetill(instantAndYuYueOrder.orderId + "", instantAndYuYueOrder.hasCar);
                    } else if (instantAndYuYueOrder.isPaid == 2 || (instantAndYuYueOrder.isPaid == 0 && instantAndYuYueOrder.oldOrderStatus == 1)) {
                        if (instantAndYuYueOrder.isPaid == 2) {
                            Intent intent = new Intent(context, PayActivity.class);
                            // OrderType 3 marks this as a guide-with-car payment, where style 1
                            // uses 1.
                            intent.putExtra("OrderType", 3);
                            intent.putExtra("OrderId", instantAndYuYueOrder.orderId);
                            startActivity(intent);
                        } else if (instantAndYuYueOrder.isPaid == 0) {
                            NavHelper.toGuideCarOrderCheckActivty(activity, instantAndYuYueOrder.orderId + "", instantAndYuYueOrder.hasCar);
                        }
                    }
                }
                break;
            case 5:
                ToRightNowActivityControl.toRightNowActivity(this, instantAndYuYueOrder.orderId, context);
                break;
            case 6:
                getTaxiOrderInfo(instantAndYuYueOrder.orderId);
                break;
        }
    }

    /**
     * Loads guide route detail. The tag's class tells ApiRequests what type to parse, which the
     * cast in onResponse relies on. When the code is 200 and data is present, the data is turned
     * back into JSON and passed as the Orderdate extra to GuidRouteActivity. Any other response
     * only dismisses the loading indicator.
     */
    public void requestGuidRouteDetill(String orderId) {
        showLoading();
        final RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GuideOrderDetail");
        requestTag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidRouteDetill(requestTag, orderId, new BaseListener() {

            @Override
            public void onResponse(Object response, RequestTag requestTag1) {
                dismissLoading();
                // The base listener still runs its own handling after the loading indicator is
                // dismissed.
                super.onResponse(response, requestTag1);
                GuidRouteDetillBean guidRouteDetill = (GuidRouteDetillBean) response;
                if (guidRouteDetill != null && guidRouteDetill.getCode() == 200 && guidRouteDetill.getData() != null) {
                    String orderdate = new Gson().toJson(guidRouteDetill.getData());
                    Intent intent = new Intent(context, GuidRouteActivity.class);
                    intent.putExtra("Orderdate", orderdate);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                dismissLoading();

            }
        });


    }

    /**
     * Same flow as requestGuidRouteDetill but with a different endpoint. It opens
     * CarAndGuidRouteActivity and also forwards hasCar as the HasCar extra. hasCar is final so the
     * anonymous listener can read it.
     */
    public void requestGuidCarRouteDetill(String orderId, final int hasCar) {
        showLoading();
        final RequestTag requestTag = new RequestTag();
        requestTag.setInfo("guideCarOrderDetail");
        requestTag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidCarRouteDetill(requestTag, orderId, hasCar, new BaseListener() {

            @Override
            public void onResponse(Object response, RequestTag requestTag1) {
                dismissLoading();
                super.onResponse(response, requestTag1);
                GuidRouteDetillBean guidRouteDetill = (GuidRouteDetillBean) response;
                if (guidRouteDetill != null && guidRouteDetill.getCode() == 200 && guidRouteDetill.getData() != null) {
                    String orderdate = new Gson().toJson(guidRouteDetill.getData());
                    Intent intent = new Intent(context, CarAndGuidRouteActivity.class);
                    intent.putExtra("Orderdate", orderdate);
                    intent.putExtra("HasCar", hasCar);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                dismissLoading();

            }
        });
    }

    /**
     * Loads a booking order's detail through the order service, which reports success as code
     * 10000 rather than 200. A null result only dismisses the loading indicator, a non-10000 code
     * shows the server's message, and a failed call shows a generic toast.
     */
    private void showCarOrderDetail(int orderId) {
        showLoading();
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(orderId + "", new YGFRequestCallBack("getOrderDetail") {

            @Override
            public void onSuccess(YGFBaseResult ygfBaseResult) {
                super.onSuccess(ygfBaseResult);
                if (ygfBaseResult != null) {
                    YGSBookOrderDetailResult bookOrderDetailResult = (YGSBookOrderDetailResult) ygfBaseResult;
                    if (bookOrderDetailResult.getCode() == 10000 && bookOrderDetailResult.getData() != null) {
                        // Opens the pay screen only when pay status is 0 and order status is not
                        // -1. Example: pay status 0 with status -1 opens the detail screen
                        // instead.
                        if (bookOrderDetailResult.getData().getOrder_info().getOrder_pay_status() == 0 && bookOrderDetailResult.getData().getOrder_info().getOrder_status() != -1) {
                            YGABookOrderPayActivity.getYGABookOrderPayActivity(HistoryOrderListActivity.this, bookOrderDetailResult.getData());
                        } else {
                            YGABookCarOrderDetailActivity.launchBookCarOrderDetailAct(HistoryOrderListActivity.this, bookOrderDetailResult.getData());
                        }
                    } else {
                        Toast.makeText(HistoryOrderListActivity.this, bookOrderDetailResult.getCodeMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailed(int i, String s) {
                super.onFailed(i, s);
                Toast.makeText(HistoryOrderListActivity.this, "请求异常", Toast.LENGTH_LONG).show();
                dismissLoading();
            }
        });
    }

    // Loads the taxi order and opens TaxiActivity at the step matching its status
    private void getTaxiOrderInfo(final int orderId) {
        // Besides opening the screen, this writes the driver id and the pick-up and drop-off
        // locations into app-wide singletons, overwriting whatever order was stored there before.
        showLoading();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("orderId", orderId + "");
        String url = "https://app.client.example/v2" + UrlPatten.TAXI_GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.TAXI_GET_ORDER_INFO, paramMap, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance orderBeanInstance) {
                dismissLoading();
                if (orderBeanInstance != null && orderBeanInstance.data != null) {
                    OrderModelInstance data = orderBeanInstance.data;
                    // If there is no driver yet, the previous driverId held in GlobalDriverMessage
                    // is left unchanged.
                    if (data.driver != null) {
                        GlobalDriverMessage.getInstance().driverMessage.driverId = orderBeanInstance.data.driver.id;
                    }
                    // Drop-off goes into downAddress and pick-up into upAddress, each with
                    // latitude, longitude and name.
                    GlobalTaxiOrderAddress.getInstance().downAddress.setLat(data.orderEndLatitude);
                    GlobalTaxiOrderAddress.getInstance().downAddress.setLng(data.orderEndLongitude);
                    GlobalTaxiOrderAddress.getInstance().downAddress.setName(data.orderEndLocation);
                    GlobalTaxiOrderAddress.getInstance().upAddress.setLng(data.orderBeginLongitude);
                    GlobalTaxiOrderAddress.getInstance().upAddress.setLat(data.orderBeginLatitude);
                    GlobalTaxiOrderAddress.getInstance().upAddress.setName(data.orderBeginLocation);
                    Intent intent = new Intent(context, TaxiActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isFromScheduling", true);
                    // Turns the server status into a selectId extra. Both -6 and -1 map to 6, and
                    // 12 splits on payType. A status not listed here starts TaxiActivity with
                    // orderId and isFromScheduling only.
                    switch (data.status) {
                        case -6:
                            intent.putExtra("selectId", 6);
                            break;
                        case -1:
                            intent.putExtra("selectId", 6);
                            break;
                        case 0:
                            intent.putExtra("selectId", 1);
                            // Status 0 also passes the result of DateUtils.diffValue on
                            // lastCallTime as havaCallTime.
                            intent.putExtra("havaCallTime", DateUtils.diffValue(data.lastCallTime));
                            break;
                        case 1:
                            intent.putExtra("selectId", 2);
                            break;
                        case 2:
                            intent.putExtra("selectId", 4);
                            break;
                        case 10:
                            intent.putExtra("selectId", 5);
                            break;
                        case 11:
                            intent.putExtra("selectId", 9);
                            break;
                        case 12:
                            // payType 0 selects 7, and any other payType selects 8.
                            if (data.payType == 0) {
                                intent.putExtra("selectId", 7);
                            } else {
                                intent.putExtra("selectId", 8);
                            }
                            break;
                        case 101:
                            intent.putExtra("selectId", 3);
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void error(VolleyError volleyError) {
                dismissLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On close, asks the network library to cancel any pending request carrying this tag.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("toRightNowActivityHasFinish");
    }

}
