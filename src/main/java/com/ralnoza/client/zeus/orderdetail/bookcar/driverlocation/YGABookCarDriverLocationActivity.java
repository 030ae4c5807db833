/*
 * Shows the driver of one booked-car order on an AMap map. It draws pickup and drop-off markers, a
 * car marker that glides between reported positions, and a driving route, and the car's info
 * window shows the remaining distance and time. The order detail arrives as the "orderDetail"
 * extra; initData reads it, sets up the map, prepares the location service intent and registers a
 * local push receiver. When the map reports loaded, the markers are drawn and the service starts.
 * After that, pushes either change orderStatus and the title, or carry a new driver position (read
 * from the GlobalDriverMessage singleton) that moves the car, redraws the route and refits the
 * camera. Route results store distance and duration for showDistance, and onDestroy stops the
 * service and unregisters the receiver.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.driverlocation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.utils.YGFAppUtils;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.BaseBeanMainPush;
import com.ralnoza.client.ui.instantcar.DriverLoctionService;
import com.ralnoza.client.ui.instantcar.ToastUtil;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.ui.instantcar.route.startroute.StartAddressDrivingRouteOverlay;
import com.ralnoza.client.util.PermissionUtil;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;

import java.util.ArrayList;

/** 司机位置页面 */
public class YGABookCarDriverLocationActivity extends YGFAbsBaseActivity
        implements AMap.InfoWindowAdapter {
    private MapView mapView;
    private ImageView tv_my_location;
    private ImageView toolbar_back;
    private TextView toolbar_title;
    /** 地图上上车地点的标注 */
    private Marker startMarker;
    /** 地图上下车地点的标注 */
    private Marker endMarker;
    /**
     * Taken from mapView in initMapSetting; every marker, overlay, camera move and listener in
     * this activity goes through this one instance.
     */
    private AMap aMap;
    /**distance_time_loading loading 控件*/
    private AVLoadingIndicatorView distance_time_loading;
    /**tv_distance_time 里程和时间 控件*/
    private TextView tv_distance_time;
    /** 出发地标注*/
    private Marker startAddressMarker = null;

    /**司机平移标注*/
    private SmoothMoveMarker smoothMarkerReceiveOrder;
    /**司机平移标注上的弹窗*/
    private View smoothMarkerWindow;

    /**当前地图是否载入完成*/
    private boolean isMapLoaded;

    /**
     * Holds the overlay from the latest successful route search; each new result schedules the
     * previous overlay for removal 300 ms later and replaces this reference at once.
     */
    private StartAddressDrivingRouteOverlay drivingRouteOverlay; // 地图路线覆盖物

    private String currentContentFragmentTag = null;
    /**
     * Created while the activity is being constructed, so it posts to that thread's looper; the
     * delayed route removals run there.
     */
    private Handler handler = new Handler();

    /**
     * Built once in initData and used both to start and to stop the service, so both calls address
     * the same component.
     */
    private Intent intentService;
    private DriverLocationBroadcast locationBroadcast;
    /**
     * The modulo checks in the location branch read this counter: even values allow a route
     * redraw, and every sixth increment refits the camera.
     */
    private  int timeIndex;// 司机定位广播计数，用户触摸地图时重置

    /**
     * Order detail read from the launching intent in initData; the drawing methods take pickup and
     * drop-off coordinates and addresses from its order info.
     */
    private YGSBookOrderDetailData data;

    /** 启动司机位置页面
     * @param activity 启动对象
     * @param data 订单详情数据
     */
    public static void launchBookCarOrderDriverLocationAct(
            Activity activity, YGSBookOrderDetailData data) {
        Intent intent = new Intent(activity, YGABookCarDriverLocationActivity.class);
        // The key must match the one initData reads with getSerializableExtra, so the data object
        // is carried as a Serializable.
        intent.putExtra("orderDetail", data);
        activity.startActivity(intent);
    }

    /**
     * Handles "com.ralnoza.socket.instance.Push" broadcasts sent through LocalBroadcastManager,
     * which delivers them on the main thread. Being an inner class, it updates the activity's
     * fields and views directly.
     */
    class DriverLocationBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralnoza.socket.instance.Push".equals(intent.getAction())) {
                // When YGFAppUtils.isForeground reports that this activity is not in front, the
                // push is dropped. Status changes received during that time are not replayed
                // later.
                if (!YGFAppUtils.isForeground(context, YGABookCarDriverLocationActivity.this.getClass().getName())) {
                    return;
                }
                String broadcastType = intent.getStringExtra("broadcastType");
                // A status push of another order leaves this order's page as it is.
                BaseBeanMainPush mainPush = "typeDriverLocation".equals(broadcastType) ? null
                        : JSON.parseObject(intent.getStringExtra("mainPushJsonData"), BaseBeanMainPush.class);
                // Location pushes are never parsed (mainPush stays null), so they pass this check
                // whatever order they belong to. Only status pushes are filtered by order id.
                if (mainPush != null && mainPush.getData() != null
                        && !TextUtils.equals(mainPush.getData().orderId, data.getOrder_info().getOrder_id())) {
                    return;
                }
                // Each status case stores the numeric code that setRouteAndSmoothMarker and
                // showDistance switch on, and sets isFirstBoradcast so the next location push
                // redraws the route for the new leg, with zooming.
                switch (broadcastType) {
                    case "driver_accept_order": // 接单
                        orderStatus = 2;// 接单
                        isFirstBoradcast =true;
                        toolbar_title.setText("已安排司机，请等待服务");
                        break;
                    case "driver_arriving_order":// 司机前往上车点
                        orderStatus = 3;// 前往上车点
                        isFirstBoradcast = true;
                        toolbar_title.setText("司机已前往上车地点");
                        break;
                    case "driver_arrived_order":// 司机到达上车点
                        orderStatus = 4;// 司机到达上车点
                        isFirstBoradcast = true;
                        toolbar_title.setText("司机已到达约定上车地点");
                        // Distance text is shown only for statuses 3 and 5, so on arrival the
                        // loading spinner is hidden rather than replaced by a value.
                        if(distance_time_loading!=null){
                            distance_time_loading.hide();
                        }
                        break;
                    case "driver_receive_user":// 接乘客（行程开始）
                        orderStatus = 5;// 接乘客 开始计价
                        isFirstBoradcast = true;
                        toolbar_title.setText("车辆服务中");
                        break;
                    case "driver_confirm_order":// 订单完成
                        // Finishing or cancelling redraws the markers and the car at its last
                        // known position but leaves orderStatus unchanged.
                        creatSmoothMarkerAndInfoWindowAndEndMarker(true);
                        toolbar_title.setText("服务完成");
                        break;
                    case "driver_cancel_order":// 订单取消
                        creatSmoothMarkerAndInfoWindowAndEndMarker(true);
                        toolbar_title.setText("订单取消");
                        break;
                    case "typeDriverLocation": // 司机定位数据上传
                        // The first location push after the map loads or the status changes drops
                        // the route reference and draws a fresh route with zoom-to-span. Call type
                        // 2 makes the result refresh the info window.
                        if (isFirstBoradcast && isMapLoaded) {
                            isFirstBoradcast = false;
                            drivingRouteOverlay = null;
                            setRouteAndSmoothMarker(new LatLonPoint(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng), true, 2); // 画路线，并显示司机平移点
                        } else if (!isFirstBoradcast && isMapLoaded) {
                            // Later pushes animate the car from its current marker position to the
                            // new one.
                            moveCar(); // 平移车辆
                            // Example: timeIndex 0, 1, 2 draws a route at 0 and 2 but not at 1,
                            // and only while the reported speed is above 5. These redraws do not
                            // zoom.
                            if (timeIndex % 2 == 0 && GlobalDriverMessage.getInstance().driverMessage.driverSpeed > 5) {// 画路线（每两次定位调一次画线）
                                setRouteAndSmoothMarker(new LatLonPoint(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng), false, 3);
                            }
                            // Incrementing before the check means the camera moves when the
                            // counter goes from 5 to 6. A touch resets it to 0, so six more pushes
                            // must arrive before the view is moved away from where the user
                            // dragged it.
                            timeIndex++;
                            if (timeIndex % 6 == 0) {// 移动视野并刷新InfoWindow
                                LatLngBounds bounds = null;
                                // While the driver heads to pickup, the view fits just the pickup
                                // point and the driver.
                                if(orderStatus == 3){
                                    bounds = new LatLngBounds.Builder()
                                            .include(new LatLng(data.getOrder_info().getStart_lat(), data.getOrder_info().getStart_lng()))
                                            .include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng))
                                            .build();
                                } else  if(orderStatus == 3){
                                    bounds = new LatLngBounds.Builder()
                                            .include(new LatLng(data.getOrder_info().getStart_lat(), data.getOrder_info().getStart_lng()))
                                            .include(new LatLng(data.getOrder_info().getEnd_lat(), data.getOrder_info().getEnd_lng()))
                                            .include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng))
                                            .build();
                                }else {
                                    // Otherwise the driver is always included, and pickup and
                                    // drop-off are added only when both of their coordinates are
                                    // positive.
                                    LatLngBounds.Builder builder =  new LatLngBounds.Builder()
                                            .include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng));

                                    if(data.getOrder_info().getStart_lat() > 0 && data.getOrder_info().getStart_lng() > 0)
                                        builder.include(new LatLng(data.getOrder_info().getStart_lat(), data.getOrder_info().getStart_lng()));

                                    if(data.getOrder_info().getEnd_lat() > 0 && data.getOrder_info().getEnd_lng() > 0)
                                        builder.include(new LatLng(data.getOrder_info().getEnd_lat(), data.getOrder_info().getEnd_lng()));

                                    bounds = builder.build();
                                }
                                AMapUtil.moveCameraIncludePoints(bounds, 250, aMap);
                                // Reuses the distance and duration from the most recent route
                                // search; no new search is started here.
                                refreshInfoWindow();// 距离和时间
                            }
                        }
                        // Runs for every location push, even before the map has loaded, storing
                        // the position just processed.
                        saveLastLatLng();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void initView() {
        mapView = findViewById(R.id.map);
        tv_my_location = findViewById(R.id.tv_my_location);
        toolbar_back = findViewById(R.id.ygf_toolbar_back);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_title = findViewById(R.id.ygf_toolbar_title);
        toolbar_title.setText("司机位置");
        toolbar_title.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is read right after super.onCreate, so the base class must already have run
        // initView and bound it. MapView also needs onCreate forwarded with the saved state before
        // it can draw.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_bookcar_order_driver_location;
    }

    @Override
    protected void initData() {
        // The result is null if the extra is missing. The status and title come from the order
        // only when driver info is present; otherwise orderStatus stays 0, which falls into the
        // no-route default case.
        data = (YGSBookOrderDetailData)getIntent().getSerializableExtra("orderDetail");
        initMapSetting();

        intentService = new Intent(this, DriverLoctionService.class);
        // The bizType and driver_id_key extras are read by DriverLoctionService when it is started
        // on map load.
        intentService.putExtra("bizType", 0);
        if(data != null && data.getDriver_car_info() != null) {
            intentService.putExtra("driver_id_key", data.getDriver_car_info().getLogin_id());
            orderStatus = data.getOrder_info().getOrder_status();
            toolbar_title.setText(data.getOrder_info().getOrder_status_info());
        }
        locationBroadcast = new DriverLocationBroadcast();
        // The same receiver instance is unregistered in onDestroy; registering a second instance
        // would leave one still attached.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationBroadcast, new IntentFilter("com.ralnoza.socket.instance.Push"));
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // This activity works without a presenter; all logic lives in the activity.
        return null;
    }

    @Override
    protected void initAction() {
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

            }
        });

        // Map load is the gate for the rest of the page. It sets the isMapLoaded flag that
        // location pushes check, draws the markers and car, and only then starts the location
        // service.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;

                showMyLocation(true);
                creatSmoothMarkerAndInfoWindowAndEndMarker(true); // 绘制上下车点标注和司机平移点
                startGetDriverLocaitonService(true);
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch, including a drag or zoom, restarts the six-push countdown before the
                // camera is refit.
                timeIndex = 0;// 用户手动拖动地图的时候 重置
            }
        });

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGABookCarDriverLocationActivity.this.finish();
            }
        });
        tv_my_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {


            }
        });
    }

    // 司机平移标注的弹窗内容
    @Override
    public View getInfoContents(Marker marker) {
        // The title is set on the car marker when it is created, which ties this window to it. The
        // view is inflated once and cached until clearSmoothMarkerWindow drops it. Each inflation
        // binds tv_distance_time and a visible spinner.
        if("smoothMarkerReceiveOrder".equals(marker.getTitle())) {
            if (smoothMarkerWindow == null) {
                smoothMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_smooth_marker, null);
                renderSmoothMarker(smoothMarkerWindow);
            }
            return smoothMarkerWindow;
        }
        return null;
    }

    // 不自定义整个弹窗，使用getInfoContents的内容
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /** 初始化AMap对象*/
    private void initMapSetting() {
        aMap = mapView.getMap();
        AMapUtil.setMapCustomStyleFile(this, aMap); // 设置自定义样式
        aMap.setMapCustomEnable(true);

        // Without the fine-location permission the location layer stays off and a toast asks the
        // user to enable it, but the rest of the map is still configured.
        if(PermissionUtil.checkPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            final MyLocationStyle myLocationStyle = new MyLocationStyle();
            // The location layer is enabled before its style is applied. The style posts a 3 *
            // 1000 ms = 3000 ms update interval with transparent accuracy circles and a custom
            // icon.
            aMap.setMyLocationEnabled(true);

            // The map is set up on the UI thread only.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    aMap.setMyLocationStyle(
                            myLocationStyle.
                                    myLocationType(5).
                                    interval(3*1000L).
                                    radiusFillColor(Color.TRANSPARENT).
                                    strokeColor(Color.TRANSPARENT).
                                    myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz)));
                }
            });
        } else {
            PromptManager.showToast(this, "未打开定位权限,请到设置打开定位权限");
        }


        // Routes info-window requests to getInfoContents and getInfoWindow of this activity.
        aMap.setInfoWindowAdapter(this);// 弹出窗口设置
        aMap.getUiSettings().setGestureScaleByMapCenter(true);// 手势缩放时以地图中心为缩放中心
        aMap.getUiSettings().setZoomInByScreenCenter(true);// 放大时以屏幕中心点为放大中心
        aMap.getUiSettings().setTiltGesturesEnabled(false);// 地图不能倾斜
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮是否显示
        aMap.getUiSettings().setRotateGesturesEnabled(false);// 地图不能旋转
    }

    /** 显示Amap自带的定位图标*/
    private void showMyLocation(boolean isVisible) {
        // Builds a fresh style carrying only the visibility, icon and transparent circles. It is
        // re-applied on map load and after aMap.clear in the arrival case.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(
                myLocationStyle.
                        myLocationType(5).
                        showMyLocation(isVisible).
                        radiusFillColor(Color.TRANSPARENT).
                        strokeColor(Color.TRANSPARENT).
                        myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz)));
    }

    /**
     * 按订单状态绘制路线和司机平移点
     *
     * @param locationRoute 司机当前位置
     * @param effect 路线是否缩放到可视范围
     * @param isAddLayout 调用类型，为2或3时算路后刷新InfoWindow
     */
    private void setRouteAndSmoothMarker(LatLonPoint locationRoute, boolean effect, int isAddLayout) {

        // isAddLayout is passed straight to the route search callback, which refreshes the info
        // window for values 2 or 3; both callers in this file pass one of those.
        if(locationRoute == null) {
            return;
        }

        // orderStatus 0, its value when the order had no driver info, reaches the default branch
        // and draws nothing.
        switch (orderStatus) {
            case -1:
            case 1:
            case 2:
            case 6:
            case 7: // 只绘制标注和司机平移点
                creatSmoothMarkerAndInfoWindowAndEndMarker( true);
                break;
            case 3: // 前往接乘客
                // 司机位置到乘客上车地点的路线
                setRouteAndSmoothMarker(locationRoute, new LatLonPoint(data.getOrder_info().getStart_lat(), data.getOrder_info().getStart_lng()), false, true, null, effect, isAddLayout);
                break;
            case 5: // 接乘客 行程开始
                // 司机位置到乘客下车地点的路线
                BitmapDescriptor drawable = BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz);
                creatSmoothMarkerAndInfoWindowAndEndMarker( true);
                setRouteAndSmoothMarker(locationRoute, new LatLonPoint(data.getOrder_info().getEnd_lat(), data.getOrder_info().getEnd_lng()), false, true, drawable, effect, isAddLayout);
                break;
            case 4: // 司机到达上车点
                // Clearing removes every overlay, including the location layer, old markers and
                // the drawn route. The location layer, markers and car are therefore re-added
                // here, and the camera is fit to pickup and drop-off instead of a route.
                aMap.clear();
                showMyLocation(true);
                creatSmoothMarkerAndInfoWindowAndEndMarker(true);
                LatLngBounds.Builder builder =  LatLngBounds.builder();

                if(data.getOrder_info().getStart_lat() > 0 && data.getOrder_info().getStart_lng() > 0)
                    builder.include(new LatLng(data.getOrder_info().getStart_lat(), data.getOrder_info().getStart_lng()));

                if(data.getOrder_info().getEnd_lat() > 0 && data.getOrder_info().getEnd_lng() > 0)
                    builder.include(new LatLng(data.getOrder_info().getEnd_lat(), data.getOrder_info().getEnd_lng()));

                AMapUtil.moveCameraIncludePoints(builder.build(), 250, aMap);
                break;
            default: // 不绘制路线
                break;
        }
    }
    /**
     * 绘制司机位置到终点的驾车路线
     *
     * @param start 起点
     * @param end 终点
     * @param drawable 终点图标
     * @param effect 路线是否缩放到可视范围
     * @param isAddLayout 调用类型，为2或3时算路后刷新InfoWindow
     */
    private void setRouteAndSmoothMarker(LatLonPoint start, LatLonPoint end, boolean isStartVisible, boolean isEndVisible, BitmapDescriptor drawable, boolean effect, int isAddLayout) {

        // A null end returns silently, while a null start shows a toast. A zero in any coordinate
        // also returns silently. In each case distance and duration keep their previous values.
        if(end == null) {
            return;
        }

        if(start == null) {
            PromptManager.showToast(YGFBaseApplication.getInstance(),"未获取到起点经纬度");
            return;
        }

        if(start.getLongitude() == 0 || start.getLatitude() == 0 || end.getLatitude() == 0 || end.getLongitude() == 0) return;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start,end);

        // Driving mode 0 with no waypoints, no avoid areas and an empty avoid-road name; the
        // search runs asynchronously and answers in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0,
                null,
                null,
                "");// 设置驾车策略以及出发地和目的地

        // One RouteSearch is reused. The listener is set again on every call, so each callback
        // sees that call's flags, icon and call type.
        if (mRouteSearch == null) mRouteSearch = new RouteSearch(this);

        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {


            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // Any other code is shown through ToastUtil.showerror, and the current overlay and
                // numbers stay as they were.
                if (errorCode == 1000) {// 成功解析到路线
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            DrivePath drivePath = result.getPaths().get(0);
                            // Only the first path is used, and the casts drop fractions: a
                            // distance of 1234.7 is stored as 1234.
                            distance = (int)drivePath.getDistance(); // 设置距离
                            duration = (int)drivePath.getDuration(); // 用时
                            if(isAddLayout == 3 || isAddLayout == 2) refreshInfoWindow();

                            if (drivingRouteOverlay != null) {
                                // The old overlay is captured in a local variable because the
                                // field is reassigned just below. It is removed 300 ms later on
                                // the handler, so the previous route stays visible until the new
                                // one has been added.
                                final StartAddressDrivingRouteOverlay temp = drivingRouteOverlay;
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        temp.removeFromMap();
                                    }
                                }, 300);
                            }

                            drivingRouteOverlay = new StartAddressDrivingRouteOverlay(YGABookCarDriverLocationActivity.this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
                            drivingRouteOverlay.isStartMarkerVisible(isStartVisible);
                            drivingRouteOverlay.isEndVisible(isEndVisible);
                            drivingRouteOverlay.setEndBitmapDescriptor(drawable);

                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();

                            // Only the first route after a status change zooms to fit; periodic
                            // redraws keep the user's view.
                            if(effect) drivingRouteOverlay.zoomToSpan();
                        } else if (result != null && result.getPaths() == null) {
                            ToastUtil.show(YGFBaseApplication.getInstance(), R.string.no_result);
                        }

                    } else {
                        ToastUtil.show(YGFBaseApplication.getInstance(), R.string.no_result);
                    }
                } else {
                    ToastUtil.showerror(YGFBaseApplication.getInstance(), errorCode);
                }
            }
        });
        mRouteSearch.calculateDriveRouteAsyn(query);// 开始算路
    }

    /**
     * The first call after the window is inflated hides and drops the spinner, then shows the
     * numbers whatever the speed. Later calls update only when the reported speed is at least 10;
     * at speed 8 the old text stays. Re-inflating the window binds a new spinner, which restores
     * one unconditional update.
     */
    private void refreshInfoWindow() {
        if(distance_time_loading!=null){
            distance_time_loading.hide();
            distance_time_loading.destroyDrawingCache();
            distance_time_loading = null;
            showDistance();
        } else {
            if (GlobalDriverMessage.getInstance().driverMessage.driverSpeed < 10) return; // 司机速度低于10时不刷新
            showDistance();
        }
    }

    /** infowindow显示距离与时间*/
    private void showDistance(){
        // Status 3 shows the distance from the user's pickup and status 5 the distance remaining
        // to drop-off, both formatted by AMapUtil. Other statuses leave the text as it was.
        if(orderStatus == 3) {
            tv_distance_time.setText("距您" + AMapUtil.getFriendlyLength(distance) + "  " + AMapUtil.getFriendlyTime(duration));
        }
        else if(orderStatus == 5){
            tv_distance_time.setText("剩余" + AMapUtil.getFriendlyLength(distance) + "  " + AMapUtil.getFriendlyTime(duration));
        }
    }

    /**
     * 渲染司机平移标注的弹窗
     */
    private void renderSmoothMarker(View contentView) {

        if(contentView != null) {
            // These fields point into the most recently inflated window, and refreshInfoWindow and
            // showDistance write to them.
            tv_distance_time = contentView.findViewById(R.id.tv_distance_time);
            distance_time_loading = contentView.findViewById(R.id.distance_time_loading);
            distance_time_loading.setVisibility(View.VISIBLE);
            distance_time_loading.show();
        }
    }

    /**
     * 绑定时间控件
     */
    private void renderStartMarker(View contentView) {
        tv_time = contentView.findViewById(R.id.tv_time);
    }
    private TextView tv_time;

    private void renderStartMarkerStartAddress(View view) {
        TextView tv_start_address = view.findViewById(R.id.tv_start_address);
        // Fills a start-address label from the order's pickup address.
        tv_start_address.setText(data.getOrder_info().getStart_address());
    }

    /**
     * 清除司机驾驶的路径
     */
    private void clearDrivingRouteOverLay() {
        if(drivingRouteOverlay != null) {
            // Removes the drawn route and drops the reference, so no later search schedules it for
            // delayed removal.
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay = null;
        }
    }

    /** 清除司机平移点*/
    private void clearSmoothMarkerReceiveOrder(){
        if(smoothMarkerReceiveOrder != null) {
            // After destroy the reference is cleared, so moveCar does nothing until the markers
            // are redrawn and a new car marker exists.
            smoothMarkerReceiveOrder.destroy();
            smoothMarkerReceiveOrder = null;
        }
    }

    /**添加上下车marker*/
    private void addMarker(LatLng latLng,BitmapDescriptor descriptor){
        // Zero or negative coordinates count as unset and add no marker. These icon markers are
        // not kept in fields, so only aMap.clear removes them.
        if(latLng.latitude > 0 && latLng.longitude > 0) {

            aMap.addMarker(new MarkerOptions().position(latLng)
                    .anchor(0.5f, 1f)
                    .icon(descriptor));
        }
    }

    /**创建地址标注
     * @param name 地址
     * @param isStart 是否是出发地
     * @param lat 纬度
     * @param lang 经度
     * @return 创建好的Marker，坐标无效时为null
     */
    public Marker createMarker(String name,boolean isStart, double lat, double lang) {
        // Adds a text label marker built by YGAMarkerTextView with the two given colors. It
        // returns null for non-positive coordinates, which is why callers check startMarker and
        // endMarker for null before removing them.
        if(lat > 0 && lang > 0) {
            YGAMarkerTextView markerTextView = new YGAMarkerTextView(mContext, Color.parseColor("#37bc8e"),Color.parseColor("#ffffff"));
            markerTextView.bindData(name, isStart, lat, lang);
            return aMap.addMarker(markerTextView.getMarker());
        }
        return null;
    }

    /**
     * @param showBoth 是否绘制上车点和下车点marker
     */
    private void creatSmoothMarkerAndInfoWindowAndEndMarker(boolean showBoth) {
        // Only the two text labels are tracked and removed here; earlier icon markers and the car
        // marker are handled separately below.
        if(startMarker != null) startMarker.remove();
        if(endMarker != null) endMarker.remove();

        if(showBoth) {
            addMarker(new LatLng(data.getOrder_info().getStart_lat(),data.getOrder_info().getStart_lng()),
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
            addMarker(new LatLng(data.getOrder_info().getEnd_lat(),data.getOrder_info().getEnd_lng()),
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz));

            // The isStart flag goes to whichever label has the greater latitude. Example: pickup
            // at 31.2 and drop-off at 30.9 gives pickup true and drop-off false, and swapping the
            // latitudes swaps the flags.
            if(data.getOrder_info().getStart_lat() > data.getOrder_info().getEnd_lat()){
                startMarker = createMarker(data.getOrder_info().getStart_address(),true, data.getOrder_info().getStart_lat(),data.getOrder_info().getStart_lng());
                endMarker = createMarker(data.getOrder_info().getEnd_address(),false, data.getOrder_info().getEnd_lat(),data.getOrder_info().getEnd_lng());
            }else {
                startMarker = createMarker(data.getOrder_info().getStart_address(),false, data.getOrder_info().getStart_lat(), data.getOrder_info().getStart_lng());
                endMarker = createMarker(data.getOrder_info().getEnd_address(),true, data.getOrder_info().getEnd_lat(), data.getOrder_info().getEnd_lng());
            }

        }else {
            addMarker(new LatLng(data.getOrder_info().getStart_lat(),data.getOrder_info().getStart_lng()),
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
            endMarker = createMarker(data.getOrder_info().getStart_address(),false, data.getOrder_info().getStart_lat(),data.getOrder_info().getStart_lng());
        }

        clearSmoothMarkerWindow(); // 清除之前的infoWindow 才能重新显示最新的infoWindow
        clearSmoothMarkerReceiveOrder();// 清除之前的司机平移点
        // A new car marker is placed at the position last stored in GlobalDriverMessage, and
        // moveCar animates from here.
        smoothMarkerReceiveOrder = new SmoothMoveMarker(aMap);
        smoothMarkerReceiveOrder.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
        smoothMarkerReceiveOrder.setPosition(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
                GlobalDriverMessage.getInstance().driverMessage.driverLng));
        smoothMarkerReceiveOrder.getMarker().setTitle("smoothMarkerReceiveOrder");
        // In the arrival state no info window is opened and the camera is left to the caller,
        // which fits pickup and drop-off itself.
        if(orderStatus == 4) return;
        // The window view was cleared above, so showing it calls getInfoContents and inflates a
        // new view with its loading spinner visible.
        smoothMarkerReceiveOrder.getMarker().showInfoWindow();

        LatLngBounds.Builder builder =  new LatLngBounds.Builder();

        if(data.getOrder_info().getStart_lat() > 0 && data.getOrder_info().getStart_lng() > 0)
            builder.include(new LatLng(data.getOrder_info().getStart_lat(), data.getOrder_info().getStart_lng()));

        if(data.getOrder_info().getEnd_lat() > 0 && data.getOrder_info().getEnd_lng() > 0)
            builder.include(new LatLng(data.getOrder_info().getEnd_lat(), data.getOrder_info().getEnd_lng()));

        // Fits the camera to whichever of pickup and drop-off have positive coordinates, leaving
        // the car outside the fit.
        AMapUtil.moveCameraIncludePoints(builder.build(), 250, aMap);
    }

    /**
     *清除司机平移点的弹窗
     */
    private void clearSmoothMarkerWindow() {
        if(smoothMarkerWindow != null) {
            // Dropping the cached view forces getInfoContents to inflate and bind a new one the
            // next time the window is shown.
            smoothMarkerWindow.destroyDrawingCache();
            smoothMarkerWindow = null;
        }
    }

    /** 订单状态*/
    private int orderStatus = 0;

    /** 判定是否是第一次广播*/
    private boolean isFirstBoradcast = true; // 首次收到定位时画路线，之后只平移车辆
    /**
     * Written by saveLastLatLng on every location push.
     */
    private double lastLat, lastLng;// 上一次司机位置的坐标
    private void saveLastLatLng(){ // 保存本次司机位置
        lastLat = GlobalDriverMessage.getInstance().driverMessage.driverLat;
        lastLng = GlobalDriverMessage.getInstance().driverMessage.driverLng;
    }

    /**平移的起止点*/
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * Builds a two-point path from the car's current position to the newly reported one, reusing
     * the shared list after clearing it. At a reported speed below 3, for example 2, the car
     * stops. At 6 it glides along the path with a total duration of 4.
     */
    private  void moveCar(){
        if(smoothMarkerReceiveOrder == null) return;
        LatLng loadLatLng = smoothMarkerReceiveOrder.getPosition();
        latLngs.clear();
        latLngs.add(loadLatLng);

        LatLng goalLatLng = new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng);
        latLngs.add(goalLatLng);

        smoothMarkerReceiveOrder.setPoints(latLngs);
        if(GlobalDriverMessage.getInstance().driverMessage.driverSpeed < 3) { // 定位数据速度小于3 则停止平移
            smoothMarkerReceiveOrder.stopMove();
        }else {
            smoothMarkerReceiveOrder.setTotalDuration(4); // 设置平移时间
            smoothMarkerReceiveOrder.startSmoothMove(); // 开始平移
        }
    }
    //开启或停止获取司机位置的服务
    private void startGetDriverLocaitonService(boolean isGet){
        // Starting sets GlobalVariable.wheelGuard to true and stopping sets it back to false,
        // always with the same intentService.
        if (isGet){
            GlobalVariable.getInstance().wheelGuard = true;
            startService(intentService);
        }else{
            GlobalVariable.getInstance().wheelGuard = false;
            stopService(intentService);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the location service, unregister the receiver so no push touches
        // the map, clear the overlays, then destroy the MapView and drop its reference.
        super.onDestroy();
        startGetDriverLocaitonService(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationBroadcast);
        aMap.clear();
        mapView.onDestroy();
        mapView = null;
    }

    /**route_search*/
    private RouteSearch mRouteSearch;
    /**
     * Filled from the first path of each successful route search and formatted by showDistance.
     */
    private int distance;
    private int duration;
}
