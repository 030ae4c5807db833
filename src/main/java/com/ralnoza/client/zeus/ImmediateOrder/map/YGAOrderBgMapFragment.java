/*
 * Runs the map behind the immediate-order screen. It draws start and end markers, a textured trip
 * polyline, driving-route overlays, a ripple around the start point, and a car marker whose info
 * window shows route distance and time. The host YGAImmediateOrderActivity is asked which page
 * state is active, and GlobalDriverMessage supplies the driver's position and speed. initData must
 * run before initAction, because the listeners need the aMap that initMapSetting assigns.
 * showDriverMap is called repeatedly: the first call builds the car marker and route, and later
 * calls animate the car, re-route on even ticks and refit the camera every sixth tick.
 */
package com.ralnoza.client.zeus.ImmediateOrder.map;

import android.Manifest;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.entity.order.YGSPointModel;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.ui.instantcar.ToastUtil;
import com.ralnoza.client.ui.instantcar.amap.MapRipple;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.ui.instantcar.route.endroute.DrivingRouteOverlay;
import com.ralnoza.client.ui.instantcar.route.startroute.StartAddressDrivingRouteOverlay;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.util.PermissionUtil;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Acting as the map's InfoWindowAdapter lets getInfoContents supply custom views, chosen by each
 * marker's title.
 */
public class YGAOrderBgMapFragment extends YGFAbsBaseFragment implements AMap.InfoWindowAdapter{
    private AMap aMap;
    private MapView mapView;
    /**
     * Set only by the map-loaded callback; creatSmoothMarkerAndInfoWindowAndEndMarker and
     * showDriverMap do nothing visual until it is true.
     */
    private boolean isMapLoaded;
    /**
     * Cached info-window view for the car marker, inflated once in getInfoContents and reused
     * until clearSmoothMarkerWindow nulls it.
     */
    private View smoothMarkerWindow;
    /**
     * Supplied by the host; most drawing methods either return early when these are null or assume
     * they are set.
     */
    YGSAddress startAddress, endAddress;
    private SmoothMoveMarker smoothMarkerReceiveOrder;
    private Marker startAddressMarker = null;
    private MapRipple mapRipple;
    /**
     * Cached info-window view for the start marker; its layout is fixed when first inflated, until
     * clearStartMarkerWindow nulls it.
     */
    private View startMarkerWindow;


    /**
     * Created in initView, so it posts to that thread's Looper; it delays removal of replaced
     * route overlays and is emptied and nulled in onDestroy.
     */
    Handler handler;

    public YGSAddress getStartAddress() {
        return startAddress;
    }

    /**
     * Only stores the addresses; nothing is redrawn until a show or route method is called.
     */
    public void setStartAddressAndEndAddress(YGSAddress startAddress, YGSAddress endAddress) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    public YGSAddress getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(YGSAddress endAddress) {
        this.endAddress = endAddress;
    }

    @Override
    protected void initView(View rootView) {
        mapView = rootView.findViewById(R.id.map);
        handler = new Handler();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_ygaorder_bg_map;
    }

    @Override
    protected void initData() {
        // The arguments bundle is passed as the MapView's saved state; this must come before
        // getMap in initMapSetting.
        mapView.onCreate(getArguments());
        initMapSetting();
    }

    @Override
    protected void initAction() {
        // Needs aMap, which initMapSetting sets during initData.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Every location update goes into the global store, labelled as the map's GCJ02.
                YGAGlobalLbsStore.getInstance().setLocCoordinate(YGSCoordinate.build(
                        location.getLatitude(),
                        location.getLongitude(),
                        YGSCoordinate.GCJ02
                ));
            }
        });

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // A touch restarts the tick counter used by showDriverMap, so the automatic camera
                // refit waits until six more ticks after the last touch.
                timeIndex = 0;
            }
        });

    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter is used; the fragment drives the map itself.
        return null;
    }

    private void initMapSetting() {
        aMap = mapView.getMap();

        // The custom style file is applied first and then switched on.
        AMapUtil.setMapCustomStyleFile(getContext(), aMap);

        aMap.setMapCustomEnable(true);

        // Without fine-location permission no location layer is enabled and only a toast is shown.
        boolean hasLocationPermission = PermissionUtil.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission) {
            final MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            // The location layer is switched on here, while its style is built and applied on a
            // separate thread.
            aMap.setMyLocationEnabled(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Location updates every 3000 ms, with the accuracy circle made transparent so
                    // only the custom icon shows.
                    aMap.setMyLocationStyle(myLocationStyle.myLocationType(5)
                            .interval(3000)
                            .radiusFillColor(Color.TRANSPARENT)
                            .strokeColor(Color.TRANSPARENT)
                            .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz)));
                }
            }).start();

        } else {
            showToast("未打开定位权限,请到设置打开定位权限");
        }
        // Markers then call getInfoWindow and getInfoContents below.
        aMap.setInfoWindowAdapter(this);// 设置自定义弹出框
        // Pinch and zoom stay centred on the screen; tilt, rotation and zoom buttons are turned
        // off.
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.getUiSettings().setZoomInByScreenCenter(true);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * Replaces the whole style to toggle the location icon; unlike initMapSetting, no update
     * interval is set here.
     */
    public void showMyLocation(boolean isShow){
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(5)
                .showMyLocation(isShow)
                .radiusFillColor(Color.TRANSPARENT)
                .strokeColor(Color.TRANSPARENT)
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz)));

    }

    /**
     * Clears every overlay on the map, including routes and the ripple, before placing a fresh
     * start and end pair.
     */
    public void showStartMarkAndEndMark(){
        if(aMap!=null&&startAddress!=null&&endAddress!=null){
            aMap.clear();
            LatLng startLatLng= startAddress.getLatLng();
            LatLng endLatLng = endAddress.getLatLng();

            // The anchor (0.5, 1) puts the icon's bottom centre on the coordinate; the
            // "startMarker" title is what getInfoContents matches.
            startAddressMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .draggable(false)
                    .title("startMarker")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq))
                    .position(startLatLng));
            // The end marker has no title, so getInfoContents returns null for it.
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz)).position(endLatLng));
            // Opening the window makes the map call getInfoContents for this marker.
            startAddressMarker.showInfoWindow();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default frame and makes the map ask getInfoContents for the
        // contents.
        return null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        clearDrivingRouteOverLay();
        clearSmoothMarkerReceiveOrder();
        clearSmoothMarkerWindow();
        mapView.onDestroy();
        clearMap();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mRouteSearch = null;

    }


    /**
     * Needs a loaded map, a non-null startAddress, and endAddress too when in service. The car
     * starts at the driver's current position, and its title must match the one getInfoContents
     * checks.
     */
    public void creatSmoothMarkerAndInfoWindowAndEndMarker(boolean isOrderServiceing){
        if(isMapLoaded){
            if(isOrderServiceing){
                //订单服务中，展示起点marker和终点marker
                addMarker(startAddress.getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
                addMarker(endAddress.getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz));
            }else{
                addMarker(startAddress.getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
            }

            // Dropping the cached car window makes getInfoContents inflate a fresh one, with the
            // loading indicator running again.
            clearSmoothMarkerWindow();

            smoothMarkerReceiveOrder = new SmoothMoveMarker(aMap);
            smoothMarkerReceiveOrder.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
            smoothMarkerReceiveOrder.setPosition(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng));
            smoothMarkerReceiveOrder.getMarker().setTitle("smoothMarkerReceiveOrder");
            smoothMarkerReceiveOrder.getMarker().showInfoWindow();
        }

    }


    /**
     * Nulling the view forces the next info-window request to inflate and render it again.
     */
    private void clearSmoothMarkerWindow(){
        if(smoothMarkerWindow != null){
            smoothMarkerWindow.destroyDrawingCache();
            smoothMarkerWindow = null;
        }

    }


    /**
     * Needs at least two points; the first and last get start and end markers, and the camera fits
     * those two with padding 290. Each segment gets its own green texture: for 3 points the
     * textures are [green, green] with indices [0, 1], one per segment.
     */
    public void addPolylinesWithTexture(List<YGSPointModel> mPoiCoordinateList) {
        if(mPoiCoordinateList==null||mPoiCoordinateList.size()<2){
            return;
        }
        LatLng startLatLng = new LatLng(mPoiCoordinateList.get(0).getLa(), mPoiCoordinateList.get(0).getLo());
        LatLng endLatLng = new LatLng(mPoiCoordinateList.get(mPoiCoordinateList.size()-1).la, mPoiCoordinateList.get(mPoiCoordinateList.size()-1).lo);
        addMarker(startLatLng, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
        addMarker(endLatLng, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz));
        LatLngBounds latLngBounds = new LatLngBounds.Builder().include(startLatLng).include(endLatLng).build();
        AMapUtil.moveCameraIncludePoints(latLngBounds, 290, aMap);
        List<BitmapDescriptor> texturList = new ArrayList();
        List<Integer> mCustomTextureIndex = new ArrayList();
        PolylineOptions options = new PolylineOptions();
        // Line width is 20 dp converted to pixels for this screen.
        options.width(DensityUtil.dip2px(getContext(), 20));
        for (int i = 0; i < mPoiCoordinateList.size(); i++) {
            // The last point starts no segment, so it gets no texture entry, but it is still added
            // to the line.
            if(i<mPoiCoordinateList.size()-1){
                texturList.add(BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green));
                mCustomTextureIndex.add(i);
            }
            options.add(new LatLng(mPoiCoordinateList.get(i).la, mPoiCoordinateList.get(i).lo));
        }

        options.setCustomTextureList(texturList);
        options.setCustomTextureIndex(mCustomTextureIndex);
        aMap.addPolyline(options);
    }




    /**
     * These markers carry no title, so getInfoContents would return null for them.
     */
    private void addMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 1f)
                .icon(bitmapDescriptor));

    }

    /**
     * Fits the camera to start and end with dis as pixel padding; it does nothing if either
     * address is missing.
     */
    public void setStartEndBound(final int dis){
        if(startAddress==null||endAddress==null){
            return;
        }

        LatLng latLng1= startAddress.getLatLng();
        LatLng latLng2 = endAddress.getLatLng();
        final LatLngBounds  bounds = new LatLngBounds.Builder()
                .include(latLng1)
                .include(latLng2)
                .build();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The camera move waits 300 ms on a background thread; an interrupt is only
                    // logged and the move still happens.
                    Thread.sleep(300);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AMapUtil.moveCameraIncludePointsByPx(bounds, dis,aMap);

            }
        });
        thread.start();

    }

    /**
     * Views are chosen by marker title; any other title gets null.
     */
    @Override
    public View getInfoContents(Marker marker) {
        if("startMarker".equals(marker.getTitle())){
            // The host must be YGAImmediateOrderActivity for the cast. The window is built only
            // once and only while the activity is alive; if neither page state matches, it stays
            // null.
            if(startMarkerWindow==null&&getActivity()!=null&&!getActivity().isFinishing()){
                YGAImmediateOrderActivity  ygaImmediateOrderActivity = (YGAImmediateOrderActivity)getActivity();
                // On the commit-info page the window shows the start address name; while waiting
                // for an order it uses the layout whose time label setTvTime updates.
                if(ygaImmediateOrderActivity.isCommitOrderInfoPage()){
                    startMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_start_marker_start_address,null);
                    renderStartMarkerStartAddress(startMarkerWindow);
                }else if(ygaImmediateOrderActivity.isWaitOrdering()){
                    startMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_start_marker,null);
                    renderStartMarker(startMarkerWindow);
                }

            }
            return  startMarkerWindow;

        }else if("smoothMarkerReceiveOrder".equals(marker.getTitle())){
            // The car window shows a loading indicator until refreshInfoWindow first hides it.
            if(smoothMarkerWindow==null){
                smoothMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_smooth_marker,null);
                renderSmoothMarker(smoothMarkerWindow);
            }
            return smoothMarkerWindow;
        }
        return null;
    }

    /**
     * Filled by renderSmoothMarker; showDistance writes here, so the car window must have been
     * rendered first.
     */
    private TextView tv_distance_time;
    private AVLoadingIndicatorView distance_time_loading;
    private void renderSmoothMarker(View smoothMarkerWindow) {
        tv_distance_time = (TextView)smoothMarkerWindow.findViewById(R.id.tv_distance_time);
        distance_time_loading = smoothMarkerWindow.findViewById(R.id.distance_time_loading);
        distance_time_loading.show();
    }
    /**
     * Set only when the waiting-for-order layout was inflated; otherwise setTvTime has nothing to
     * update.
     */
    private TextView tv_time;

    private void renderStartMarker(View startMarkerWindow) {
        tv_time = (TextView)startMarkerWindow.findViewById(R.id.tv_time);
    }

    public void setTvTime(String time){
        // Writes only while the label exists and it and its ancestors are visible.
        if(tv_time!=null&&tv_time.isShown()){
            tv_time.setText(time);
        }

    }
    /**
     * Needs a non-null startAddress for its name.
     */
    private void renderStartMarkerStartAddress(View startMarkerWindow) {
        TextView  tv_start_address = (TextView)startMarkerWindow.findViewById(R.id.tv_start_address);
        tv_start_address.setText(startAddress.getName());
    }




    /**
     * Starts the ripple at the start point, then requests a driving route from start to end
     * asynchronously. The result draws the first path as a colourful line with node icons hidden.
     * No reference to that overlay is kept, so only clearing the whole map removes it.
     */
    public void setRoutAndAnimation(){
        if(startAddress==null||endAddress==null){
            return;
        }

        startWaterAnimation();
        LatLonPoint startLatLonPoint  = startAddress.getLatLonPoint();
        LatLonPoint endLatLonPoint  = endAddress.getLatLonPoint();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,  null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // The outcomes are: success with paths draws a route, success without a result
                // shows the no-result toast, and any other code shows an error toast for that
                // code.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPaths() != null) {
                        // An empty path list draws nothing and shows no toast.
                        if (result.getPaths().size() > 0) {
                            final DrivePath drivePath = result.getPaths().get(0);
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                    getContext(), aMap, drivePath,
                                    result.getStartPos(),
                                    result.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true);

                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();

                        } else if (result != null && result.getPaths() == null) {
                            ToastUtil.show(YGFBaseApplication.getInstance(), R.string.no_result);
                        }


                    } else {
                        ToastUtil.show(YGFBaseApplication.getInstance(), R.string.no_result);
                    }
                } else {
                    ToastUtil.showerror(YGFBaseApplication.getInstance(), errorCode);
                }
                // The camera goes back to the start point whatever the search outcome.
                moveToCenter();
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
        });
        routeSearch.calculateDriveRouteAsyn(query);//发送请求
    }


    /**
     * Animates the camera to the start coordinates; it does nothing before the map exists or
     * without a start address.
     */
    public void moveToCenter(){
        if(startAddress!=null&&aMap!=null){
            AMapUtil.moveCameraAnimation(startAddress.getLat(),startAddress.getLng(),aMap);
        }
    }



    /**
     * Four rings last 3600 ms each and a new one starts every 900 ms, so 4 × 900 = 3600 ms and
     * rings follow each other without a gap.
     */
    private void startWaterAnimation() {
        mapRipple = new MapRipple(aMap, startAddress.getLatLng(), getContext());
        mapRipple.withNumberOfRipples(4);
        mapRipple.withFillColor(Color.parseColor("#FF36e3fc"));
        mapRipple.withStrokeColor(Color.parseColor("#FF37d3b8"));
        mapRipple.withStrokewidth(2);
        mapRipple.withDistance(1000);
        mapRipple.withRippleDuration(3600);
        mapRipple.withTransparency(0.6f);
        mapRipple.withDurationBetweenTwoRipples(900);
        mapRipple.startRippleMapAnimation();
    }



    /**
     * Stops the ripple and drops the start marker and its cached window before clearing the map;
     * unlike clearMap, it assumes aMap is already set.
     */
    public void clearMapStopAnimation(){
        if(mapRipple!=null){
            mapRipple.stopRippleMapAnimation();
            mapRipple = null;
        }
        clearStartMarkerAndWindow();
        aMap.clear();

    }

    public void clearMap(){
        if(aMap!=null){
            aMap.clear();
        }

    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

    }

    /**
     * Destroying the marker and its cached window means the next start marker inflates a layout
     * for the page state at that time.
     */
    private void clearStartMarkerAndWindow() {
        clearStartMarkerWindow();

        if(startAddressMarker!=null){
            startAddressMarker.destroy();
            startAddressMarker = null;
        }
    }

    public void clearStartMarkerWindow(){
        if(startMarkerWindow!=null){
            startMarkerWindow.destroyDrawingCache();
            startMarkerWindow = null;
        }
    }

    /**
     * One RouteSearch is reused by setRouteAndSmoothMarker, with its listener replaced on every
     * call.
     */
    private RouteSearch mRouteSearch;
    /**
     * The overlay drawn by the latest successful setRouteAndSmoothMarker result; it is replaced on
     * each new result.
     */
    private StartAddressDrivingRouteOverlay drivingRouteOverlay;

    private void clearDrivingRouteOverLay(){
        if(drivingRouteOverlay!=null){
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay = null;
        }
    }
    private void clearSmoothMarkerReceiveOrder(){
        if(smoothMarkerReceiveOrder!=null){
            smoothMarkerReceiveOrder.destroy();
            smoothMarkerReceiveOrder = null;
        }
    }

    /**
     * Drives a route from startPoint to endPoint. The flags control marker visibility, the end
     * icon and whether the camera fits the route. An orderState of 2 or 3 refreshes the car's info
     * window with the new distance and duration.
     */
    public void setRouteAndSmoothMarker(final LatLonPoint startPoint, final LatLonPoint endPoint,
                                        final boolean showStartBitMap,
                                        final boolean showEndBitMap, final BitmapDescriptor endBitmapDescriptor,
                                        final boolean zoomInSpan, final int orderState)
    {

        // Without a start point only a toast is shown and no query is sent.
        if(startPoint==null){
            PromptManager.showToast(YGFBaseApplication.getInstance(),"未获取到起点经纬度");
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        if(mRouteSearch==null){
            mRouteSearch = new RouteSearch(getContext());
        }
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            DrivePath drivePath = result.getPaths().get(0);
                            // Route distance and duration are truncated to int and kept for
                            // showDistance.
                            distance = (int)drivePath.getDistance();
                            duration = (int)drivePath.getDuration();
                            if(orderState==3||orderState==2){
                                refreshInfoWindow();
                            }
                            if(drivingRouteOverlay!=null){
                                // The old overlay is removed 300 ms later, while the new one is
                                // added at once, so for that moment both routes are on the map.
                                final StartAddressDrivingRouteOverlay temp = drivingRouteOverlay;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        temp.removeFromMap();
                                    }
                                }, 300);

                            }

                            drivingRouteOverlay = new StartAddressDrivingRouteOverlay(
                                    getContext(), aMap, drivePath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            drivingRouteOverlay.isStartMarkerVisible(showStartBitMap);

                            drivingRouteOverlay.isEndVisible(showEndBitMap);
                            drivingRouteOverlay.setEndBitmapDescriptor(endBitmapDescriptor);

                            // The route is cleared from the map before being drawn.
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            // Only the first route of a phase passes true, so later re-routes
                            // leave the camera alone.
                            if(zoomInSpan){
                                drivingRouteOverlay.zoomToSpan();
                            }

                        }else if(result!=null&&result.getPaths()==null){
                            ToastUtil.show(YGFBaseApplication.getInstance(), R.string.no_result);
                        }
                    }else {
                        ToastUtil.show(YGFBaseApplication.getInstance(), R.string.no_result);
                    }
                }else {
                    ToastUtil.showerror(YGFBaseApplication.getInstance(), errorCode);
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
        });
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * The first call after the car window is rendered hides the loading indicator and always shows
     * the distance. Later calls update the text only when the driver speed is at least 10; at
     * speed 8 the label keeps its old value.
     */
    public void refreshInfoWindow(){
        if(distance_time_loading!=null){
            distance_time_loading.hide();
            distance_time_loading.destroyDrawingCache();
            distance_time_loading = null;
            showDistance();
            return;
        }
        if(GlobalDriverMessage.getInstance().driverMessage.driverSpeed<10.0){
            return;
        }
        showDistance();
    }


    /**
     * Animates the car from where it is drawn now to the latest driver position as a two-point
     * path. Below speed 3 it stops instead; otherwise the move is spread over a total duration of
     * 4.
     */
    public void moveCar(){
        if(smoothMarkerReceiveOrder==null){
            return;
        }

        LatLng tempLatLng =  smoothMarkerReceiveOrder.getPosition();

        // The shared list is cleared each time, so it always holds exactly these two points.
        latLngs.clear();
        latLngs.add(tempLatLng);
        LatLng endLatLng = new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng);
        latLngs.add(endLatLng);
        smoothMarkerReceiveOrder.setPoints(latLngs);
        if(GlobalDriverMessage.getInstance().driverMessage.driverSpeed<3){
            smoothMarkerReceiveOrder.stopMove();
        }else{
            smoothMarkerReceiveOrder.setTotalDuration(4);
            smoothMarkerReceiveOrder.startSmoothMove();
        }
    }

    private ArrayList<LatLng> latLngs = new ArrayList<>();

    /**
     * Driver position saved at the end of each showDriverMap call; later re-routes start from it.
     */
    private double lastLng,lastLat;


    /**
     * distance and duration come from the latest route result; timeIndex counts showDriverMap
     * ticks and is reset by map touches.
     */
    private int distance,duration,timeIndex;
    /**
     * Uses one text prefix while waiting for or at the driver's arrival and another while in
     * service; in any other state the label is left unchanged.
     */
    public void showDistance(){
        if(getActivity()!=null){

            YGAImmediateOrderActivity ygaImmediateOrderActivity  = (YGAImmediateOrderActivity) getActivity();
            if(ygaImmediateOrderActivity.isWaitDriverOrDriverArriver()){
                tv_distance_time.setText("距您"+AMapUtil.getFriendlyLength(distance)+"  "+AMapUtil.getFriendlyTime(duration));
            }else if(ygaImmediateOrderActivity.isOrderServiceing()){
                tv_distance_time.setText("剩余"+AMapUtil.getFriendlyLength(distance)+"  "+AMapUtil.getFriendlyTime(duration));
            }

        }
    }


    /**
     * Fits the start point, the end point when in service, and the driver into view with padding
     * 250; startAddress must be set.
     */
    public void showStarAndEndDriverLocation(boolean isOrderServiceing){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startAddress.getLatLng());
        if(isOrderServiceing){
            builder.include(endAddress.getLatLng());

        }
        builder.include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng));
        AMapUtil.moveCameraIncludePoints(builder.build(), 250, aMap);
    }

    //是否为第一次进入司机接单中
    boolean isFirstBoradcast = true;

    /**
     * Setting this back to true makes the next showDriverMap rebuild the car marker and the
     * initial route.
     */
    public void setFirstBoradcast(boolean isFirstBoradcast){
        this.isFirstBoradcast = isFirstBoradcast;
    }


    /**
     * Called once per driver-position update. From timeIndex 0, re-routes are checked at 0, 2 and
     * 4, the counter then reaches 6, and the camera is refit and the info window refreshed. This
     * repeats at 12, 18 and so on.
     */
    public void  showDriverMap(){
        // Before the map or activity is ready, the position is still saved so the first later
        // re-route starts from it.
        if(getActivity()==null||!isMapLoaded){
            saveLastLatLng();
            return;
        }

        YGAImmediateOrderActivity  ygaImmediateOrderActivity = (YGAImmediateOrderActivity) getActivity();

        if(ygaImmediateOrderActivity.isOrderServiceing()){
            if(isFirstBoradcast){
                isFirstBoradcast = false;
                creatSmoothMarkerAndInfoWindowAndEndMarker(true);
                // Clearing the reference means the route result schedules no delayed removal of
                // any earlier overlay.
                drivingRouteOverlay = null;
                setRouteAndSmoothMarker(getDrivertLatLng(), endAddress.getLatLonPoint(), false, false, null, true, 2);
            }else if(!isFirstBoradcast){
                moveCar();
                if(timeIndex%2==0){
                    // Re-routes only when the driver moves faster than 5, starting from the
                    // position saved on the previous call.
                    if(GlobalDriverMessage.getInstance().driverMessage.driverSpeed>5.0f){
                        setRouteAndSmoothMarker(new LatLonPoint(lastLat, lastLng), endAddress.getLatLonPoint(),  false, false, null, false, 3);
                    }

                }
                timeIndex++;
                if(timeIndex%6==0){
                    showStarAndEndDriverLocation(true);
                    refreshInfoWindow();
                }

            }

        }else if(ygaImmediateOrderActivity.isWaitDriverOrDriverArriver()){
            if(isFirstBoradcast){
                isFirstBoradcast = false;
                creatSmoothMarkerAndInfoWindowAndEndMarker(false);
                // While waiting for the driver, the route runs from the driver to the passenger's
                // start point, and only the start marker is drawn.
                setRouteAndSmoothMarker(getDrivertLatLng(), startAddress.getLatLonPoint(), false, false, null, true, 2);

            }else if(!isFirstBoradcast){
                moveCar();
                if(timeIndex%2==0){
                    if(GlobalDriverMessage.getInstance().driverMessage.driverSpeed>5.0f){
                        setRouteAndSmoothMarker(new LatLonPoint(lastLat, lastLng), startAddress.getLatLonPoint(),  false, false, null, false, 3);
                    }

                }
                timeIndex++;
                if(timeIndex%6==0){
                    showStarAndEndDriverLocation(false);
                    refreshInfoWindow();
                }

            }
        }
        // Saved after the routing calls, so lastLat and lastLng above still held the previous
        // call's position.
        saveLastLatLng();

    }

    private void saveLastLatLng(){
        lastLat = GlobalDriverMessage.getInstance().driverMessage.driverLat;
        lastLng = GlobalDriverMessage.getInstance().driverMessage.driverLng;
    }

    /**
     * Wraps the current global driver coordinates for a route query.
     */
    public LatLonPoint getDrivertLatLng(){
        return new LatLonPoint(GlobalDriverMessage.getInstance().driverMessage.driverLat, GlobalDriverMessage.getInstance().driverMessage.driverLng);
    }



}
