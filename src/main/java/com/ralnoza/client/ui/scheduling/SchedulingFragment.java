/*
 * A fragment that lists the signed-in user's orders, grouped into pay-pending, in-progress and
 * finished sections, and reloads them through pull-to-refresh, a ScheduleRefreshEvent or a type
 * filter picked from a popup under the toolbar title. Tapping a row sends the user to a pay, check
 * or detail screen, chosen from the row's orderStyle, isPaid and oldOrderStatus. When no user is
 * stored, or the list comes back empty, it shows a gallery instead. A loop on a single-thread
 * executor advances that gallery every 2.5 seconds by posting positions to a main-thread Handler.
 * initView must run before initData, because setAdapter uses the list view and footer that
 * initView finds.
 */
package com.ralnoza.client.ui.scheduling;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.event.ScheduleRefreshEvent;
import com.ralnoza.client.model.GuidRouteDetillBean;
import com.ralnoza.client.model.LabelsBean;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.car.CarRequest;
import com.ralnoza.client.ui.car.OrderCarActivity;
import com.ralnoza.client.ui.common.PayActivity;
import com.ralnoza.client.ui.guide.GuideSearchActivity;
import com.ralnoza.client.ui.guidecar.GuideCarSearchActivity;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.bean.InstantAndYuYueOrder;
import com.ralnoza.client.ui.instantcar.bean.OrderListAllBean;
import com.ralnoza.client.ui.instantcar.bean.OrderListAllModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.scheduling.carandguid.CarAndGuidRouteActivity;
import com.ralnoza.client.ui.scheduling.guid.GuidRouteActivity;
import com.ralnoza.client.util.ClickUtils;
import com.ralnoza.client.util.DateUtils;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.LoadingDialog;
import com.ralnoza.client.view.swipemenuactivity.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment serves as its own refresh, list-item and view-click listener. setListener wires
 * these to the swipe layout, the order list, the toolbar title and the footer, so onClick tells
 * its sources apart by view id.
 */
public class SchedulingFragment extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener,  View.OnClickListener {

    /**
     * This is the message code the rotation loop sends to mhandler; arg1 carries the gallery
     * position to select.
     */
    private static int MSG_UPDATE = 1;

    private SwipeMenuListView schedulinglist;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LoadingDialog lodingDialog;
    private RequestQueue requestQueue;
    /**
     * Holds the rows in display order: needPay, then doing, then done. onItemClick and the
     * adapter's convert both index it by position, so it must hold the same rows as the adapter.
     */
    private List<InstantAndYuYueOrder> listData;
    private QuickAdapter adapter;
    /**
     * Copied from each order-list response. A value of 1 sets the "more" footer text, and any
     * nonzero value makes a footer tap open HistoryOrderListActivity.
     */
    private int doneHasMore;
    private View toolbar;
    private PopupWindow mPopupWindow;
    private TextView toolbar_title;
    private TextView footView;
    private CarRequest carRequest;
    private UserData userdata;
    private Gallery mgallery;
    private View view_gallery_bg;
    private ImageView iv_di_se;
    private TextView tv_empty;
    private TextView tv_chui_niu_bi;
    private TextView tv_go_to_make_schedule;
    /**
     * Set to imgAdapter.getCount(), which is 500, in startGallery. The rotation loop wraps
     * cur_index by this value, and the loop only starts after it has been set.
     */
    private int count_drawble = 0;
    /**
     * Volatile because the rotation loop reads it on the executor thread while onDestroy and
     * initData write it on the UI thread.
     */
    private volatile boolean isalive = true;
    //当前Gallery图片显示的index
    private int cur_index = 300;
    //设置一个定时任务，轮播下一张图片
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * The filter sent as the "orderType" request parameter. 0 means all orders, and the popup menu
     * sets 2, 1 or 3 for the other three entries.
     */
    int orderType = 0;
    //判断gallery的touch
    private volatile boolean isTouch = false;
    //gallery的适配器
    private ImageAdapter imgAdapter = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Gallery
     * selection therefore changes on that thread even though the positions come from the executor
     * thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                mgallery.setSelection(msg.arg1);
            }
        }
    };
    /**
     * Last position reported by the gallery's selection listener. The make-schedule button reads
     * it to decide which search screen to open.
     */
    private int currentCenterIndex;

    @Override
    public int setLayout() {
        return R.layout.activity_scheduling;
    }

    @Override
    public void initView() {
        // CarRequest is given the application context, so it does not hold on to the activity.
        carRequest = new CarRequest(YGAApplication.getInstance());
        lodingDialog = getLodingDialog();
        schedulinglist = (SwipeMenuListView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        toolbar = view.findViewById(R.id.toolbar);
        view_gallery_bg = view.findViewById(R.id.view_gallery_bg);
        iv_di_se = (ImageView) view.findViewById(R.id.iv_di_se);
        mgallery = (Gallery) view.findViewById(R.id.mygallery);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        tv_chui_niu_bi = (TextView) view.findViewById(R.id.tv_chui_niu_bi);
        tv_go_to_make_schedule = (TextView) view.findViewById(R.id.tv_go_to_make_schedule);
        // The footer is inflated without a parent. setAdapter then attaches it to the list as a
        // non-selectable footer.
        footView = (TextView) activity.getLayoutInflater().inflate(R.layout.footer_scheduling_list, null);
        // Paired with the unregister call in onDestroy. onEvent only receives ScheduleRefreshEvent
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Set back to true so that a rotation loop started after an earlier onDestroy can run
        // again.
        isalive = true;
        // HomeActivity adds the same instance again after a destroy, whose shutdown ended the executor.
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        listData = new ArrayList<>();
        // The adapter is built over listData and attaches footView, so both the list and
        // initView's views must already exist at this point.
        setAdapter();

    }

    @Override
    public void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        schedulinglist.setOnItemClickListener(this);
        toolbar_title.setOnClickListener(this);
        footView.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        toolbar_title.setText("全部订单");
        // A fresh ImageAdapter is created on each resume. Selecting cur_index brings back the last
        // rotated position; the starting value of 300 is divisible by 3, so the first image is
        // centred.
        imgAdapter = new ImageAdapter(context);
        mgallery.setAdapter(imgAdapter);
        mgallery.setSelection(cur_index);
        userdata = SharePreferenceUtil.getInstance().getuserinformation();
        // With a stored user, the refresh state is set through post so it runs after the current
        // layout pass, and the load then goes through onRefresh. The gallery appears later only if
        // the list is empty. Without a user, the gallery starts at once.
        if (userdata != null) {
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        } else {
            startGallery();
        }

        // Requests label sets for scores 1 through 5, all under product type "2". Each response is
        // cached separately by reuuqestCarComments.
        for (int j = 1; j < 6; j++) {
            reuuqestCarComments("2", j);
        }

    }

    @Override
    public void onRefresh() {
        // Without a user there is nothing to load, so the spinner is simply stopped.
        if (userdata == null) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            requestOrderList();
        }
    }

    /**
     * 列表点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer was added as non-selectable, so positions reaching this method refer to order
        // rows in listData.
        InstantAndYuYueOrder listitme = listData.get(position);
        int orderStyle = listitme.orderStyle;
        // Routes by orderStyle. Styles 1, 3 and 4 use the fast-double-click guard before
        // navigating, and any style outside 1 to 5 is ignored.
        switch (orderStyle) {
            case 1:
                if (!ClickUtils.isFastDoubleClick()) {
                    // A row goes to the detail screen when isPaid is 1, or when isPaid is 0 and
                    // oldOrderStatus is 13 or 14. It goes to pay or check when isPaid is 2, or
                    // when isPaid is 0 and oldOrderStatus is 1. For example, isPaid 0 with status
                    // 14 opens the detail, while isPaid 0 with status 5 does nothing.
                    if (listitme.isPaid == 1 || (listitme.isPaid == 0 && (listitme.oldOrderStatus == 13 || listitme.oldOrderStatus == 14))) {
                        requestGuidRouteDetill(listitme.orderId + "");//导游详情
                    } else if (listitme.isPaid == 2 || (listitme.isPaid == 0 && listitme.oldOrderStatus == 1)) {
                        // Inside the pay branch, isPaid 2 opens PayActivity with OrderType 1.
                        // isPaid 0 can only reach here with oldOrderStatus 1, and it opens the
                        // guide order check screen.
                        if (listitme.isPaid == 2) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            intent.putExtra("OrderType", 1);//类型 1,导游，2，出行，3，定制包车
                            intent.putExtra("OrderId", listitme.orderId);
                            startActivity(intent);
                        } else if (listitme.isPaid == 0) {
                            NavHelper.toGuideOrderCheckActivty(activity, listitme.orderId + "");
                        }
                    }
                }
                break;
            case 2:
                // Style 2 follows the same pattern, but detail is reached with oldOrderStatus 5 or
                // 6. Both outcomes go through carRequest calls instead of an Intent built here.
                if (listitme.isPaid == 1 || (listitme.isPaid == 0 && (listitme.oldOrderStatus == 5 || listitme.oldOrderStatus == 6))) {
                    showCarOrderDetail(listitme.orderId);//用车
                } else if (listitme.isPaid == 2 || (listitme.isPaid == 0 && listitme.oldOrderStatus == 1)) {
                    gotoPay(listitme.orderId);
                }
                break;
            case 3:
            // Styles 3 and 4 share one path. The row's hasCar value is passed on to both the
            // detail request and the check screen.
            case 4:
                if (!ClickUtils.isFastDoubleClick()) {
                    if (listitme.isPaid == 1 || (listitme.isPaid == 0 && (listitme.oldOrderStatus == 13 || listitme.oldOrderStatus == 14))) {
                        requestGuidCarRouteDetill(listitme.orderId + "", listitme.hasCar);//定制包车
                    } else if (listitme.isPaid == 2 || (listitme.isPaid == 0 && listitme.oldOrderStatus == 1)) {
                        if (listitme.isPaid == 2) {
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("OrderType", 3);//类型 1,导游，2，出行，3，定制包车
                            intent.putExtra("OrderId", listitme.orderId);
                            startActivity(intent);
                        } else if (listitme.isPaid == 0) {
                            NavHelper.toGuideCarOrderCheckActivty(activity, listitme.orderId + "", listitme.hasCar);//定制包车
                        }
                    }
                }
                break;
            case 5:
                // Style 5 first fetches the order and fills the global trip fields, and only then
                // opens RightNowUseCarActivity.
                getInstanceOrderInfo(listitme.orderId);//即时用车详情
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer:
                // When doneHasMore is 0 the footer tap does nothing, which matches the footer
                // showing the no-more text or being blank.
                if (doneHasMore != 0) {
                    Intent intent = new Intent(context, HistoryOrderListActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.toolbar_title:
                // Shows the alternate arrow while the popup is open; the popup's dismiss listener
                // puts the first arrow back.
                Drawable drawable_jt2 = getResources().getDrawable(R.drawable.ic_xclb_jt2);
                drawable_jt2.setBounds(0, 0, drawable_jt2.getMinimumWidth(), drawable_jt2.getMinimumHeight());
                toolbar_title.setCompoundDrawables(null, null, drawable_jt2, null);
                testPopupWindowType2();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isalive ends the rotation loop; shutdownNow wakes it from its sleep at once and
        // drops the loops queued behind it.
        isalive = false;
        executorService.shutdownNow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求用车评价标签
     *
     * @param ProductType
     */
    public void reuuqestCarComments(final String ProductType, final int Score) {
        RequestTag requestTag = new RequestTag();
        // The tag's class tells the request which type to parse the response into, and the
        // listener casts the response back to that type.
        requestTag.setInfo("CarReviewslabels");
        requestTag.setCls(LabelsBean.class);
        ApiRequests.getCarComment(requestTag, Score, new Response.Listener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                LabelsBean bean = (LabelsBean) response;
                // Only a code-200 response with data is cached. A failure or any other code leaves
                // whatever was stored before.
                if (bean != null && bean.getData() != null && bean.getCode() == 200) {
                    Gson gson = new Gson();
                    String gsonstr = gson.toJson(bean, LabelsBean.class);
                    SharePreferenceUtil pref = SharePreferenceUtil.getInstance();
                    // Two keys are written with the same JSON. setStar uses product type plus
                    // score, for example "2" and 3 give "23", and setDefaultReview uses the score
                    // alone, "3".
                    pref.setStar(ProductType + Score, gsonstr);
                    pref.setDefaultReview("" + Score, gsonstr);
                }
            }
        });

    }

    /**
     * 获取订单详情(抢单版)
     *
     * @param orderId
     */
    private void getInstanceOrderInfo(final int orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        // The request is built from the service base address plus the order-info path, and the
        // same path is also passed as the request key.
        String url = "https://service.example" + UrlPatten.GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance
                        .class, url, UrlPatten.GET_ORDER_INFO, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance response) {
                        if (response != null && response.data != null) {
                            OrderModelInstance data = response.data;
                            //订单Driver 设置给全局变量，方便其他页面使用
                            if (data.driver != null) {
                                // driverId is written only when a driver is present. When it is
                                // absent, the value from an earlier order stays in GlobalVariable.
                                GlobalVariable.getInstance().driverId = response.data.driver.id;
                            }
                            //订单的目的地
                            GlobalVariable.getInstance().endLat = data.orderEndLatitude;
                            GlobalVariable.getInstance().endLng = data.orderEndLongitude;
                            GlobalVariable.getInstance().endLocation = data.orderEndLocation;
                            //订单的起点
                            GlobalVariable.getInstance().screenCenterLocation = data.orderBeginLocation;
                            GlobalVariable.getInstance().screenCenterLng = data.orderBeginLongitude;
                            GlobalVariable.getInstance().screenCenterLat = data.orderBeginLatitude;

                            Intent intent = new Intent(context, RightNowUseCarActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("isFromScheduling", true);
                            // Maps the order status to the selectId extra. For example, -3 gives
                            // 4, 0 gives 2, and both 2 and 3 give 7. A status not listed, such as
                            // 7, adds no selectId, but the activity is still started.
                            switch (data.status) {
                                case -4:
                                case -2:
                                case -1:
                                    intent.putExtra("selectId", 5);
                                    break;
                                case -3:
                                    intent.putExtra("selectId", 4);
                                    break;
                                case 0:
                                    intent.putExtra("selectId", 2);
                                    // Only status 0 also passes havaCallTime, the value
                                    // DateUtils.diffValue derives from lastCallTime.
                                    long diffTime = DateUtils.diffValue(data.lastCallTime);
                                    intent.putExtra("havaCallTime", diffTime);
                                    break;
                                case 1:
                                    intent.putExtra("selectId", 3);
                                    break;
                                case 2:
                                    intent.putExtra("selectId", 7);
                                    break;
                                case 3:
                                    intent.putExtra("selectId", 7);
                                    break;
                                case 4:
                                case 6:
                                    intent.putExtra("selectId", 8);
                                    break;
                                case 5:
                                    intent.putExtra("selectId", 9);
                                    break;
                                case 101:
                                    intent.putExtra("selectId", 6);
                                    break;

                            }

                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }

                    // Failures are ignored. No loading dialog was shown for this request, so there
                    // is nothing to close.
                    @Override
                    public void error(VolleyError error) {

                    }
                });
    }

    /**
     * 请求定制包车论单详情
     */
    public void requestGuidCarRouteDetill(final String OrderId, final int hasCar) {
        // The dialog is cancelled in both the success and the error callback, so it cannot stay on
        // screen after the request ends.
        lodingDialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("guideCarOrderDetail");
        requestTag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidCarRouteDetill(requestTag, OrderId, hasCar, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                lodingDialog.cancel();
                super.onResponse(response, tag);
                GuidRouteDetillBean bean = (GuidRouteDetillBean) response;
                if (bean != null) {
                    // Only code 200 with data navigates. The data is turned into a JSON string by
                    // Gson so it fits in a String extra, and the target screen gets it as
                    // "Orderdate" along with HasCar.
                    if (bean.getCode() == 200 && bean.getData() != null) {
                        Gson gson = new Gson();
                        String datastr = gson.toJson(bean.getData());
                        Intent intent = new Intent(context, CarAndGuidRouteActivity.class);
                        intent.putExtra("Orderdate", datastr);
                        intent.putExtra("HasCar", hasCar);
                        startActivity(intent);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                lodingDialog.cancel();
            }
        });
    }

    /**
     * 确认支付
     */
    private void gotoPay(int orderId) {
        lodingDialog.show();
        carRequest.getCheckOrderInfo(orderId);
        // The listener is set after the check request is issued. Here both callbacks only close
        // the loading dialog.
        carRequest.setOnResponse(new CarRequest.OnResponse() {
            @Override
            public void onResponse(Object response) {
                lodingDialog.cancel();

            }

            @Override
            public void onErrorResponse() {
                lodingDialog.cancel();
            }
        });
    }

    /**
     * 订单详情
     */
    private void showCarOrderDetail(int orderId) {
        lodingDialog.show();
        carRequest.getOrderDetail(orderId);
        // Follows the same shape as gotoPay but asks for the order detail. Both callbacks only
        // close the dialog.
        carRequest.setOnResponse(new CarRequest.OnResponse() {
            @Override
            public void onResponse(Object response) {
                lodingDialog.cancel();

            }

            @Override
            public void onErrorResponse() {
                lodingDialog.cancel();
            }
        });
    }

    /**
     * 请求导游详情
     */
    public void requestGuidRouteDetill(final String OrderId) {
        // Works like requestGuidCarRouteDetill, but opens GuidRouteActivity and sends no HasCar
        // extra.
        lodingDialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("GuideOrderDetail");
        requestTag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidRouteDetill(requestTag, OrderId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                lodingDialog.cancel();
                super.onResponse(response, tag);
                GuidRouteDetillBean bean = (GuidRouteDetillBean) response;
                if (bean != null) {
                    if (bean.getCode() == 200 && bean.getData() != null) {
                        Gson gson = new Gson();
                        String datastr = gson.toJson(bean.getData());
                        Intent intent = new Intent(context, GuidRouteActivity.class);
                        intent.putExtra("Orderdate", datastr);
                        startActivity(intent);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                lodingDialog.cancel();
            }
        });
    }

    /**
     * 实例化PopupWindow
     */
    private void testPopupWindowType2() {
        final View contentView = getPopupWindowContentView();
        // Created as focusable, so the popup takes focus while shown. Together with the background
        // set below, this lets a touch outside it close it.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable_jt1 = getResources().getDrawable(R.drawable.ic_xclb_jt1);
                drawable_jt1.setBounds(0, 0, drawable_jt1.getMinimumWidth(), drawable_jt1.getMinimumHeight());
                toolbar_title.setCompoundDrawables(null, null, drawable_jt1, null);
            }
        });
        // Centres the popup under the toolbar. For example, a 1080-wide toolbar and 300-wide
        // content give 540 − 150 = 390. The content was measured first because it has no width
        // before it is shown.
        int xOffSet = toolbar.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        mPopupWindow.showAsDropDown(toolbar, xOffSet, 0);
    }

    /**
     * 此处contentView为弹框显示内容
     */
    private View getPopupWindowContentView() {
        // 一个自定义的布局，作为显示的内容
        int layoutId = R.layout.popup_content_layout;  // 布局ID

        // Inflated without a parent, since PopupWindow supplies the window it is shown in.
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);

        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The filter and title are reset first, so a menu entry whose text matches none of
                // the three labels selects all orders.
                orderType = 0;
                toolbar_title.setText("全部订单");
                if (((TextView) v).getText().equals("用车")) {
                    orderType = 2;
                    toolbar_title.setText("用车订单");
                } else if (((TextView) v).getText().equals("导游")) {
                    orderType = 1;
                    toolbar_title.setText("导游订单");
                } else if (((TextView) v).getText().equals("车+导")) {
                    orderType = 3;
                    toolbar_title.setText("车加导订单");
                }
                // Reloads at once with the new orderType, then closes the popup.
                requestOrderList();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

            }
        };

        // 设置按钮的点击事件
        contentView.findViewById(R.id.menu_item1).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item4).setOnClickListener(menuItemOnClickListener);
        return contentView;
    }

    /**
     * 接收行程列表刷新事件
     */
    @Subscribe
    public void onEvent(ScheduleRefreshEvent event) {
        // EventBus delivers on the posting thread by default. Posting to the layout moves
        // setRefreshing onto the UI thread, and the null check covers an event that arrives before
        // initView has found the layout.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }


    private void startGallery() {
        view_gallery_bg.setVisibility(View.VISIBLE);
        iv_di_se.setVisibility(View.VISIBLE);
        mgallery.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.VISIBLE);
        tv_chui_niu_bi.setVisibility(View.VISIBLE);
        tv_go_to_make_schedule.setVisibility(View.VISIBLE);
        int width = DensityUtil.getScreenWidth(context);
        System.out.println("屏幕宽度" + width);
        // Spacing is chosen by screen width in three tiers. For example, 1440 gives 330, exactly
        // 1080 gives 220, and 720 gives 110.
        if (width > 1080) {
            mgallery.setSpacing(330);
        } else if (width == 1080) {
            mgallery.setSpacing(220);
        } else if (width < 1080) {
            mgallery.setSpacing(110);
        }


        mgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                System.out.println("setOnItemClickListener + " + position);

                // A tap sets cur_index, so the rotation continues from the tapped item.
                cur_index = position;

            }
        });

        mgallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int tag = motionEvent.getAction();
                // ACTION_DOWN pauses advancing and ACTION_UP resumes it. Returning false leaves
                // the gesture for the Gallery to handle as usual.
                switch (tag) {
                    case MotionEvent.ACTION_DOWN: {
                        isTouch = true;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        isTouch = false;
                        break;
                }
                return false;
            }
        });
        mgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updated both by the rotation loop's setSelection calls and by the user's swipes.
                currentCenterIndex = position;//轮播中心为点击事件服务
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        count_drawble = imgAdapter.getCount();

        // The loop sends cur_index, sleeps, then steps forward, and it skips advancing while
        // isTouch is set. For example, from 300 it shows 300, then 301, 302 and so on, each 2.5
        // seconds apart.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isalive) {
                    if (!isTouch) {
                        // Wraps the position into range. After 499 is shown it becomes 500, and
                        // 500 % 500 gives 0, so rotation returns to the first item.
                        cur_index = cur_index % count_drawble;
                        Message msg = mhandler.obtainMessage(MSG_UPDATE, cur_index, 0);
                        mhandler.sendMessage(msg);
                        try {
                            // shutdownNow in onDestroy interrupts this sleep. With isalive then
                            // false, the while test ends the loop.
                            Thread.sleep(2500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cur_index++;
                    }
                }
            }
        });
        // The Thread object is only used as a Runnable on the executor's single thread. A later
        // call to startGallery queues another loop that cannot begin while the first one is still
        // running.
        executorService.execute(t);

        tv_go_to_make_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Uses the same modulo 3 that ImageAdapter uses to pick images, so the target
                // matches the centred image. For example, 301 % 3 = 1 opens GuideSearchActivity,
                // and 300 % 3 = 0 opens OrderCarActivity with its tab extras.
                if (currentCenterIndex % 3 == 0) {
                    intent = new Intent(YGAApplication.getInstance(), OrderCarActivity.class);
                    intent.putExtra("current_tab", "ChuXingYongChe");
                    intent.putExtra("titleName", "出行用车");
                } else if (currentCenterIndex % 3 == 1) {
                    intent = new Intent(YGAApplication.getInstance(), GuideSearchActivity.class);
                } else if (currentCenterIndex % 3 == 2) {
                    intent = new Intent(YGAApplication.getInstance(), GuideCarSearchActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Hides the same views startGallery shows. The rotation loop keeps running while they are
     * hidden.
     */
    private void hideGallery() {
        view_gallery_bg.setVisibility(View.GONE);
        iv_di_se.setVisibility(View.GONE);
        mgallery.setVisibility(View.GONE);
        tv_empty.setVisibility(View.GONE);
        tv_chui_niu_bi.setVisibility(View.GONE);
        tv_go_to_make_schedule.setVisibility(View.GONE);
    }

    /**
     * 设置适配器
     **/
    private void setAdapter() {
        // The footer is added before setAdapter and as non-selectable, so clicking it never
        // reaches onItemClick with an out-of-range position.
        schedulinglist.addFooterView(footView, null, false);
        adapter = new QuickAdapter(context, R.layout.item_lv_order_list_all, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                InstantAndYuYueOrder itemData = (InstantAndYuYueOrder) item;
                TextView tv_item_group = helper.getView(R.id.tv_item_group);
                // A section header shows on the first row and wherever statusType changes from the
                // previous row. For example, statuses [1, 1, 2, 3] give headers at positions 0, 2
                // and 3. This works only because requestOrderList fills the rows in needPay,
                // doing, done order.
                if (helper.getPosition() == 0 || itemData.statusType != listData.get(helper.getPosition() - 1).statusType) {
                    tv_item_group.setVisibility(View.VISIBLE);
                    switch (itemData.statusType) {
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
                TextView title = helper.getView(R.id.tv_type_scheduling);
                TextView statusName = helper.getView(R.id.tv_type_order);
                TextView date = helper.getView(R.id.tv_guid_date);
                TextView money = helper.getView(R.id.tv_guid_money);
                TextView firstLocation = helper.getView(R.id.tv_info_guid);
                TextView secondLocation = helper.getView(R.id.tv_guide_city);
                ImageView iv1 = helper.getView(R.id.iv1);
                ImageView iv2 = helper.getView(R.id.iv2);
                title.setText(itemData.orderInfoName);
                statusName.setText(itemData.orderStatusName);
                date.setText(itemData.startTime);
                //订单价格为空则隐藏
                if (TextUtils.isEmpty(itemData.orderPrice)) {
                    money.setVisibility(View.GONE);
                } else {
                    money.setVisibility(View.VISIBLE);
                    money.setText(itemData.orderPrice);
                }


                //导游和车导显示的是导游名和城市名
                if (itemData.orderStyle == 1 || itemData.orderStyle == 3 || itemData.orderStyle == 4) {
                    firstLocation.setText(itemData.guideName);
                    secondLocation.setText(itemData.cityName);
                } else {
                    //包车和即时用车显示的是起点与终点
                    firstLocation.setText(itemData.startAddress);
                    secondLocation.setText(itemData.endAddress);
                }
                //包车和即时用车只显示车的图标
                if (itemData.orderStyle == 2 || itemData.orderStyle == 5) {
                    iv2.setVisibility(View.GONE);
                    iv1.setImageResource(R.drawable.ic_xclb_ce);
                } else if (itemData.orderStyle == 3 || itemData.orderStyle == 4) {
                    iv1.setImageResource(R.drawable.ic_xclb_ce);
                    iv2.setImageResource(R.drawable.ic_xclb_dao);
                    iv2.setVisibility(View.VISIBLE);
                } else if (itemData.orderStyle == 1) {
                    iv1.setImageResource(R.drawable.ic_xclb_dao);
                    iv2.setVisibility(View.GONE);
                }
                //已完成订单字体颜色不一样
                if (itemData.statusType == 3) {
                    statusName.setTextColor(getRColor(R.color.color_999999));
                } else {
                    statusName.setTextColor(getRColor(R.color.color_ff623e));
                }
            }
        };
        schedulinglist.setAdapter(adapter);
    }

    private void requestOrderList() {
        lodingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        // viewHistoricalOrders is always sent as "0". Older finished orders are reached through
        // the footer's history screen instead.
        map.put("orderType", orderType + "");
        map.put("viewHistoricalOrders", "0");
        String url = "https://service.example" + UrlPatten.GET_ORDER_LIST_NEW;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderListAllBean
                        .class, url, UrlPatten.GET_ORDER_LIST_NEW, map,
                new ResultListener<OrderListAllBean>() {
                    @Override
                    public void getData(OrderListAllBean response) {
                        // Both callbacks close the dialog and stop the refresh spinner. A null
                        // response or null data keeps the rows already shown.
                        lodingDialog.dismiss();
                        swipeToLoadLayout.setRefreshing(false);
                        if (response != null && response.data != null) {
                            // Both listData and the adapter are cleared before the three groups
                            // are appended, which keeps their positions identical for convert and
                            // onItemClick.
                            listData.clear();
                            adapter.clear();
                            OrderListAllModel data = response.data;
                            doneHasMore = data.doneHasMore;
                            listData.addAll(data.needPay);
                            listData.addAll(data.doing);
                            listData.addAll(data.done);
                            // Only 1 gives the "see more" text. Any other value gives the no-more
                            // text, although the footer click still responds to any nonzero value.
                            if (doneHasMore == 1) {
                                footView.setText("点击查看更多记录");
                            } else {
                                footView.setText("没有更多了");
                            }
                            adapter.addAll(listData);
                            adapter.notifyDataSetChanged();
                            // An empty result switches to the gallery and blanks the footer text.
                            // A non-empty result hides the gallery again.
                            if (adapter.getCount() == 0) {

                                startGallery();
                                footView.setText("");
                            } else {
                                hideGallery();
                            }
                        }

                    }

                    @Override
                    public void error(VolleyError error) {
                        lodingDialog.dismiss();
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });

    }
    /**
     * Supplies the three images of the rotating gallery. Every position maps onto them by modulo
     * 3.
     */
    class ImageAdapter extends BaseAdapter {
        private Context mcontext;
        //图片集
        private ArrayList<Integer> residList = new ArrayList<>();

        public ImageAdapter(Context context) {
            mcontext = context;
            residList.add(R.drawable.ic_che);
            residList.add(R.drawable.ic_dao);
            residList.add(R.drawable.ic_chedao);
        }

        /**
         * 循环轮播，返回固定的500
         */
        @Override
        public int getCount() {
            // The fixed count of 500 lets the Gallery scroll as if it were endless. Positions map
            // to images by position % 3, and starting at 300 leaves room to swipe either way.
            return 500;
        }

        @Override
        public Object getItem(int position) {
            return residList.get(position % residList.size());
        }

        @Override
        public long getItemId(int position) {
            // All items report id 0; the gallery's listeners use positions only.
            return 0;
        }

        public int getResId(int position) {
            return residList.get(position % residList.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view gets the image for its position. A reused convertView is returned as it
            // is, without setting its image again.
            ImageView img;
            if (convertView == null) {
                img = new ImageView(mcontext);
                img.setScaleType(ImageView.ScaleType.FIT_XY);//填充满
                // Gallery.LayoutParams takes pixel sizes, so the image is 130 by 130 pixels
                // whatever the screen density.
                img.setLayoutParams(new Gallery.LayoutParams(130, 130));
                img.setImageResource(residList.get(position % residList.size()));
            } else {
                img = (ImageView) convertView;
            }

            return img;
        }

    }
}
