/*
 * Hosts the app's three bottom tabs (home, scheduling, mine) in one container and swaps the
 * matching fragment whenever a tab is clicked. On start it picks the first tab from the "PAYTYPE"
 * extra and routes any PushModel extra to a target screen. It also reopens an unfinished search
 * saved locally, starts the socket service for a logged-in user, and asks the server whether the
 * current city is served. On each resume it looks for an in-progress or unpaid order and offers to
 * reopen it. The code needs initView before initData and initData before setListener, because tab
 * clicks use the fragments and the fragmentManager those steps create.
 */
package com.ralnoza.client.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.event.ScheduleRefreshEvent;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.CurrentOrderBean;
import com.ralnoza.client.model.CurrentOrderModel;
import com.ralnoza.client.model.IsServiceBean;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.model.PushModel;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.socket.Print;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.bean.IsServiceBean2;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mine.MineFragment;
import com.ralnoza.client.ui.scheduling.SchedulingFragment;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.DateUtils;
import com.ralnoza.client.util.GsonUtils;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.Utils;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.MessageAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the listener for ApiRequests calls, because it passes itself in; onResponse tells
 * those replies apart by comparing tag objects.
 */
public class HomeActivity extends BaseVolleyActivity implements View.OnClickListener {
    private LinearLayout ll_home;
    private LinearLayout ll_scheduling;
    private LinearLayout ll_mine;
    private HomeFragmentNew homeFragment;
    private SchedulingFragment schedulingFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;
    private FrameLayout fl_container;
    private ImageView iv_home;
    private TextView tv_home;
    private ImageView iv_scheduling;
    private TextView tv_scheduling;
    private ImageView iv_mine;
    private TextView tv_mine;


    /**
     * Selected tab: 0 home, 1 scheduling, 2 mine. onClick sets it, and initView overwrites this
     * starting value with the intent's "PAYTYPE" extra.
     */
    private int index = 1;

    /**
     * Stays true for 3 seconds after the first back press; a second press inside that window exits
     * the app.
     */
    private boolean backFlag = false;//退出标识符
    private CustomDialog dialog;
    private RequestQueue requestQueue;


    /**
     * Created anew on each research call and compared by reference in onResponse, so only a reply
     * carrying the latest tag object is acted on.
     */
    private RequestTag researchGuideOrderInfoTag;
    private RequestTag researchGuideCarOrderInfoTag;
    /**
     * Any message resets the exit flag; onKeyDown posts message 0 with a 3000 ms delay to close
     * the double-back window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backFlag = false;
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which means the home tab.
        index = getIntent().getIntExtra("PAYTYPE", 0);
        fl_container = (FrameLayout) findViewById(R.id.fl_fragment_container);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_scheduling = (LinearLayout) findViewById(R.id.ll_scheduling);
        ll_mine = (LinearLayout) findViewById(R.id.ll_mine);

        iv_home = (ImageView) findViewById(R.id.iv_home);
        tv_home = (TextView) findViewById(R.id.tv_home);
        iv_scheduling = (ImageView) findViewById(R.id.iv_scheduling);
        tv_scheduling = (TextView) findViewById(R.id.tv_scheduling);
        iv_mine = (ImageView) findViewById(R.id.iv_mine);
        tv_mine = (TextView) findViewById(R.id.tv_mine);

        // Each fragment is created once here and reused, so switching tabs replaces the container
        // with the same instances rather than new ones.
        homeFragment = new HomeFragmentNew();
        schedulingFragment = new SchedulingFragment();
        mineFragment = new MineFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same mapping as setListener: 0 home, 1 scheduling, 2 mine, any other value
        // home. callOnClick runs onClick, so the highlight and the fragment change together.
        int fragmentId = intent.getIntExtra("PAYTYPE", 0);
        LogUtil.d(TAG, "onNewIntent fragmentId=" + fragmentId);
        switch (fragmentId) {
            case 0:
                ll_home.callOnClick();
                break;

            case 1:
                ll_scheduling.callOnClick();
                break;

            case 2:
                ll_mine.callOnClick();
                break;

            default:
                ll_home.callOnClick();
                break;
        }

    }

    @Override
    public void initData() {
        dialog = new CustomDialog(this);
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        fragmentManager = getSupportFragmentManager();
        // Shows home at once; setListener then replaces the container again through callOnClick
        // with the tab chosen by the intent.
        fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, homeFragment).commit();

        UserData userData = SharePreferenceUtil.getInstance().getuserinformation();
        System.out.println("homeactivity---initData");
        // A loginId of 0 counts as not logged in, so the socket service starts only for a real
        // login.
        if (userData != null && userData.getLoginId() != 0) {
            startMinaService();
        }
        // The reply stores the city id in GlobalVariable and tells homeFragment whether the city
        // is in service.
        isCityCanUseCar(Constants.CITY_CODE);
    }

    @Override
    public void setListener() {
        ll_home.setOnClickListener(this);
        ll_scheduling.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        // Example: PAYTYPE 2 goes to ll_mine.callOnClick, which sets index 2, enables only the
        // mine icon and text, and shows mineFragment.
        int fragmentId = getIntent().getIntExtra("PAYTYPE", 0);
        LogUtil.d(TAG, "initData fragmentId=" + fragmentId);
        switch (fragmentId) {
            case 0:
                ll_home.callOnClick();
                break;

            case 1:
                ll_scheduling.callOnClick();
                break;

            case 2:
                ll_mine.callOnClick();
                break;

            default:
                ll_home.callOnClick();
                break;
        }


        // May be null when the activity was not opened from a push; handlePush only logs in that
        // case.
        PushModel pushModel = (PushModel) getIntent().getSerializableExtra("PushModel");
        handlePush(pushModel);
        // Runs after the tab is chosen, so a reopened search screen starts on top of the selected
        // tab.
        checkNotFinishOrder();
    }

    //检测未完成订单状态
    private void checkNotFinishOrder() {
        // "now_order" holds a Search as JSON. An empty or missing value means there is nothing to
        // resume. Order type 1 re-queries a consult order and type 3 a car-call order; any other
        // type is ignored.
        String searchJson = ConfigUtil.getStringValue("now_order");
        if (!TextUtils.isEmpty(searchJson)) {
            Search search = GsonUtils.json2Bean(searchJson, Search.class);
            if (search.getOrderType() == 1) {//咨询类型订单
                researchGuideOrderInfo(search);
            } else if (search.getOrderType() == 3) {//叫车类型订单
                researchGuideCarOrderInfo(search);
            }
        }
    }

    private void handlePush(PushModel pushModel) {
        if (pushModel == null) {
            LogUtil.d(TAG, "不需要推送跳转");
        } else {
            // Redirect codes: 1 opens the scheduling tab and posts a ScheduleRefreshEvent, 2 the
            // payment screen, 3 the order check screen, 4 the guide route screen, 5 a web page
            // from the push URL. Any other code does nothing.
            switch (pushModel.getRedirect()) {
                case 1: //扫单页
                    ll_scheduling.callOnClick();
                    EventBus.getDefault().post(new ScheduleRefreshEvent());
                    break;
                case 2://支付页
                    // The fourth argument is true only for push type 116. The break inside the if
                    // keeps the false call below from also running.
                    if (pushModel.getType() == 116) {
                        NavHelper.toPaytActivity(this, pushModel.getOrderId(), pushModel.getOrderType(), true, pushModel.getHasCar());
                        break;
                    }
                    NavHelper.toPaytActivity(this, pushModel.getOrderId(), pushModel.getOrderType(), false, pushModel.getHasCar());
                    break;
                case 3://订单页
                    NavHelper.toOrderCheckActivity(this, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
                    break;
                case 4:
                    NavHelper.toGuidRouteActivity(this, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
                    break;
                case 5://url
                    NavHelper.toWebViewActivty(this, pushModel.getUrl(), "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // In every branch only the clicked tab's icon and text stay enabled, which marks the
        // selected tab. A click on the current tab still commits a new replace.
        switch (v.getId()) {
            case R.id.ll_home:
                index = 0;
                iv_home.setEnabled(true);
                tv_home.setEnabled(true);
                iv_scheduling.setEnabled(false);
                tv_scheduling.setEnabled(false);
                iv_mine.setEnabled(false);
                tv_mine.setEnabled(false);
                fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, homeFragment).commit();
                break;
            case R.id.ll_scheduling:
                index = 1;
                iv_home.setEnabled(false);
                tv_home.setEnabled(false);
                iv_scheduling.setEnabled(true);
                tv_scheduling.setEnabled(true);
                iv_mine.setEnabled(false);
                tv_mine.setEnabled(false);
                fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, schedulingFragment).commit();
                break;
            case R.id.ll_mine:
                index = 2;
                iv_home.setEnabled(false);
                tv_home.setEnabled(false);
                iv_scheduling.setEnabled(false);
                tv_scheduling.setEnabled(false);
                iv_mine.setEnabled(true);
                tv_mine.setEnabled(true);
                fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, mineFragment).commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        UserData userData = SharePreferenceUtil.getInstance().getuserinformation();
        // Unlike initData, this checks only that user data exists, not the loginId, before asking
        // for the current order.
        if (userData != null) {
            getCurrentOrder();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //进行中的订单
    private void getCurrentOrder() {
        // The progress dialog is shown before the request, and both the success and error
        // callbacks dismiss it.
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        String url = "https://api.carhail.example" + UrlPatten.CURRENT_ORDER;
        JRYGRequestManager.getInstance().requestNetworkNoToastError(requestQueue, YGAApplication.getInstance(), CurrentOrderBean.class, url, UrlPatten.CURRENT_ORDER, map, new ResultListener<CurrentOrderBean>() {
            @Override
            public void getData(CurrentOrderBean response) {
                dialog.dismiss();
                if (response != null && response.data != null) {
                    final CurrentOrderModel data = response.data;
                    String status = data.status;
                    // "inCall" and "inService" offer to enter the trip, while "bePay" and
                    // "beCancledPay" require payment first. Both confirm through
                    // getInstanceOrderInfo with the order id. Any other status shows nothing.
                    if ("inCall".equals(status) || "inService".equals(status)) {
                        showConfirmDialog("提示", "您有正在进行中的行程", "进入行程", "取消", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog confirmDialog) {
                                getInstanceOrderInfo(data.id);
                            }
                        });

                    } else if ("bePay".equals(status) || "beCancledPay".equals(status)) {

                        showMessageDialog("您有未支付订单，支付完成才能继续叫车", "去支付", new MessageAlertDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                getInstanceOrderInfo(data.id);
                            }
                        });
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                dialog.dismiss();
            }
        });
    }

    private void startMinaService() {
        // 启动推送service, 标记需要service
        GlobalVariable.getInstance().isNeedRestartService = true;
        GlobalVariable.getInstance().reConnectTime = 2000;
        boolean isRunning = Utils.isServiceWorked(context, "com.ralnoza.client.socket.MinaService");
        if (!isRunning) {
            startService(new Intent(context, MinaService.class));
            Print.i("MINA", "启动minaservice");
        }
    }

    private void getInstanceOrderInfo(final int orderId) {
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId + "");
        String url = "https://api.carhail.example" + UrlPatten.GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.GET_ORDER_INFO, map, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance response) {
                dialog.dismiss();
                // Copies the order's start and end points into the shared GlobalVariable singleton
                // before RightNowUseCarActivity starts. driverId falls back to 0 when the order
                // has no driver.
                if (response != null && response.data != null) {
                    OrderModelInstance data = response.data;
                    GlobalVariable.getInstance().endLat = data.orderEndLatitude;
                    GlobalVariable.getInstance().endLng = data.orderEndLongitude;
                    GlobalVariable.getInstance().endLocation = data.orderEndLocation;
                    GlobalVariable.getInstance().screenCenterLocation = data.orderBeginLocation;
                    GlobalVariable.getInstance().screenCenterLng = data.orderBeginLongitude;
                    GlobalVariable.getInstance().screenCenterLat = data.orderBeginLatitude;
                    GlobalVariable.getInstance().driverId = data.driver != null ? data.driver.id : 0;
                    Intent intent = new Intent(context, RightNowUseCarActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isFromScheduling", true);//从扫单过来的状态
                    // 按订单状态选择打开的页面
                    switch (data.status) {
                        case 0:
                            intent.putExtra("selectId", 2);
                            long havaCallTime = DateUtils.diffValue(data.lastCallTime);
                            intent.putExtra("havaCallTime", havaCallTime);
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
                        case -3:
                            intent.putExtra("selectId", 4);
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

            @Override
            public void error(VolleyError error) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, marking it handled; every other key returns false.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the second press, pending reset messages are removed and mHandler is set to null
            // before exit, which is why onDestroy checks it for null.
            if (backFlag) {
                mHandler.removeMessages(0);
                mHandler = null;
                ActivityManager.getInstance().exit();
            } else {
                Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                backFlag = true;
                // Schedules the reset of backFlag, so the exit needs two presses within 3 seconds.
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            flag = false;
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps the window from leaking when the
        // activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mHandler != null) {
            // Drops any pending reset of the back flag, so the handler does not run after the
            // activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Clears the three day lists cached in preferences.
        SharePreferenceUtil.getInstance().setDayList(null);
        SharePreferenceUtil.getInstance().setGuideDayList(null);
        SharePreferenceUtil.getInstance().setDayListCarQuanRi(null);
        // Ends the whole process, so any cleanup must come before this line; not when the screen is
        // rebuilt for a configuration change.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }

    }

    /**
     * 根据searchId重新咨询订单相关信息    订单类型   咨询订单
     *@param search 本地历史searchid
     */
    private void researchGuideOrderInfo(Search search) {
        // The info string is what onResponse logs when the reply is not a success. The TypeToken
        // makes the reply parse as DataGsonResult<Search>.
        researchGuideOrderInfoTag = new RequestTag();
        researchGuideOrderInfoTag.setInfo("cancelGuideSearch");
        researchGuideOrderInfoTag.setCls(DataGsonResult.class);
        researchGuideOrderInfoTag.setDataType(new TypeToken<DataGsonResult<Search>>() {
        }.getType());
        // This activity is passed as both listeners, so replies arrive in onResponse or
        // onErrorResponse.
        ApiRequests.researhGuideOrderInfo(researchGuideOrderInfoTag, search.getSearchId(), this, this);
    }

    /**
     * 根据searchId重新咨询订单相关信息    订单类型   叫车订单
     *@param search 本地历史searchid
     */

    private void researchGuideCarOrderInfo(Search search) {
        researchGuideCarOrderInfoTag = new RequestTag();
        researchGuideCarOrderInfoTag.setInfo("researchGuideCarOrderInfo");
        researchGuideCarOrderInfoTag.setCls(DataGsonResult.class);
        researchGuideCarOrderInfoTag.setDataType(new TypeToken<DataGsonResult<Search>>() {
        }.getType());
        ApiRequests.researhGuideCarOrderInfo(researchGuideCarOrderInfoTag, search.getSearchId(), this, this);
    }

    @Override
    public void onResponse(GsonResult response, RequestTag tag) {
        super.onResponse(response, tag);
        DataGsonResult<Search> dataGsonResult;
        // Only code 200 counts as success; a failure of either request is only logged, using the
        // tag's info text.
        if (response != null && response.getCode() == 200) {
            // Both checks compare tag objects by reference and are independent, so a reply opens
            // the screen that matches its own request.
            if (tag == researchGuideOrderInfoTag) {
                dataGsonResult = (DataGsonResult<Search>) response;
                NavHelper.toGuideOrderNowActivty(this, dataGsonResult.getData(), 0);
            }
            if (tag == researchGuideCarOrderInfoTag) {
                dataGsonResult = (DataGsonResult<Search>) response;
                NavHelper.toGuideCarOrderNowActivty(this, dataGsonResult.getData(), 0);
            }
        } else {
            LogUtil.d(TAG, String.format("%s 数据异常", tag.getInfo()));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        // Errors from the research calls go only to the base class, so no screen opens on failure.
        super.onErrorResponse(error, tag);
    }


    /**
     * Sends the area code and gets back a city id and an in-service flag. Failures are ignored
     * silently, which leaves cityId and the home fragment unchanged.
     */
    private void isCityCanUseCar(String cityCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("areaCode", cityCode);
        String url = "https://api.carhail.example" + UrlPatten.GET_CITY_BYCODE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, IsServiceBean.class, url, UrlPatten.GET_CITY_BYCODE, map, new ResultListener<IsServiceBean>() {
            @Override
            public void getData(IsServiceBean response) {
                if (response != null && response.data != null) {
                    GlobalVariable.getInstance().cityId = response.data.cityId;
                    isInService(response.data.inService);
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void isInService(boolean isInService) {
        // Both city checks, by area code and by city id, end here and pass the result to the home
        // fragment.
        homeFragment.isCityCanInstant(isInService);

    }

    private void isInstantInService() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Reads the cityId already stored, so onActivityResult assigns it before calling this
        // method.
        map.put("cityId", GlobalVariable.getInstance().cityId + "");
        String url = "https://api.carhail.example" + UrlPatten.CITY_IN_SERVICE;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, IsServiceBean2.class, url, UrlPatten.CITY_IN_SERVICE, map, new ResultListener<IsServiceBean2>() {
            @Override
            public void getData(IsServiceBean2 response) {
                if (response != null && response.data != null) {
                    isInService(response.data.isInService);
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 122 with result data is handled. The chosen City updates cityId before
        // the service check runs, then the shared city name and the home fragment's label.
        if (data != null && requestCode == 122) {
            City city = (City) data.getSerializableExtra("city");
            GlobalVariable.getInstance().cityId = city.getId();
            isInstantInService();
            Constants.CITY_NAME = city.getName();
            homeFragment.setCityName(Constants.CITY_NAME);
        }
    }
}
