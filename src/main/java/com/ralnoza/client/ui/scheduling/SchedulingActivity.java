/*
 * Shows the signed-in user's orders in one grouped list and sends each tapped order to the screen
 * that matches its style and state. onResume and the refresh event set the swipe layout
 * refreshing, which leads to onRefresh and requestOrderList. The response rebuilds listData from
 * the needPay, doing and done lists in that order, and the adapter draws a section header wherever
 * statusType changes between neighbouring rows. The title popup sets the shared orderType field
 * and reloads the list. A row tap either opens a pay or check screen directly, or fetches a detail
 * first and starts the next activity only when that fetch succeeds.
 */
package com.ralnoza.client.ui.scheduling;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.app.GlobalTaxiOrderAddress;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.event.ScheduleRefreshEvent;
import com.ralnoza.client.model.GuidRouteDetillBean;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.car.CarRequest;
import com.ralnoza.client.ui.common.PayActivity;
import com.ralnoza.client.ui.instantcar.ToRightNowActivityControl;
import com.ralnoza.client.ui.instantcar.bean.InstantAndYuYueOrder;
import com.ralnoza.client.ui.instantcar.bean.OrderListAllBean;
import com.ralnoza.client.ui.instantcar.bean.OrderListAllModel;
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

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, so other modules can open it by the path string alone.
 */
@Route(path = "/yga/SchedulingActivity")
public class SchedulingActivity extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {


    private SwipeMenuListView schedulinglist;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Backing rows. onItemClick reads it by position, and convert compares each row with the one
     * above it. It is cleared and refilled on every non-null list response.
     */
    private List<InstantAndYuYueOrder> listData;
    private QuickAdapter adapter;
    private RequestTag schedulingRequestTag;
    private TextView footView;
    private View toolbar;
    /**
     * Copied from the last list response and 0 until one arrives. 1 sets the see-more footer text,
     * and any value other than 0 lets a footer tap open HistoryOrderListActivity.
     */
    private int doneHasMore;
    /**
     * Holds the most recently built popup so the menu item listener can dismiss it; a new one is
     * created on each title tap.
     */
    private PopupWindow mPopupWindow;
    /**
     * Read from the launching intent and used by back() to choose between finishing and going to
     * the home screen.
     */
    private boolean isFromMineActivity;
    private TextView toolbar_title;
    private TextView tv_empty;
    /**
     * Shared queue from GlobalVariable. The list and taxi requests are sent on it with
     * schedulingRequestTag so that onDestroy can cancel them together.
     */
    private RequestQueue requestQueue;
    private ImageView view_header_back;
    private CarRequest carRequest;
    private TextView titile_right;

    @Override
    public int setLayout() {
        return R.layout.activity_scheduling;
    }

    /**
     * Finds the views that initData, setListener and setAdapter use, so it has to run before them.
     */
    @Override
    public void initView() {
        carRequest = new CarRequest(YGFBaseApplication.getInstance());
        schedulinglist = (SwipeMenuListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        toolbar = findViewById(R.id.ygf_toolbar);
        view_header_back = (ImageView) findViewById(R.id.view_header_back);
        titile_right = (TextView) findViewById(R.id.titile_right);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
        // Inflated without a parent. setAdapter attaches it as a non-selectable list footer, and
        // setListener sends its clicks to onClick.
        footView = (TextView) activity.getLayoutInflater().inflate(R.layout.footer_scheduling_list, null);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or a missing extra leaves the default false, so back() will
            // navigate home instead of finishing.
            isFromMineActivity = intent.getBooleanExtra("isFromMineActivity", false);
        }
        toolbar_title.setText("用车订单");
        titile_right.setText("开发票");
        titile_right.setVisibility(View.VISIBLE);
        // Must be assigned before any request is sent, because requestOrderList, getTaxiOrderInfo
        // and onDestroy all use it.
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        listData = new ArrayList<>();
        schedulingRequestTag = new RequestTag();

        // Runs after listData exists, because the adapter is built over that list.
        setAdapter();
    }

    @Override
    public void setListener() {
        // This registration ties the programmatic setRefreshing(true) calls in onResume and
        // onEvent to onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);
        schedulinglist.setOnItemClickListener(this);
        toolbar_title.setOnClickListener(this);
        footView.setOnClickListener(this);
        view_header_back.setOnClickListener(this);
        titile_right.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the refresh until the layout has been attached. The list reloads on every
        // resume, including a return from a pay or detail screen.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

    }

    @Override
    public void onRefresh() {
        // When the user is logged out, the spinner is stopped at once and no request is sent, so
        // the list keeps whatever rows it already shows.
        if (!YGUUserInfoStore.getInstance().isLogin()) {
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        requestOrderList();
    }

    /**
     * Sent as the orderType request parameter. It starts at 2, and the popup sets it to 1, 2 or 3
     * while setting the matching title.
     */
    int orderType = 2;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes listData directly. The footer was added as non-selectable, so it
        // does not arrive here.
        final InstantAndYuYueOrder orderInfo = listData.get(position);
        int orderStyle = orderInfo.orderStyle;
        int orderId = orderInfo.orderId;
        // orderStyle 5 goes to ToRightNowActivityControl, 2 fetches a booked-car detail and 6
        // fetches a taxi order. Style 1 and styles 3 and 4 use the same paid and status test. They
        // differ only in the detail request, the pay OrderType (1 or 3) and the check screen. Any
        // other style does nothing.
        switch (orderStyle) {

            case 5:
                ToRightNowActivityControl.toRightNowActivity(SchedulingActivity.this, orderId, context);
                break;

            case 1:

                // Taps that ClickUtils reports as a fast double click are ignored, so a quick
                // second tap does not fire a second detail request or screen.
                if (!ClickUtils.isFastDoubleClick()) {
                    // The detail branch is taken when isPaid is 1, or isPaid is 0 with
                    // oldOrderStatus 13 or 14, or oldOrderStatus is 5, 3, 8 or 9 whatever isPaid
                    // is. Example: isPaid 2 with oldOrderStatus 3 loads the detail here, because
                    // this test runs before the payment branch.
                    if (orderInfo.isPaid == 1 || ((orderInfo.isPaid == 0) && (orderInfo.oldOrderStatus == 13 || orderInfo.oldOrderStatus == 14)) || orderInfo.oldOrderStatus == 5 || orderInfo.oldOrderStatus == 3 || orderInfo.oldOrderStatus == 8 || orderInfo.oldOrderStatus == 9) {
                        requestGuidRouteDetill(orderId + "");
                    } else if (orderInfo.isPaid == 2 || ((orderInfo.isPaid == 0 && orderInfo.oldOrderStatus == 1))) {

                        // Inside this branch, isPaid 2 opens PayActivity with OrderType 1. isPaid
                        // 0 can only mean oldOrderStatus 1 here, and it opens the guide check
                        // screen.
                        if (orderInfo.isPaid == 2) {
                            Intent intentPay = new Intent(activity, PayActivity.class);
                            intentPay.putExtra("OrderType", 1);
                            intentPay.putExtra("OrderId", orderId);
                            startActivity(intentPay);
                        } else if (orderInfo.isPaid == 0) {
                            NavHelper.toGuideOrderCheckActivty(activity, orderId + "");
                        }
                    }
                }

                break;

            case 2:
                showCarOrderDetail(orderId);
                break;
            case 3:
            case 4:

                if (!ClickUtils.isFastDoubleClick()) {
                    if (orderInfo.isPaid == 1 || ((orderInfo.isPaid == 0) && (orderInfo.oldOrderStatus == 13 || orderInfo.oldOrderStatus == 14)) || orderInfo.oldOrderStatus == 5 || orderInfo.oldOrderStatus == 3 || orderInfo.oldOrderStatus == 8 || orderInfo.oldOrderStatus == 9) {
                        // hasCar travels with the request and is passed on to
                        // CarAndGuidRouteActivity.
                        requestGuidCarRouteDetill(orderId + "", orderInfo.hasCar);
                    } else if (orderInfo.isPaid == 2 || ((orderInfo.isPaid == 0 && orderInfo.oldOrderStatus == 1))) {
                        if (orderInfo.isPaid == 2) {//待付款
                            Intent intentPay = new Intent(context, PayActivity.class);
                            // Styles 3 and 4 both pay with OrderType 3.
                            intentPay.putExtra("OrderType", 3);
                            intentPay.putExtra("OrderId", orderId);
                            startActivity(intentPay);
                        } else if (orderInfo.isPaid == 0) {
                            NavHelper.toGuideCarOrderCheckActivty(activity, orderId + "", orderInfo.hasCar);
                        }
                    }
                }
                break;
            case 6:
                getTaxiOrderInfo(orderId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the title opens the type popup, back runs back(), the right title
        // opens invoices and the footer opens history.
        int i = v.getId();
        if (i == R.id.ygf_toolbar_title) {
            // While the popup is open the title shows a second arrow icon, and onDismiss puts the
            // first one back. setBounds is required because setCompoundDrawables draws nothing for
            // a drawable without bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_xclb_jt2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toolbar_title.setCompoundDrawables(null, null, drawable, null);
            testPopupWindowType2();

        } else if (i == R.id.view_header_back) {
            back();

        } else if (i == R.id.titile_right) {
            // Opens the invoice list page in a web view with a fixed title; the page address is
            // hard-coded.
            YGSStartActivityManager.openWebViewActivity("我的发票", "https://app.client.example/static/invoice/view/Invoice/InvoiceList.html");
        } else if (i == R.id.footer) {
            // The footer tap is ignored when the last response gave doneHasMore 0, and also before
            // any response has arrived.
            if (doneHasMore == 0) {
                return;
            }
            Intent intent = new Intent(context, HistoryOrderListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests on requestQueue tagged with schedulingRequestTag, which are the
        // list and taxi order fetches.
        requestQueue.cancelAll(schedulingRequestTag);
        // Cancels by string tag in the other network library; this tag is not set anywhere in this
        // class.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("toRightNowActivityHasFinish");
    }



    /**
     * Fetches one taxi order and copies its driver id and its start and end points into the
     * GlobalDriverMessage and GlobalTaxiOrderAddress singletons. It then starts TaxiActivity with
     * a selectId chosen from the order status.
     */
    private void getTaxiOrderInfo(int orderId) {
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        String url = "https://app.client.example/v2" + UrlPatten.TAXI_GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, schedulingRequestTag, params, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance order) {
                dismissLoading();
                // A null response or null data only dismisses the loading view; no screen opens.
                if (order == null || order.data == null) return;
                OrderModelInstance data = order.data;
                // When the order has no driver, the driverId already held by the singleton is left
                // unchanged.
                if (data.driver != null) {
                    GlobalDriverMessage.getInstance().driverMessage.driverId = order.data.driver.id;
                }
                // downAddress takes the order's end point and upAddress its beginning point.
                GlobalTaxiOrderAddress.getInstance().downAddress.setLat(data.orderEndLatitude);
                GlobalTaxiOrderAddress.getInstance().downAddress.setLng(data.orderEndLongitude);
                GlobalTaxiOrderAddress.getInstance().downAddress.setName(data.orderEndLocation);
                GlobalTaxiOrderAddress.getInstance().upAddress.setLng(data.orderBeginLongitude);
                GlobalTaxiOrderAddress.getInstance().upAddress.setLat(data.orderBeginLatitude);
                GlobalTaxiOrderAddress.getInstance().upAddress.setName(data.orderBeginLocation);


                Intent intent = new Intent(context, TaxiActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("isFromScheduling", true);
                // Maps status to selectId: -6 and -1 give 6, 0 gives 1 plus havaCallTime from
                // lastCallTime, 1 gives 2, 2 gives 4, 10 gives 5, 11 gives 9 and 101 gives 3.
                // Example: status 12 gives 7 when payType is 0 and 8 for any other payType. An
                // unlisted status still starts TaxiActivity, just without selectId.
                switch (data.status) {
                    case -6:
                    case -1:
                        intent.putExtra("selectId", 6);
                        break;
                    case 0:
                        intent.putExtra("selectId", 1);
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
                        if (data.payType == 0) {
                            intent.putExtra("selectId", 7);
                        } else {
                            intent.putExtra("selectId", 8);
                        }
                        break;
                    case 101:
                        intent.putExtra("selectId", 3);
                        break;
                    default:
                        break;
                }

                if (intent != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void error(VolleyError volleyError) {

                // A failed request only hides the loading view and shows no message.
                dismissLoading();
            }
        });
    }


    /**
     * 请求车+导订单详情
     *
     * @param orderId
     */
    public void requestGuidCarRouteDetill(String orderId, final int hasCar) {
        // Loads a car-plus-guide order detail on a fresh tag. The response is cast to
        // GuidRouteDetillBean, matching the class set on that tag.
        showLoading();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("guideCarOrderDetail");
        requestTag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidCarRouteDetill(requestTag, orderId, hasCar, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                dismissLoading();
                super.onResponse(response, tag);
                GuidRouteDetillBean bean = (GuidRouteDetillBean) response;
                // Only code 200 with non-null data opens the screen. Any other code has already
                // dismissed loading, and the tap ends silently.
                if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                    /*用Gson转化成Str Or Json*/
                    Gson gson_resualt = new Gson();
                    // The data is serialised back to JSON so it can travel as the String extra
                    // "Orderdate"; the receiving activity has to parse the same shape.
                    String orderdate = gson_resualt.toJson(bean.getData());
                    /*进行跳转*/
                    Intent intent = new Intent(context, CarAndGuidRouteActivity.class);
                    intent.putExtra("Orderdate", orderdate);
                    intent.putExtra("HasCar", hasCar);
                    startActivity(intent);
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                dismissLoading();
            }
        });
    }

    private void showCarOrderDetail(int orderID) {
        // Booked-car details use a different service, and in it success is code 10000 rather than
        // the 200 used by the guide detail calls.
        showLoading();
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(orderID + "", new YGFRequestCallBack("getOrderDetail") {
            @Override
            public void onSuccess(YGFBaseResult mBaseResult) {
                super.onSuccess(mBaseResult);
                // A null result skips straight to dismissLoading without a toast.
                if (mBaseResult != null) {
                    YGSBookOrderDetailResult mOrderDetailResult = (YGSBookOrderDetailResult) mBaseResult;
                    if (mOrderDetailResult.getCode() == 10000 && mOrderDetailResult.getData() != null && mOrderDetailResult.getData().getOrder_info() != null) {


                        // Pay status 0 together with any order status other than -1 opens the pay
                        // screen. Example: pay status 0 with order status -1 opens the detail
                        // screen instead.
                        if (mOrderDetailResult.getData().getOrder_info().getOrder_pay_status() == 0 && mOrderDetailResult.getData().getOrder_info().getOrder_status() != -1) {
                            YGABookOrderPayActivity.getYGABookOrderPayActivity(SchedulingActivity.this, mOrderDetailResult.getData());
                        } else {
                            YGABookCarOrderDetailActivity.launchBookCarOrderDetailAct(SchedulingActivity.this, mOrderDetailResult.getData());
                        }
                    } else {
                        // Other codes, or a missing order_info, show the server's code message.
                        Toast.makeText(SchedulingActivity.this, mOrderDetailResult.getCodeMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                // Failures show a generic toast whatever the errorCode is.
                Toast.makeText(SchedulingActivity.this, "请求异常", Toast.LENGTH_LONG).show();
                dismissLoading();
            }
        });
    }

    /**
     * 请求导游订单详情
     */
    public void requestGuidRouteDetill(String orderId) {
        // Same flow as requestGuidCarRouteDetill, except that it opens GuidRouteActivity and sends
        // no HasCar extra.
        showLoading();
        final RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GuideOrderDetail");
        requestTag.setCls(GuidRouteDetillBean.class);

        ApiRequests.getGuidRouteDetill(requestTag, orderId, new BaseListener() {

            @Override
            public void onResponse(Object response, RequestTag tag) {
                dismissLoading();
                super.onResponse(response, tag);
                GuidRouteDetillBean bean = (GuidRouteDetillBean) response;
                if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                    /*用Gson转化成Str Or Json*/
                    Gson gson_resualt = new Gson();
                    String orderdate = gson_resualt.toJson(bean.getData());
                    /*进行跳转*/
                    Intent intent = new Intent(context, GuidRouteActivity.class);
                    intent.putExtra("Orderdate", orderdate);
                    startActivity(intent);
                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                dismissLoading();
            }
        });
    }

    /**
     * 在标题栏下方居中弹出订单类型选择菜单
     */
    private void testPopupWindowType2() {
        View view = getPopupWindowContentView();
        // Passing true makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Passing 0 for both specs measures with UNSPECIFIED, so getMeasuredWidth is valid before
        // the popup has been shown.
        view.measure(0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_xclb_jt1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                toolbar_title.setCompoundDrawables(null, null, drawable, null);
            }
        });
        // The x offset centres the popup under the toolbar. Example: a 1080 px toolbar and a 300
        // px popup give 540 - 150 = 390 px from the toolbar's left edge.
        int toolbarCenterWidth = toolbar.getWidth() / 2;
        int popupContentWidth = view.getMeasuredWidth() / 2;
        int width = toolbarCenterWidth - popupContentWidth;
        mPopupWindow.showAsDropDown(toolbar, width, 0);

    }

    private View getPopupWindowContentView() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_content_layout, null);
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so a logged-out tap still closes it but leaves
                // orderType and the title unchanged.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (!YGUUserInfoStore.getInstance().isLogin()) {
                    return;
                }

                // Resets to the car type first, so an item whose text matches none of the labels
                // falls back to car orders.
                orderType = 2;
                toolbar_title.setText("用车订单");
                TextView menuItem = (TextView) v;
                // The item is matched by its displayed text, so the layout's labels must equal
                // these strings exactly.
                if (menuItem.getText().equals("用车")) {
                    orderType = 2;
                    toolbar_title.setText("用车订单");
                } else if (menuItem.getText().equals("导游")) {
                    orderType = 1;
                    toolbar_title.setText("导游订单");

                } else if (menuItem.getText().equals("车+导")) {
                    orderType = 3;
                    toolbar_title.setText("车+导订单");

                }
                // Reloads directly instead of through the swipe layout, so the refresh spinner is
                // not shown for this load.
                requestOrderList();
            }
        };

        // The three menu items share one listener, which tells them apart only by their text.
        contentView.findViewById(R.id.menu_item2).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item4).setOnClickListener(menuItemOnClickListener);

        return contentView;
    }

    /**
     * 收到刷新事件后重新加载订单列表
     */
    @Subscribe
    public void onEvent(ScheduleRefreshEvent event) {
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
    }

    private void setAdapter() {
        // The footer is added before setAdapter, since older ListView versions reject footers
        // added afterwards. Marking it non-selectable keeps footer taps out of onItemClick.
        schedulinglist.addFooterView(footView, null, false);
        adapter = new QuickAdapter<InstantAndYuYueOrder>(context, R.layout.item_lv_order_list_all, listData) {

            @Override
            protected void convert(BaseAdapterHelper helper, InstantAndYuYueOrder item) {

                final InstantAndYuYueOrder order = item;
                final TextView tv_item_group = helper.getView(R.id.tv_item_group);
                // A header is shown on the first row and wherever statusType differs from the row
                // above. This relies on rows being grouped, which requestOrderList ensures by
                // appending needPay, doing and done in order. Example: statuses 1, 1, 2, 3 give
                // headers on rows 0, 2 and 3. A statusType outside 1 to 3 makes the header visible
                // without setting its text.
                if (helper.getPosition() == 0 || order.statusType != listData.get(helper.getPosition() - 1).statusType) {
                    tv_item_group.setVisibility(View.VISIBLE);
                    switch (order.statusType) {
                        case 1:
                            tv_item_group.setText("待支付订单");
                            break;
                        case 2:
                            tv_item_group.setText("进行中订单");
                            break;
                        case 3:
                            tv_item_group.setText("已完成订单");
                            break;
                    }
                } else {
                    tv_item_group.setVisibility(View.GONE);
                }
                TextView tv_type_scheduling = helper.getView(R.id.tv_type_scheduling); // 订单类型
                TextView tv_type_order = helper.getView(R.id.tv_type_order); // 订单状态
                TextView tv_guid_date = helper.getView(R.id.tv_guid_date); // 开始时间
                TextView tv_guid_money = helper.getView(R.id.tv_guid_money); // 订单金额
                TextView tv_info_guid = helper.getView(R.id.tv_info_guid); // 导游名字 / 开始地点
                TextView tv_guide_city = helper.getView(R.id.tv_guide_city); // 城市名 / 结束地点
                ImageView iv1 = helper.getView(R.id.iv1);
                ImageView iv2 = helper.getView(R.id.iv2);
                tv_type_scheduling.setText(order.orderInfoName);
                tv_type_order.setText(order.orderStatusName);
                tv_guid_date.setText(order.startTime);
                /*已完成订单的状态文字用灰色*/
                if (order.statusType == 3) {
                    tv_type_order.setTextColor(getResColor(R.color.color_999999));
                } else {
                    tv_type_order.setTextColor(getResColor(R.color.color_fe6813));
                }
                // The empty text is set explicitly so a recycled row does not keep the price of an
                // earlier order.
                if (TextUtils.isEmpty(order.orderPrice)) {
                    tv_guid_money.setText("");
                } else {
                    tv_guid_money.setText(order.orderPrice);
                }

                // Styles 1, 3 and 4 show guide name and city. All other styles show start and end
                // addresses, and the second line is hidden when endAddress is empty.
                if (order.orderStyle == 1 || order.orderStyle == 3 || order.orderStyle == 4) {
                    tv_info_guid.setText(order.guideName);
                    tv_guide_city.setText(order.cityName);
                    tv_guide_city.setVisibility(View.VISIBLE);
                } else {
                    tv_info_guid.setText(order.startAddress);
                    if (!TextUtils.isEmpty(order.endAddress)) {

                        tv_guide_city.setText(order.endAddress);
                        tv_guide_city.setVisibility(View.VISIBLE);
                    } else {
                        tv_guide_city.setVisibility(View.GONE);
                    }

                }

                // Styles 2, 5 and 6 show only the car icon, 3 and 4 show car and guide icons, and
                // 1 shows only the guide icon. Other styles leave whatever icons the recycled row
                // had.
                if (order.orderStyle == 2 || order.orderStyle == 5 || order.orderStyle == 6) {
                    iv2.setVisibility(View.GONE);
                    iv1.setImageResource(R.drawable.ic_xclb_ce);
                } else if (order.orderStyle == 3 || order.orderStyle == 4) {
                    iv1.setImageResource(R.drawable.ic_xclb_ce);
                    iv2.setImageResource(R.drawable.ic_xclb_dao);
                    iv2.setVisibility(View.VISIBLE);
                } else if (order.orderStyle == 1) {
                    iv1.setImageResource(R.drawable.ic_xclb_dao);
                    iv2.setVisibility(View.GONE);
                }


            }
        };
        schedulinglist.setAdapter(adapter);

    }


    /**
     * Fetches current orders for orderType with viewHistoricalOrders fixed at 0; older records are
     * reached through the footer and HistoryOrderListActivity.
     */
    private void requestOrderList() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderType", orderType + "");
        params.put("viewHistoricalOrders", "0");
        String url = "https://app.client.example/v2" + UrlPatten.GET_ORDER_LIST_NEW;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderListAllBean.class, url, schedulingRequestTag, params, new ResultListener<OrderListAllBean>() {
            @Override
            public void getData(OrderListAllBean allBean) {
                dismissLoading();
                // Both the success and the error path stop the spinner, so every refresh started
                // through the swipe layout ends.
                swipeToLoadLayout.setRefreshing(false);
                // A null body or null data keeps the previous rows on screen.
                if (allBean == null || allBean.data == null) return;
                // Both lists are cleared before refilling so that repeated refreshes do not
                // duplicate rows.
                listData.clear();
                adapter.clear();
                OrderListAllModel data = allBean.data;
                doneHasMore = data.doneHasMore;
                // The append order needPay, doing, done is what keeps equal statusType values next
                // to each other for the header logic in convert.
                listData.addAll(data.needPay);
                listData.addAll(data.doing);
                listData.addAll(data.done);
                adapter.addAll(listData);
                if (doneHasMore == 1) {
                    footView.setText("点击查看更多记录");
                } else {
                    footView.setText("没有更多了");
                }
                // With no rows, the empty view is shown and the footer text is blanked, overriding
                // the text set just above.
                if (adapter.getCount() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                    footView.setText("");
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(VolleyError volleyError) {
                dismissLoading();
                swipeToLoadLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 从我的页面进入时关闭当前页，否则跳转到首页
     */
    private void back() {
        // When opened from the mine screen, the activity just finishes; otherwise NavHelper goes
        // to the home screen.
        if (isFromMineActivity) {
            finish();
            return;
        }
        NavHelper.toHomeActivity(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through back() and consumed, so the default finish does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
