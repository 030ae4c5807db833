/*
 * Runs the home screen, which holds a map, a menu of services and, once the booking service is
 * picked, a booking panel beneath them. The activity keeps `currentCity` in step with the shown
 * city in `GlobalLocationCityStore` and passes every city switch through `onCityChangedHandle` to
 * the title and both fragments. The map reports start-address results back through the callback
 * methods. Those results and the picker results in `onActivityResult` fill the panel's start and
 * end addresses. On resume, a stored user triggers a check for a running or unpaid order. When the
 * listeners are set, a push payload or a saved search is acted on. `onDestroy` ends the whole
 * process.
 */
package com.ralnoza.client.ui.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalBizStore;
import com.ralnoza.client.app.GlobalCityStore;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.AlertControllerBean;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.CurrentOrderBean;
import com.ralnoza.client.model.CurrentOrderModel;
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
import com.ralnoza.client.service.RepeatLocationService;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.socket.Print;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.car.OrderCarActivityNew;
import com.ralnoza.client.ui.guide.GuideSearchActivity;
import com.ralnoza.client.ui.guidecar.GuideCarSearchActivity;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mainpage.bizcontent.BookCarBizContentFragment;
import com.ralnoza.client.ui.mainpage.bizcontent.address.Address;
import com.ralnoza.client.ui.mainpage.bizcontent.contract.TabChangeListener;
import com.ralnoza.client.ui.mainpage.bizmenu.Contract.BizMenuSelctedCallBack;
import com.ralnoza.client.ui.mainpage.bizmenu.view.BizMenuFragment;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;
import com.ralnoza.client.ui.mainpage.map.IMapLocationCallBack;
import com.ralnoza.client.ui.mainpage.map.MapHomeFragment;
import com.ralnoza.client.ui.mine.MineActivity;
import com.ralnoza.client.ui.scheduling.SchedulingActivity;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.DateUtils;
import com.ralnoza.client.util.GsonUtils;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.SpUtils;
import com.ralnoza.client.util.Utils;
import com.ralnoza.client.view.AdvertisementDialogFragment;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.MessageAlertDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Takes callbacks from both fragments: the map reports the start address through `onLoadOAddress`,
 * `onSucessOAddress` and `onFailOAddress`, and the booking panel reports tab changes through
 * `onTabChange`.
 */
public class MainPageActivity extends BaseVolleyActivity implements
        IMapLocationCallBack, BookCarBizContentFragment.ViewMeasureListener,
        TabChangeListener {
    private static final String TAG = MainPageActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private MapHomeFragment mapHomeFragment;
    private BizMenuFragment bizMenuFragment;
    private BookCarBizContentFragment bookCarBizContentFragment;
    private TextView titleTv;
    // 右上角图标
    private ImageView userCenterIv;
    private LinearLayout titleLinearLayout;
    private ImageView marketingIv;
    private ImageView locationIv;
    /**
     * The city whose services are on screen. It is replaced only inside `onCityChangedHandle`, and
     * it is compared by id, never by reference, against the cities the map and the pickers report.
     */
    private City currentCity;
    /**
     * The shared queue from `GlobalVariable`, set in `initData`, used by the current-order and
     * order-detail requests.
     */
    private RequestQueue requestQueue;
    // 是否已按过一次返回键
    private boolean backFlag = false;
    /**
     * Kept so that `onResponse` can tell the two search requests apart by reference identity. Each
     * new request replaces the tag, so only the latest one is matched.
     */
    private RequestTag researchGuideOrderInfoTag;
    private RequestTag researchGuideCarOrderInfoTag;

    @Override
    public int setLayout() {
        return R.layout.activity_mainpage;
    }

    @Override
    public void initView() {
        // `fragmentManager` must be set before `addMapFragment` runs here and before
        // `addBizMenuFragment` runs in `initData`.
        fragmentManager = getSupportFragmentManager();
        addMapFragment();
        titleTv = (TextView) findViewById(R.id.view_header_content);
        userCenterIv = (ImageView) findViewById(R.id.header_usercenter_iv);
        marketingIv = (ImageView) findViewById(R.id.header_gift_iv);
        titleLinearLayout = (LinearLayout) findViewById(R.id.select_city_ll);
        locationIv = (ImageView) findViewById(R.id.locationIv);
    }

    @Override
    public void initData() {
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // The device's location city is the starting city. It feeds `currentCity`, the shown city
        // and the title all at once, so the three agree until the first switch.
        currentCity = GlobalLocationCityStore.getInstance().getLocationCity();
        //默认展示当前定位位置
        GlobalLocationCityStore.getInstance().setShowCity(currentCity);
        titleTv.setText(currentCity.getName());
        addBizMenuFragment();
        // Automatic mode: a popup appears at most as many times per event as the server allows
        // (see the counting in `getAlertImage`).
        getAlertImage(false);
        // 启动连接推送服务
        UserData userData = SharePreferenceUtil.getInstance().getuserinformation();
        Print.e("--------------------------");
        // The push connection starts only for a stored user with a nonzero login id. A user with
        // id 0 counts as not logged in here.
        if (userData != null && userData.getLoginId() != 0) {
            Print.e("=======================");
            startMinaService();
        }
    }

    @Override
    public void setListener() {
        userCenterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineActivity.class);
                startActivity(intent);
            }
        });
        titleLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 城市选择界面
                NavHelper.toCityChooseActivty(MainPageActivity.this, 122, "3");
            }
        });
        marketingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual mode: any valid event list opens the popup without the per-event count.
                // An empty answer shows a toast instead.
                getAlertImage(true);
            }
        });
        locationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets only the shown city in the store and leaves `currentCity` as it is. If
                // the map then reports a different city through `onSucessOAddress` with mode 1,
                // that method switches `currentCity` back to it.
                if (mapHomeFragment != null) {
                    //回到定位城市
                    GlobalLocationCityStore.getInstance().setShowCity(GlobalLocationCityStore.getInstance().getLocationCity());
                    Address address = new Address("", "", GlobalVariable.getInstance().currentLat, GlobalVariable.getInstance().currentLng);
                    mapHomeFragment.moveAddress(address, 1);
                }
            }
        });
        // The push payload and the saved search are each handled once, here, after the click
        // listeners exist. They are not handled again in `onResume`.
        PushModel pushModel = (PushModel) getIntent().getSerializableExtra("PushModel");
        handlePush(pushModel);
        checkNotFinishOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserData userData = SharePreferenceUtil.getInstance().getuserinformation();
        // Runs on every return to this screen, so the running-order or unpaid-order dialog can
        // appear again each time while such an order exists.
        if (userData != null) {
            getCurrentOrder();
        }
    }


    /**
     * 添加业务类型选择Fragment
     */
    private void addBizMenuFragment() {
        // The instance is reused and the `isAdded` check keeps it from being added twice. The
        // selection callback is attached only on the pass that adds the fragment.
        if (bizMenuFragment == null) {
            bizMenuFragment = BizMenuFragment.newInstance();
        }
        if (!bizMenuFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.BizMenuFL, bizMenuFragment, "BizMenuFragment")
                    .commitAllowingStateLoss();
            // Runs the add at once instead of on a later loop turn, so the fragment is in place
            // before the callback is attached below.
            fragmentManager.executePendingTransactions();
            bizMenuFragment
                    .setmBizMenuSelctedCallBack(new BizMenuSelctedCallBack() {
                        @Override
                        public void onBizMenuSelect(
                                BizsResEntity.CityBizBean.ServicesBean servicesBean) {

                            if (servicesBean != null) {

                                // Posts the navigation to the looper of the thread that created
                                // the `Handler`, so it runs after the menu's selection callback
                                // has returned.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = null;
                                        // "yueche" fills or updates the bottom booking panel in
                                        // place. The other known types build an intent, and the
                                        // three `OrderCarActivityNew` types differ only in title
                                        // and `current_tab` (2 for chartered, 0 for airport, 1 for
                                        // train). An unknown type leaves `intent` null, so nothing
                                        // opens.
                                        switch (servicesBean.getType()) {
                                            case "yueche"://预约即时用车   yueche代表约车
                                                addBottomContentFragment(servicesBean);
                                                break;
                                            case "guide"://导游预约
                                                intent = new Intent(
                                                        YGAApplication.getInstance(),
                                                        GuideSearchActivity.class
                                                );
                                                break;
                                            case "chartered"://包车
                                                intent = new Intent(
                                                        YGAApplication.getInstance(),
                                                        OrderCarActivityNew.class
                                                );
                                                intent.putExtra("titleName", "包车");
                                                intent.putExtra("current_tab", 2);
                                                break;
                                            case "airport"://接送机
                                                intent = new Intent(
                                                        YGAApplication.getInstance(),
                                                        OrderCarActivityNew.class
                                                );
                                                intent.putExtra("titleName", "接送机");
                                                intent.putExtra("current_tab", 0);
                                                break;
                                            case "train"://接送站
                                                intent = new Intent(
                                                        YGAApplication.getInstance(),
                                                        OrderCarActivityNew.class
                                                );
                                                intent.putExtra("titleName", "接送站");
                                                intent.putExtra("current_tab", 1);
                                                break;
                                            case "guideCar"://导购车预约
                                                intent = new Intent(
                                                        YGAApplication.getInstance(),
                                                        GuideCarSearchActivity.class
                                                );
                                                break;
                                            default:
                                                break;

                                        }
                                        if (intent != null) {
                                            MainPageActivity.this.startActivity(intent);
                                            // Zero resources turn off the enter and exit
                                            // animations, so the chosen screen appears without a
                                            // transition.
                                            MainPageActivity.this.overridePendingTransition(0, 0);
                                        }
                                    }

                                });

                            }

                        }
                    });

        }
    }

    /**
     * 添加地图Fragment
     */
    private void addMapFragment() {
        // The location callback is attached only when the fragment is created, so a reused
        // instance keeps the callback it already has.
        if (mapHomeFragment == null) {
            mapHomeFragment = MapHomeFragment.newInstance();
            mapHomeFragment.setIMapLocationCallBack(this);
        }
        if (!mapHomeFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.MapFL, mapHomeFragment, "MapHomeFragment")
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 添加即时用车地址选择Fragment
     */
    private void addBottomContentFragment(
            BizsResEntity.CityBizBean.ServicesBean servicesBean) {
        // The first booking selection creates the panel with the `currentCity` of that moment and
        // adds it to `BizContentFL`. Later selections only pass the new service to `updateViews`,
        // and city changes reach the panel separately through `onCityChange`.
        if (bookCarBizContentFragment == null) {
            bookCarBizContentFragment = BookCarBizContentFragment
                    .newInstance(servicesBean,currentCity);
            bookCarBizContentFragment.setViewMeasureListener(this);
            bookCarBizContentFragment.setOnTabChange(this);
            if (!bookCarBizContentFragment.isAdded()) {
                fragmentManager
                        .beginTransaction()
                        .add(R.id.BizContentFL, bookCarBizContentFragment,
                                "BookCarBizContentFragment")
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } else {
            // 通知底部内容更新
            bookCarBizContentFragment.updateViews(servicesBean);
        }
    }

    // 查看是否有活动弹窗
    public void getAlertImage(final boolean isClickCoupon) {
        // The loading indicator is closed by both the success listener and the error listener, so
        // every finished request hides it.
        showLoading();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("AlertPicActivity");
        requestTag.setCls(AlertControllerBean.class);
        ApiRequests.alertPic(requestTag, new Response.Listener() {

            @Override
            public void onResponse(final Object response, RequestTag requestTag) {
                dismissLoading();
                AlertControllerBean alertControllerBean = (AlertControllerBean) response;
                if (isClickCoupon) {
                    // A usable answer needs a non-null bean, a non-empty `Data` list and code 200.
                    // Anything else counts as "no event".
                    if (alertControllerBean != null && alertControllerBean.Data != null && alertControllerBean.Data.size() > 0 && alertControllerBean.getCode() == 200) {
                        popWebView(alertControllerBean);
                    } else {
                        PromptManager.showToast(context, "暂无活动");
                    }
                } else {
                    if (alertControllerBean != null && alertControllerBean.Data != null && alertControllerBean.Data.size() > 0 && alertControllerBean.getCode() == 200) {
                        SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
                        UserData userInfo = sp.getuserinformation();
                        // A logged-out user sees the popup on every automatic check, because the
                        // stored counters are read and updated only for a stored user.
                        if (userInfo == null) {
                            popWebView(alertControllerBean);
                        } else {
                            // Only the first entry of `Data` is counted. Example: stored EventId 5
                            // and ReadCount 2, server EventId 5 and AlertCount 3 give ReadCount 3,
                            // and 3 <= 3 shows the popup. The next check gives 4 and shows
                            // nothing. A server EventId of 6 resets ReadCount to 1. A stored
                            // EventId above the server's leaves ReadCount as it is but still
                            // stores the server's id.
                            int AlertCountSever = alertControllerBean.Data.get(0).AlertCount;
                            int EventIdSever = alertControllerBean.Data.get(0).EventId;
                            int EventId = SpUtils.getInt(context, "EventId");
                            int ReadCount = SpUtils.getInt(context, "ReadCount");
                            if (EventId == EventIdSever) {// 同一个活动
                                ReadCount += 1;
                            } else if (EventId < EventIdSever) {
                                ReadCount = 1;// 新的活动
                            }
                            SpUtils.putObject(context, "ReadCount", ReadCount);
                            SpUtils.putObject(context, "EventId", EventIdSever);
                            if (ReadCount <= AlertCountSever) {
                                popWebView(alertControllerBean);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                error.printStackTrace();
                dismissLoading();
            }
        });

    }

    private void popWebView(AlertControllerBean alertControllerBean) {
        // Checks again so that a bean with no entries never builds a dialog, whichever caller
        // passes it.
        if(alertControllerBean==null||alertControllerBean.Data==null||alertControllerBean.Data.size()==0){
            return;
        }
        AdvertisementDialogFragment adf = new AdvertisementDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("advertisement", alertControllerBean);
        adf.setArguments(bundle);
        // With cancelable off, neither Back nor a touch outside closes the dialog. Only the
        // dialog's own controls can close it.
        adf.setCancelable(false);
        // The answer can come after the page has saved its state; the popup then shows when the
        // user is back, and a closed page drops it.
        fragmentManager.beginTransaction().add(adf, "AdvertisementDialogFragment").commitAllowingStateLoss();
    }


    private void getCurrentOrder() {
        // The request sends no parameters and uses the `NoToastError` variant with an empty error
        // callback, so a failure here is silent.
        HashMap<String, String> map = new HashMap<String, String>();
        String url = "https://service.call.example" + UrlPatten.CURRENT_ORDER;
        JRYGRequestManager.getInstance().requestNetworkNoToastError(requestQueue, YGAApplication.getInstance(), CurrentOrderBean.class, url, UrlPatten.CURRENT_ORDER, map, new ResultListener<CurrentOrderBean>() {

            @Override
            public void getData(final CurrentOrderBean response) {
                if (response != null && response.data != null) {
                    final CurrentOrderModel data = response.data;
                    String status = data.status;
                    // "inCall" and "inService" offer a two-button confirm. "bePay" and
                    // "beCancledPay" show a one-button message. Any other status or a missing
                    // `data` shows nothing. Both dialogs end in the same detail lookup by order
                    // id.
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

            }
        });
    }

    private void getInstanceOrderInfo(int orderId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The id goes into the request parameters as a decimal string.
        map.put("orderId", orderId + "");
        String url = "https://service.call.example" + UrlPatten.GET_ORDER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.GET_ORDER_INFO, map, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance response) {
                if (response != null && response.data != null) {
                    OrderModelInstance data = response.data;

                    // The order's end point, start point and driver id are written into the
                    // `GlobalVariable` singleton before the order screen starts. With no driver,
                    // the id becomes 0.
                    GlobalVariable.getInstance().endLat = data.orderEndLatitude;
                    GlobalVariable.getInstance().endLng = data.orderEndLongitude;
                    GlobalVariable.getInstance().endLocation = data.orderEndLocation;
                    GlobalVariable.getInstance().screenCenterLocation = data.orderBeginLocation;
                    GlobalVariable.getInstance().screenCenterLng = data.orderBeginLongitude;
                    GlobalVariable.getInstance().screenCenterLat = data.orderBeginLatitude;
                    GlobalVariable.getInstance().driverId = data.driver != null ? data.driver.id : 0;

                    Intent intent = new Intent(context, RightNowUseCarActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isFromScheduling", true);
                    // Maps the numeric order status to a `selectId` extra: 0 gives 2, plus the
                    // elapsed call time from `DateUtils.diffValue`; 1 gives 3; 2 and 3 give 7; 101
                    // gives 6; -3 gives 4; 4 and 6 give 8. Any other status still opens the
                    // screen, without `selectId`.
                    switch (data.status) {
                        case 0:
                            //等待发车
                            intent.putExtra("selectId", 2);
                            long diffTime = DateUtils.diffValue(data.lastCallTime);
                            intent.putExtra("havaCallTime", diffTime);
                            break;
                        case 1:
                            //派车中
                            intent.putExtra("selectId", 3);
                            break;
                        case 2://司机已接单
                            intent.putExtra("selectId", 7);
                            break;
                        case 3://司机已到达
                            intent.putExtra("selectId", 7);
                            break;
                        case 101://服务中
                            intent.putExtra("selectId", 6);
                            break;
                        case -3://调度失败
                            intent.putExtra("selectId", 4);
                            break;
                        case 4://订单完成
                        case 6:
                            //已评分
                            intent.putExtra("selectId", 8);
                            break;
                    }
                    if (intent != null) {
                        MainPageActivity.this.startActivity(intent);
                    }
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
        // A null result intent, as after backing out of a picker, skips every branch.
        if (data != null) {
            if (requestCode == 122) {
                City city = (City) data.getSerializableExtra("city");
                // The city switches before the map moves, so `currentCity` already has the picked
                // id if the map reports that same city to `onSucessOAddress`, which then returns
                // early on the id match.
                onCityChangedHandle(city);
                if (mapHomeFragment != null) {
                    Address address = null;
                    City.Location location = city.getLocation();
                    // The location city centres on the device coordinates. Any other city uses its
                    // own location, or the entry for its id in `GlobalCityStore` when the returned
                    // `City` has no location. The map is moved with mode 3.
                    if (city.getId() == GlobalLocationCityStore.getInstance().getLocationCity().getId()) {
                        address = new Address("", "", GlobalVariable.getInstance().currentLat, GlobalVariable.getInstance().currentLng);
                    } else {
                        if (location == null) {
                            location = (GlobalCityStore.getInstance().getCityMap().get(city.getId())).getLocation();
                        }
                        address = new Address("", "", location.getLat(), location.getLon());
                    }
                    mapHomeFragment.moveAddress(address, 3);
                }

            } else if (requestCode == 112) {
                // The start picker hands back the address as "ygs_address" and its city as "cityId".
                YGSAddress picked = (YGSAddress) data.getSerializableExtra("ygs_address");
                // The city id is read as an int with 0 as the fallback and looked up in the
                // id-keyed city map from `GlobalCityStore`.
                City showCity = GlobalCityStore.getInstance().getCityMap().get(data.getIntExtra("cityId", 0));
                //判断当前选择的地址是否和选择的城市一致
                Address start = new Address(picked.getName(), picked.getAddressDes(), picked.getLat(), picked.getLng());
                // The city switches only when the picked address lies in a different city from the
                // shown one.
                if (currentCity.getId() != showCity.getId()) {
                    onCityChangedHandle(showCity);
                }
                if (mapHomeFragment != null) {
                    mapHomeFragment.moveAddress(start, 2);
                }
                // Mode 2 fills the panel's start address, and `onSucessOAddress` does not switch
                // the city for mode 2, because the switch already happened above.
                onSucessOAddress(start, showCity, 2);

            } else if (requestCode == 113) {
                // The end point comes back as a parcelable `PoiItem`. Its title, snippet and
                // coordinates become an `Address` that only the booking panel receives.
                PoiItem endAddress = (PoiItem) data.getParcelableExtra("poi");
                onSucessDAddress(new Address(endAddress.getTitle(), endAddress.getSnippet(), endAddress.getLatLonPoint().getLatitude(), endAddress.getLatLonPoint().getLongitude()));
            }
        }

    }

    @Override
    public void onLoadOAddress() {
        // Only the booking panel reacts to a start address that is loading. Before the panel
        // exists, nothing happens.
        if (bookCarBizContentFragment != null) {
            bookCarBizContentFragment.onLoadStartAddress();
        }
    }

    @Override
    public void onSucessOAddress(Address address, City showCity, int moveTyep) {
        if (bookCarBizContentFragment != null) {
            bookCarBizContentFragment.onSucessStartAddress(address);
        }
        // Service counts as available only when `showCity` is non-null, its id is nonzero, and
        // `GlobalBizStore` holds data for that id with a non-empty services list. Otherwise the
        // map shows the "not opened" text for any move mode, and `currentCity` stays as it is.
        if (showCity != null && showCity.getId() != 0 && GlobalBizStore.getInstance().getBizDataByCityId(showCity.getId()) != null && GlobalBizStore.getInstance().getBizDataByCityId(showCity.getId()).getServices() != null && GlobalBizStore.getInstance().getBizDataByCityId(showCity.getId()).getServices().size() != 0) {
            //后台服务可用
            if (currentCity.getId() == showCity.getId()) {
                return;
            }
            //使用逆地址
            if (moveTyep == 1 || moveTyep == 0) {
                //切换城市
                onCityChangedHandle(showCity);
            }

        } else {
            if (mapHomeFragment != null) {
                mapHomeFragment.setInfoWindowText("此城市未开通服务", true);
            }
        }
    }

    @Override
    public void onFailOAddress() {
        // A failed lookup updates both the booking panel and the map's info window text.
        if (bookCarBizContentFragment != null) {
            bookCarBizContentFragment.onFailStartAddress();
        }
        if (mapHomeFragment != null) {
            mapHomeFragment.setInfoWindowText("获取地图信息失败", true);
        }
    }

    public void onSucessDAddress(Address address) {
        if (bookCarBizContentFragment != null) {
            bookCarBizContentFragment.onEndAddress(address);
        }
    }


    /**
     * The one place where the shown city changes. It writes the store first, then `currentCity`,
     * and then tells the menu and the panel. The title is updated only once the menu fragment
     * exists.
     */
    private void onCityChangedHandle(City changedCity) {
        GlobalLocationCityStore.getInstance().setShowCity(changedCity);
        currentCity = changedCity;
        if (bizMenuFragment != null) {
            titleTv.setText(currentCity.getName());
            bizMenuFragment.updateBizView(currentCity);
        }
        if (bookCarBizContentFragment != null) {
            bookCarBizContentFragment.onCityChange(currentCity);
        }
    }

    /**
     * With no `threadMode` given, EventBus calls this on the thread that posted the event. The
     * method takes any object and acts only on `CityChangeEvent` when the store says the shown
     * city differs from `currentCity`. The map move then follows the same rules as the city picker
     * result.
     */
    @Subscribe
    public void onEventMainThread(Object event) {
        if (event instanceof GlobalLocationCityStore.CityChangeEvent) {
            if (GlobalLocationCityStore.getInstance().hasChangeCity(currentCity)) {
                onCityChangedHandle(GlobalLocationCityStore.getInstance().getShowCity());
                if (mapHomeFragment != null) {
                    Address address = null;
                    City.Location location = currentCity.getLocation();
                    if (currentCity.getId() == GlobalLocationCityStore.getInstance().getLocationCity().getId()) {
                        address = new Address("", "", GlobalVariable.getInstance().currentLat, GlobalVariable.getInstance().currentLng);
                    } else {
                        if (location == null) {
                            location = (GlobalCityStore.getInstance().getCityMap().get(currentCity.getId())).getLocation();
                        }
                        address = new Address("", "", location.getLat(), location.getLon());
                    }
                    mapHomeFragment.moveAddress(address, 3);
                }
            }

        }
    }

    @Override
    public void onContentViewMeasure(int height) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press shows a toast, sets `backFlag` and queues message 0 for 3000 ms
        // later. A second press within those 3 s cancels that message and calls
        // `ActivityManager.exit`. Back always returns true, so the default finish never runs.
        // Other keys return false.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backFlag) {
                mHandler.removeMessages(0);
                mHandler = null;
                ActivityManager.getInstance().exit();
            } else {

                PromptManager.showToast(context, "再按一次退出程序");
                backFlag = true;
                mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
            }
            flag = true;
        }
        return flag;
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that creates the activity. Any
     * message it gets clears `backFlag`, which ends the 3-second window for a second Back press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backFlag = false;
        }
    };

    private void startMinaService() {
        // The restart flag and the 2000 ms reconnect delay are written even when the service is
        // already running. The service is started only when no running service matches that class
        // name.
        GlobalVariable.getInstance().isNeedRestartService = true;
        GlobalVariable.getInstance().reConnectTime = 2 * 1000;
        if (!Utils.isServiceWorked(context, "com.ralnoza.client.socket.MinaService")) {
            Intent intent = new Intent(context, MinaService.class);
            startService(intent);
            Print.e("启动minaservice");
        }
    }

    @Override
    protected void onDestroy() {
        // The location service is stopped before `super.onDestroy`, and the pending messages are
        // cleared after it.
        Intent intent = new Intent(context, RepeatLocationService.class);
        stopService(intent);
        super.onDestroy();
        // `mHandler` is null once the double Back press has run, hence the check.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // 清空本地存储
        SharePreferenceUtil.getInstance().setDayList(null);
        SharePreferenceUtil.getInstance().setGuideDayList(null);
        SharePreferenceUtil.getInstance().setDayListCarQuanRi(null);
        // System.exit(0) ends the whole process, so this must stay the last step. The service stop
        // and the preference clearing above must run before it. A screen rebuilt for a
        // configuration change keeps the process.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }


    private void handlePush(PushModel pushModel) {
        // Redirect codes 1 to 5 each open a different screen and return. Any other code does
        // nothing.
        if (pushModel == null) {
            LogUtil.d(TAG, "不需要推送跳转");
            return;
        }
        if (pushModel.getRedirect() == 1) {
            startActivity(new Intent(context, SchedulingActivity.class));
            return;
        }
        if (pushModel.getRedirect() == 2) {

            // Type 116 is the only case that passes true as the fourth argument to the pay screen.
            // All other types pass false.
            if (pushModel.getType() == 116) {
                NavHelper.toPaytActivity(MainPageActivity.this, pushModel.getOrderId(), pushModel.getOrderType(), true, pushModel.getHasCar());
            } else {
                NavHelper.toPaytActivity(MainPageActivity.this, pushModel.getOrderId(), pushModel.getOrderType(), false, pushModel.getHasCar());
            }

            return;
        }

        if (pushModel.getRedirect() == 3) {
            NavHelper.toOrderCheckActivity(MainPageActivity.this, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
            return;
        }

        if (pushModel.getRedirect() == 4) {
            NavHelper.toGuidRouteActivity(MainPageActivity.this, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
            return;
        }

        if (pushModel.getRedirect() == 5) {
            NavHelper.toWebViewActivty(MainPageActivity.this, pushModel.getUrl(), "");
            return;
        }
    }

    private void checkNotFinishOrder() {

        // The search saved under "now_order" is reopened by order type: 1 goes to the guide lookup
        // and 3 to the guide-car lookup. Other types, or an empty value, do nothing.
        String searchJson = ConfigUtil.getStringValue("now_order");
        if (!TextUtils.isEmpty(searchJson)) {
            Search search = GsonUtils.json2Bean(searchJson, Search.class);
            if (search.getOrderType() == 1) {
                researchGuideOrderInfo(search);
            } else if (search.getOrderType() == 3) {
                researchGuideCarOrderInfo(search);
            }
        }
    }

    private void researchGuideOrderInfo(Search search) {
        // The `TypeToken` supplies the full generic type `DataGsonResult<Search>`, which the
        // request needs to parse the `data` field. The info string shows up in the failure log in
        // `onResponse`.
        researchGuideOrderInfoTag = new RequestTag();
        researchGuideOrderInfoTag.setInfo("cancelGuideSearch");
        researchGuideOrderInfoTag.setCls(DataGsonResult.class);
        researchGuideOrderInfoTag.setDataType(new TypeToken<DataGsonResult<Search>>() {
        }.getType());
        // The activity is both the response listener and the error listener, so the answer arrives
        // in `onResponse` or `onErrorResponse` below.
        ApiRequests.researhGuideOrderInfo(researchGuideOrderInfoTag, search.getSearchId(), this, this);
    }

    private void researchGuideCarOrderInfo(Search search) {
        researchGuideCarOrderInfoTag = new RequestTag();
        researchGuideCarOrderInfoTag.setInfo("researchGuideCarOrderInfo");
        researchGuideCarOrderInfoTag.setCls(DataGsonResult.class);
        researchGuideCarOrderInfoTag.setDataType(new TypeToken<DataGsonResult<Search>>() {
        }.getType());
        ApiRequests.researhGuideCarOrderInfo(researchGuideCarOrderInfoTag, search.getSearchId(), this, this);
    }

    @Override
    public void onResponse(GsonResult response, RequestTag requestTag) {
        // The base handling runs first. Success then dispatches by tag identity, so a code-200
        // answer whose tag matches neither field is ignored without any log. A null answer or a
        // code other than 200 logs the tag's info string.
        super.onResponse(response, requestTag);
        if (response != null && response.getCode() == 200) {
            if (requestTag == researchGuideOrderInfoTag) {

                DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                NavHelper.toGuideOrderNowActivty(this, dataGsonResult.getData(), 0);
            }
            if (requestTag == researchGuideCarOrderInfoTag) {
                DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                NavHelper.toGuideCarOrderNowActivty(this, dataGsonResult.getData(), 0);
            }
        } else {
            LogUtil.d(TAG, String.format("%s 数据异常", requestTag.getInfo()));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag requestTag) {
        // Only the base class's error handling runs. There is no extra handling for the two search
        // tags.
        super.onErrorResponse(error, requestTag);
    }

    @Override
    public void onTabChange(boolean isAsap) {
        if(mapHomeFragment!=null){
            mapHomeFragment.onServiceChanged(isAsap);
        }
    }




}
