/*
 * Drives the home map screen: it centres a fixed pickup pin on the map, reverse-geocodes wherever
 * the user settles the camera, and reports the resulting address and city to an
 * IMapLocationCallBack. Each finished camera move, after a 300 ms settle delay, either snaps to a
 * recommended pickup point within 20 m or loads nearby drivers and then recommended points from
 * the server and redraws the markers. Route searches animate car markers, using real driver
 * positions when the server returns any and a random simulated car otherwise. Two flags,
 * isMoveToRecommend and isSelecteddingStartAddress, mark camera moves the fragment started itself
 * so that reloading and geocoding are skipped for them. The ETA shown in the pin's info window
 * comes from the nearest driver's straight-line distance.
 */
package com.ralnoza.client.ui.mainpage.map;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.SurroundDriverBean;
import com.ralnoza.client.model.SurroundDriverModel;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.instantcar.ToastUtil;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.ui.instantcar.bean.CityCodeBean;
import com.ralnoza.client.ui.instantcar.bean.CityCodeModel;
import com.ralnoza.client.ui.instantcar.bean.LocationModel;
import com.ralnoza.client.ui.instantcar.bean.NearbyInfoBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mainpage.bizcontent.address.Address;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the info window adapter for the centre pin, receives reverse-geocode results, and
 * receives service-type changes through IServiceCallBack.
 */
public class MapHomeFragment extends BaseFragment implements AMap.InfoWindowAdapter,
        GeocodeSearch.OnGeocodeSearchListener, IServiceCallBack {
    private SupportMapFragment mapFragment;
    private FragmentManager fragmentManager;
    private AMap aMap;
    private AMapOptions aOptions;
    private GeocodeSearch geocoderSearch;
    /**
     * Set when moveAddress is called with moveType 2; the next settled camera move then skips
     * reverse geocoding and the onLoadOAddress callback, and clears the flag.
     */
    private boolean isSelecteddingStartAddress;
    /**
     * When true, the ETA text stays hidden even for immediate-service orders; cleared after a
     * successful city lookup.
     */
    private boolean isHideTimes = false;
    private View screenInfoWindow;
    private TextView tv_infowindow_content, tv_fastest_time;
    private String infoWindowText = "在这里上车";
    /**
     * First driver of the last non-empty driver list; render measures the ETA from it, and it
     * stays set when a later list comes back empty.
     */
    private SurroundDriverModel surroundDriverModel;
    /**
     * The centre pickup pin; aMap.clear() removes it, so it is recreated after every redraw.
     */
    private Marker screenMarker = null;
    /**
     * Recommended points auto-select only until the first non-empty recommend response has been
     * processed.
     */
    private boolean isFirstLocation = true;
    /**
     * Lets only the first location fix move the camera, so later fixes don't pull the map away
     * from where the user panned.
     */
    private boolean isFirstIn = true;
    private boolean isAsap;
    private boolean isMoveToRecommend;//是否是移动到推荐上车点导致的地图移动
    private SmoothMoveMarker carMarkerFalse;
    /**
     * Guard for the simulated car: 1 while its route search is pending, so overlapping calls do
     * nothing, and set back to 0 in every branch of the route callback.
     */
    private int carMarkerNum;
    /**
     * Used only to reset moveType 700 ms after an address callback; delayHandler holds the 300 ms
     * camera-settle tasks and is cleared in onDestroy.
     */
    private Handler handler;
    private IMapLocationCallBack mIMapLocationCallBack;
    private RequestQueue requestQueue;
    /**
     * Shared tag for every server request issued here, so a camera move can cancel all pending
     * ones at once.
     */
    private RequestTag allRequestTag;
    private City showCity;
    final Handler delayHandler = new Handler();
    /**
     * Recommended-pickup markers currently on the map; searched for the 20 m snap and pruned of
     * overlaps.
     */
    private List<Marker> recommendMarkerList;
    /**
     * True while the camera is moving; a delayed settle task that sees it true skips its work
     * because a newer move has started.
     */
    private AtomicBoolean isCameraChangingCallBack = new AtomicBoolean(false);
    /**
     * Reported with the next address callback, then reset to 0 after 700 ms so later callbacks
     * carry the default type.
     */
    private int moveType = 0;//地图移动的类型，随地址回调传出

    public static MapHomeFragment newInstance() {
        MapHomeFragment fragment = new MapHomeFragment();
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_mainpage_map;
    }

    @Override
    protected void initView() {
        // The map is a child fragment, so it uses the child manager and is removed together with
        // this fragment.
        fragmentManager = getChildFragmentManager();
        addMapFragment();
    }

    @Override
    protected void initData() {
        // Requests go to the app-wide Volley queue; allRequestTag separates them from other
        // screens' requests when cancelling.
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        allRequestTag = new RequestTag();
        recommendMarkerList = new ArrayList<>();
        handler = new Handler();
        // Results arrive asynchronously in onRegeocodeSearched on this fragment.
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map instance, settings, listeners and centre pin are rebuilt on every resume;
        // addMarkerInScreenCenter destroys the previous pin before adding a new one, so there are
        // no duplicates.
        if (mapFragment != null) {
            aMap = mapFragment.getMap();
            initMapSetting();
            initMapListener();
            addMarkerInScreenCenter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initMapListener() {
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Every fix updates the device position in GlobalVariable, separate from the
                // screen-centre coordinates other code reads.
                GlobalVariable.getInstance().currentLat = location.getLatitude();
                GlobalVariable.getInstance().currentLng = location.getLongitude();
                if (isFirstIn) {
                    AMapUtil.moveCameraAnimation(location.getLatitude(), location.getLongitude(), aMap);
                    isFirstIn = false;
                }
            }
        });
        //监听地图视角的移动
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                                           @Override
                                           public void onCameraChange(CameraPosition position) {
                                               // Any new movement cancels pending driver, recommend
                                               // and city requests, so responses for an old camera
                                               // position cannot redraw the map.
                                               requestQueue.cancelAll(allRequestTag);
                                               if (mIMapLocationCallBack != null) {
                                                   // Signals that a new address is loading, but only
                                                   // for moves the user made; moves toward a
                                                   // recommended point or to a chosen address are left
                                                   // out.
                                                   if (!isMoveToRecommend && !isSelecteddingStartAddress) {
                                                       mIMapLocationCallBack.onLoadOAddress();
                                                   }
                                               }
                                               if (!isMoveToRecommend) {
                                                   // Hides the pin's bubble while the user drags;
                                                   // during a snap to a recommended point it stays
                                                   // visible.
                                                   screenMarker.hideInfoWindow();
                                               }
                                               isCameraChangingCallBack.set(true);
                                           }

                                           @Override
                                           public void onCameraChangeFinish(final CameraPosition postion) {
                                               // The 300 ms delay below debounces the finish event:
                                               // a move that starts within that window sets the
                                               // flag again and the pending task does nothing.
                                               isCameraChangingCallBack.set(false);
                                               delayHandler.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       if (!isCameraChangingCallBack.get()) {
                                                           boolean recommendMoveStarted = false;
                                                           // The settled centre is stored globally before
                                                           // anything else, because the 20 m search, the server
                                                           // requests and render all read it from there.
                                                           GlobalVariable.getInstance().screenCenterLat = postion.target.latitude;
                                                           GlobalVariable.getInstance().screenCenterLng = postion.target.longitude;
                                                           //移动地图时更新推荐上车点和附近车辆信息
                                                           if (!isMoveToRecommend) {
                                                               // Example: a recommended point 12 m from the new
                                                               // centre is snapped to instead of reloading drivers;
                                                               // at 25 m nothing is found and drivers are fetched
                                                               // for this spot.
                                                               Marker nearMarker = get20MetersRecommendMarker();
                                                               if (nearMarker != null) {
                                                                   toRecommend(nearMarker);
                                                                   recommendMoveStarted = true;
                                                               } else {
                                                                   getCarFromServer();
                                                               }
                                                           }
                                                           if (!isSelecteddingStartAddress && !isMoveToRecommend) {
                                                               // Skipped when the move was a snap or a chosen
                                                               // address, since those already reported their own
                                                               // address.
                                                               getAddress(new LatLonPoint(postion.target.latitude, postion.target.longitude));
                                                           }
                                                           if (screenMarker != null) {
                                                               screenMarker.showInfoWindow();
                                                           }
                                                           // Both flags are reset only here, after the map
                                                           // settles (the recommend flag stays set when this run
                                                           // starts a recommend move), so each one suppresses
                                                           // reloading for exactly one finished move.
                                                           isMoveToRecommend = recommendMoveStarted;
                                                           isSelecteddingStartAddress = false;
                                                       }
                                                   }
                                               }, 300);//这个时间是地图移动完成更改附近车辆等信息的延时时间
                                           }
                                       }

        );
    }

    private void addMapFragment() {
        if (mapFragment == null) {
            aOptions = new AMapOptions();
            mapFragment = SupportMapFragment.newInstance(aOptions);
        }
        if (!mapFragment.isAdded()) {
            // commitAllowingStateLoss lets the add go through even after state has been saved;
            // executePendingTransactions attaches the map fragment right away so onResume can read
            // its map.
            fragmentManager.beginTransaction().add(R.id.mapfl, mapFragment, "SupportMapFragment")
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // Looks for address matches within 3000 m of the point, in AMap coordinates; the answer
        // comes back in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 地址编码返回的数据
     */
    public void callBackAddress(Address address, City showCity) {
        // Without a callback set, nothing is reported and moveType is never reset.
        if (mIMapLocationCallBack != null) {
            mIMapLocationCallBack.onSucessOAddress(address, showCity, moveType);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resets with a delay instead of at once, so a callback for the same move that
                    // arrives soon after still gets the requested type.
                    moveType = 0;
                }
            }, 700);
        }
    }

    public void moveAddress(Address address, int moveType) {
        this.moveType = moveType;
        if (moveType == 2) {//选择起点和终点的时候
            // Type 2 keeps the coming camera move from triggering reverse geocoding, which would
            // overwrite the chosen address.
            isSelecteddingStartAddress = true;
        }
        AMapUtil.moveCameraAnimation(address.getLat(), address.getLng(), aMap);
    }


    public void setInfoWindowText(String text, boolean isHideTimes) {
        this.infoWindowText = text;
        this.isHideTimes = isHideTimes;
        // The text views exist only after the info window has been rendered once, so before that
        // the values are only stored and render applies them.
        if (tv_infowindow_content != null) {
            tv_infowindow_content.setText(infoWindowText);
        }
        // Passing false doesn't reshow the ETA here; render decides visibility on the next redraw.
        if (isHideTimes && tv_fastest_time != null) {
            tv_fastest_time.setVisibility(View.GONE);
        }
    }

    private void initMapSetting() {
        AMapUtil.setMapCustomStyleFile(context, aMap);
        aMap.setMapCustomEnable(true);
        // Without fine-location permission the my-location layer stays off, so onMyLocationChange
        // never fires and the camera is not centred on the user automatically.
        if (PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            aMap.setMyLocationEnabled(true);
            // The location refresh interval is 600000 ms, ten minutes; the transparent fill and
            // stroke hide the accuracy circle so only the custom icon shows.
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(5)
                    .interval(600000)
                    .radiusFillColor(Color.TRANSPARENT)
                    .strokeColor(Color.TRANSPARENT)
                    .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz)));
        } else {
            PromptManager.showToast(context, "未打开定位权限,请到设置打开定位权限");
        }
        aMap.setInfoWindowAdapter(this);
        // Zooming around the screen centre keeps the camera target under the fixed centre pin
        // during pinch and double-tap zoom.
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.getUiSettings().setZoomInByScreenCenter(true);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = null;
        // Only the centre pin gets custom contents; every other marker gets null here, and the
        // recommend markers disable their info windows.
        if (marker.getTitle().equals("screenMarker")) {
            if (screenInfoWindow == null) {
                // Inflated once and reused until addMarkerInScreenCenter drops it, so the text
                // views found in render stay bound to the live window.
                screenInfoWindow = activity.getLayoutInflater().inflate(R.layout.
                        custom_info_window_screen_center_marker, null);
            }
            render(screenInfoWindow);
            infoContent = screenInfoWindow;
        }
        return infoContent;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returns null for every marker, so the default window frame is used and only
        // getInfoContents supplies the view.
        return null;
    }

    /**
     * 自定义infowinfow窗口
     */
    private void render(View v) {
        // The text views are looked up again on each render, so setInfoWindowText,
        // onServiceChanged and the no-driver path always update the window currently shown.
        tv_fastest_time = (TextView) v.findViewById(R.id.tv_fastest_time);
        tv_infowindow_content = (TextView) v.findViewById(R.id.tv_infowindow_content);
        tv_infowindow_content.setText(infoWindowText);
        if (surroundDriverModel != null) {
            float distance = AMapUtils.calculateLineDistance(new LatLng(GlobalVariable.getInstance().screenCenterLat,
                    GlobalVariable.getInstance().screenCenterLng), new LatLng
                    (surroundDriverModel.latitude, surroundDriverModel.longitude));
            // Minutes come from straight-line metres: a 1.4 detour factor, then 3 minutes per km,
            // rounded down, plus one. Example: 1000 m gives 1000 × 1.4 / 1000 × 3 = 4.2, so 4 + 1
            // = 5 minutes.
            tv_fastest_time.setText(((int) (distance * 1.4 / 1000d * 3) + 1) + "分钟");
        } else {
            tv_fastest_time.setText("16分钟");
        }
        // The ETA shows only for immediate-service orders and only when it hasn't been hidden
        // explicitly.
        if (isAsap && !isHideTimes) {
            tv_fastest_time.setVisibility(View.VISIBLE);
        } else {
            tv_fastest_time.setVisibility(View.GONE);
        }
    }

    /**
     * 从服务器获取附近司机
     */
    private void getCarFromServer() {
        // First of two chained requests: the driver list returned here is passed into
        // getRecommendPoint, and both are drawn together in its callback.
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("longitude", GlobalVariable.getInstance().screenCenterLng + "");
        requestMap.put("latitude", GlobalVariable.getInstance().screenCenterLat + "");
        // Radius and count are sent as fixed strings together with the current screen centre.
        requestMap.put("radius", "2000");
        requestMap.put("count", "4");
        String url = "http://api.carhail.example" + UrlPatten.GET_SURROUND_DRIVER;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, YGAApplication.getInstance(),
                SurroundDriverBean.class, url, allRequestTag, requestMap, new ResultListener<SurroundDriverBean>() {
                    @Override
                    public void getData(SurroundDriverBean response) {
                        // Ignored once the fragment is no longer resumed, because the next step
                        // touches the map and the activity; a failed request leaves the map as it
                        // is.
                        if (response != null && isResumed()) {
                            List<SurroundDriverModel> surroundDriverModelList = response.data;
                            getRecommendPoint(surroundDriverModelList);
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                    }
                });
    }

    /**
     * 根据经纬度获取推荐点
     */
    private void getRecommendPoint(final List<SurroundDriverModel> surroundDriverModelList) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("longitude", GlobalVariable.getInstance().screenCenterLng + "");
        requestMap.put("latitude", GlobalVariable.getInstance().screenCenterLat + "");
        String url = "http://service.carhail.example" + UrlPatten.NEARBYLOC;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, YGAApplication.getInstance(),
                NearbyInfoBean.class, url, allRequestTag, requestMap, new ResultListener<NearbyInfoBean>() {
                    @Override
                    public void getData(NearbyInfoBean response) {
                        // The whole map is cleared and rebuilt even if the recommend request
                        // returned no data, so the drivers are still redrawn.
                        if (isResumed()) {
                            // aMap.clear() also removes the centre pin and the car markers, so the
                            // pin is added again and bounced before the cars and recommend markers
                            // are drawn.
                            aMap.clear();
                            recommendMarkerList.clear();
                            addMarkerInScreenCenter();
                            startJumpAnimation();
                            addRealCarMarkerCenterMarker(surroundDriverModelList);
                            if (response != null && response.data != null && response.data.size() > 0) {
                                List<LocationModel> locationModel = response.data;
                                recommendMarkerList.clear();
                                for (LocationModel location : locationModel) {
                                    // Each label becomes its own bitmap icon, anchored at its left
                                    // middle so the text starts at the point.
                                    View view = activity.getLayoutInflater().inflate(R.layout.recommend_get_car, null);
                                    TextView tv_recomend_point = (TextView) view.findViewById(R.id.tv_recomend_point);
                                    tv_recomend_point.setText(location.name);
                                    Marker recommendMarker = aMap.addMarker(
                                            new MarkerOptions().
                                                    anchor(0, 0.5f)
                                                    .draggable(false)
                                                    .title("recommendTitle")
                                                    .snippet(location.name)
                                                    .infoWindowEnable(false)
                                                    .icon(BitmapDescriptorFactory.fromBitmap(loadBitmapFromView(view)))
                                                    .position(new LatLng(location.latitude, location.longitude)));
                                    recommendMarkerList.add(recommendMarker);
                                    //选中推荐上车点
                                    if (1 == location.recommend && isFirstLocation) {
                                        toRecommend(recommendMarker);
                                    }
                                }
                                // Reached only when the response had points; an empty response
                                // keeps auto-selection on for the next load.
                                isFirstLocation = false;
                                //过滤重叠的Marker
                                clearRepeatRecommendPoint();
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                    }
                });
    }


    /**
     * 把View转Bitmap
     */
    public static Bitmap loadBitmapFromView(View v) {
        // A zero size with UNSPECIFIED lets the inflated view take its natural size; without
        // measure and layout a view with no parent stays 0×0 and gives no bitmap.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        // Returns the view's drawing cache; with drawing caching deprecated on newer Android
        // versions, it can come back null there.
        Bitmap bm = v.getDrawingCache();
        return bm;
    }

    /**
     * 屏幕中心Marker的跳动动画
     */
    private void startJumpAnimation() {
        //根据屏幕距离计算需要移动的目标点
        if (screenMarker != null) {
            final LatLng latLng = screenMarker.getPosition();
            Projection proj = aMap.getProjection();
            // The jump target is 30 dp straight up on screen, converted back to a map coordinate
            // because TranslateAnimation moves toward a LatLng.
            Point startPoint = proj.toScreenLocation(latLng);
            startPoint.y -= DensityUtil.dip2px(context, 30);
            LatLng endLatLng = proj.fromScreenLocation(startPoint);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation translateAnimation = new TranslateAnimation(endLatLng);
            Interpolator interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Maps time to distance 0 → 0.5 → 0, so the pin rises to half the 30 dp offset
                    // and comes back down. Example: input 0.25 gives 0.5 − 2 × 0.0625 = 0.375;
                    // input 1 gives 0.5 − √0.25 = 0.
                    if (input <= 0.5) {
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            };
            translateAnimation.setInterpolator(interpolator);
            //整个移动所需要的时间
            translateAnimation.setDuration(500);
            //设置动画
            screenMarker.setAnimation(translateAnimation);
            //开始动画
            screenMarker.startAnimation();
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * 去往推荐上车点
     */
    private void toRecommend(final Marker marker) {
        // Set before the camera moves so the camera listener treats the coming move as a snap; the
        // settle task clears it after the move, unless that task starts another snap.
        isMoveToRecommend = true;
        // Reports the snapped address right away: the marker snippet as title and the last
        // geocoded detail text as description, because no reverse geocoding runs for snap moves.
        callBackAddress(new Address(marker.getSnippet(), GlobalVariable.getInstance().screenCenterDetailLocation,
                marker.getPosition().latitude, marker.getPosition().longitude), showCity);
        AMapUtil.changeLatLng(marker.getPosition(), aMap);
    }

    //屏幕中间下面自定义infoWindow的Marker
    private void addMarkerInScreenCenter() {
        if (aMap != null) {
            if (aMap.getCameraPosition() != null) {
                LatLng latLng = aMap.getCameraPosition().target;
                // The current camera target is turned into pixels; setPositionByPixels pins the
                // marker to that screen spot, so it stays centred while the map moves under it.
                Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
                //释放旧的InfoWindow和Marker
                if (screenInfoWindow != null) {
                    // The old info window view is dropped so getInfoContents inflates a fresh one
                    // for the new marker.
                    screenInfoWindow.destroyDrawingCache();
                    screenInfoWindow = null;
                }
                if (screenMarker != null) {
                    screenMarker.destroy();
                    screenMarker = null;
                }
                screenMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.412f, 0.980f)
                        .draggable(false)
                        .title("screenMarker")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtz)));
                screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
                screenMarker.setToTop();
                screenMarker.showInfoWindow();
            }
        }
    }

    /**
     * 中心点20米内是否含有推荐上车点
     */
    private Marker get20MetersRecommendMarker() {
        // 10000 only seeds the comparison; the 20 m limit decides. Example: points at 15 m and 8 m
        // give the 8 m one, and an empty list or nothing within 20 m gives null.
        float distance = 10000;
        Marker nearPointMarker = null;
        for (Marker marker : recommendMarkerList) {
            float currentDistance = AMapUtils.calculateLineDistance(marker.getPosition(), new LatLng(GlobalVariable.getInstance().screenCenterLat,
                    GlobalVariable.getInstance().screenCenterLng));
            if (currentDistance < distance && currentDistance <= 20) {
                distance = currentDistance;
                nearPointMarker = marker;
            }
        }
        return nearPointMarker;
    }

    /**
     * 清除重叠的推荐点
     */
    private void clearRepeatRecommendPoint() {
        // Markers are compared only with the first one, not with each other. Example: first at
        // (100, 300) px, another at (250, 330): dx 150 < 200 and dy 30 < 50, so the second is
        // destroyed and removed from the list.
        if (recommendMarkerList != null && recommendMarkerList.size() >= 2) {
            Marker firstMarker = recommendMarkerList.get(0);
            Projection projection = aMap.getProjection();
            Point firstPoint = projection.toScreenLocation(firstMarker.getPosition());
            Iterator<Marker> iterator = recommendMarkerList.iterator();
            // Skips the first marker so it isn't compared with itself; the iterator's remove keeps
            // the list in step with the map.
            iterator.next();
            while (iterator.hasNext()) {
                Marker otherMarker = iterator.next();
                Point otherPoint = projection.toScreenLocation(otherMarker.getPosition());
                if (Math.abs(firstPoint.x - otherPoint.x) < 200 && Math.abs(firstPoint.y - otherPoint.y) < 50) {
                    otherMarker.destroy();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 根据服务器返回的车辆信息添加真实的车辆Marker
     */
    private void addRealCarMarkerCenterMarker(List<SurroundDriverModel> surroundDriverModelList) {
        if (surroundDriverModelList != null && surroundDriverModelList.size() != 0) {
            if (surroundDriverModelList.size() > 0) {
                // Only the first driver feeds the ETA in render; the others are only animated.
                surroundDriverModel = surroundDriverModelList.get(0);
            }
            //所有车辆都驶向屏幕可见区域的东北角
            double endLongitude = aMap.getProjection().getVisibleRegion().latLngBounds.northeast.longitude;
            double endLatitude = aMap.getProjection().getVisibleRegion().latLngBounds.northeast.latitude;
            LatLonPoint mEndPoint = new LatLonPoint(endLatitude, endLongitude);
            for (SurroundDriverModel surroundDriverModel : surroundDriverModelList) {
                LatLonPoint mStartPoint = new LatLonPoint(surroundDriverModel.latitude, surroundDriverModel.longitude);
                addRealSmoothMarker(mStartPoint, mEndPoint);
            }
        } else {
            // Without drivers the label shows a fixed estimate and a simulated car is added
            // instead.
            if (tv_fastest_time != null) {
                tv_fastest_time.setText("15分钟");
            }
            addFalseCarMarker();
        }
    }

    /**
     * 添加真实车辆移动的marker
     */
    private void addRealSmoothMarker(final LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        if (mStartPoint == null) {
            PromptManager.showToast(YGAApplication.getInstance(), "未获取到起点经纬度");
        } else {
            if (mEndPoint == null) {
                PromptManager.showToast(YGAApplication.getInstance(), "未获取到终点经纬度");
            }
            // One RouteSearch and listener per driver; results come back asynchronously and each
            // is handled on its own.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");// 第一个参数表示路径规划的起点和终点
            final RouteSearch mRouteSearch = new RouteSearch(context);
            mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    // Only a successful search with at least one path draws a car; failures show a
                    // toast instead.
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (result != null && result.getPaths() != null) {
                            if (result.getPaths().size() > 0) {
                                // All steps of all returned paths are joined into a single point
                                // list for the moving marker.
                                List<LatLng> pointList = new ArrayList<>();
                                List<DrivePath> paths = result.getPaths();
                                for (DrivePath path : paths) {
                                    List<DriveStep> steps = path.getSteps();
                                    for (DriveStep step : steps) {
                                        List<LatLonPoint> polyline = step.getPolyline();
                                        for (LatLonPoint latLonPoint : polyline) {
                                            pointList.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                                        }
                                    }
                                }
                                SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
                                smoothMarker.setDescriptor(BitmapDescriptorFactory
                                        .fromResource(R.drawable.icon_car));
                                // The nearest-point lookup is done from the first route point; the
                                // point at the returned index is replaced with it, and the marker
                                // plays the route from that index to the end.
                                final LatLng drivePoint = pointList.get(0);
                                Pair<Integer, LatLng> pair = SpatialRelationUtil.
                                        calShortestDistancePoint(pointList, drivePoint);
                                pointList.set(pair.first, drivePoint);
                                List<LatLng> subList = pointList.subList(pair.first, pointList.size());
                                smoothMarker.setPoints(subList);
                                // The car covers its route in 700 ms; the marker isn't kept in a
                                // field.
                                smoothMarker.setTotalDuration(700);
                                smoothMarker.startSmoothMove();
                            } else if (result.getPaths() == null) {
                                ToastUtil.show(YGAApplication.getInstance(), R.string.no_result);
                            }

                        } else {
                            ToastUtil.show(YGAApplication.getInstance(), R.string.no_result);
                        }
                    } else {
                        ToastUtil.showerror(YGAApplication.getInstance(), errorCode);
                    }

                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }


    private void addFalseCarMarker() {
        // Returns at once while a simulated-car search is still pending; an earlier simulated car
        // is destroyed before a new one is planned.
        if (carMarkerNum != 1) {
            carMarkerNum = 1;
            if (carMarkerFalse != null) {
                carMarkerFalse.destroy();
                carMarkerFalse = null;
            }
            LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
            LatLng northeast = latLngBounds.northeast;
            LatLng southwest = latLngBounds.southwest;
//东北角到西南角的距离
            float zongLength = AMapUtils.calculateLineDistance(northeast, southwest);
//可见区域对角线相对4000米的倍数
            float beiShu = zongLength / 4000;
//可见区域两个角的经纬度
            double pNLat1 = northeast.latitude;
            double pNLon1 = northeast.longitude;
            double pNLat2 = southwest.latitude;
            double pNLon2 = southwest.longitude;
            Random rand = new Random();
            double passBi = rand.nextDouble();
//车出现起点
            double banJingQiDianLat = pNLat1 + (pNLat2 - pNLat1) / 2 * ((double) beiShu - 1) / (double) beiShu;
            double banJingQiDianLon = pNLon1 + (pNLon2 - pNLon1) / 2 * ((double) beiShu - 1) / (double) beiShu;
            double banJingZhongDianLat = pNLat2 - (pNLat2 - pNLat1) / 2 * ((double) beiShu - 1) / (double) beiShu;
            double banJIngZhongDianLon = pNLon2 - (pNLon2 - pNLon1) / 2 * ((double) beiShu - 1) / (double) beiShu;
//车开始决策地点
            double markerBeginLat = banJingQiDianLat + passBi * (banJingZhongDianLat - banJingQiDianLat);
            double markerBeginLng = banJingQiDianLon + passBi * (banJIngZhongDianLon - banJingQiDianLon);
//车结束决策地点
            double endBi = rand.nextDouble();
            double markerEndLat = banJingQiDianLat + endBi * (banJingZhongDianLat - banJingQiDianLat);
            double markerEndLng = banJingQiDianLon + endBi * (banJIngZhongDianLon - banJingQiDianLon);


            LatLonPoint mStartPoint = new LatLonPoint(markerBeginLat, markerBeginLng);
            LatLonPoint mEndPoint = new LatLonPoint(markerEndLat, markerEndLng);


            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");// 第一个参数表示路径规划的起点和终点
            final RouteSearch mRouteSearch = new RouteSearch(context);
            mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (result != null && result.getPaths() != null) {
                            if (result.getPaths().size() > 0) {
                                List<LatLng> pointList = new ArrayList<>();
                                List<DrivePath> paths = result.getPaths();
                                for (DrivePath path : paths) {
                                    List<DriveStep> steps = path.getSteps();
                                    for (DriveStep step : steps) {
                                        List<LatLonPoint> polyline = step.getPolyline();
                                        for (LatLonPoint latLonPoint : polyline) {
                                            pointList.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                                        }
                                    }
                                }
                                carMarkerFalse = new SmoothMoveMarker(aMap);
                                // The new marker has not moved yet; its route is set next and it
                                // then runs for 420 ms.
                                carMarkerFalse.stopMove();
                                carMarkerFalse.setDescriptor(BitmapDescriptorFactory
                                        .fromResource(R.drawable.icon_car));
                                final LatLng drivePoint = pointList.get(0);
                                Pair<Integer, LatLng> pair = SpatialRelationUtil.
                                        calShortestDistancePoint(pointList, drivePoint);
                                pointList.set(pair.first, drivePoint);
                                List<LatLng> subList = pointList.subList(pair.first, pointList.size());
                                carMarkerFalse.setPoints(subList);
                                carMarkerFalse.setTotalDuration(420);
                                carMarkerFalse.startSmoothMove();
                                // Clearing the guard here and in every failure branch lets the
                                // next empty driver load plan a new car.
                                carMarkerNum = 0;
                            } else {
                                ToastUtil.show(YGAApplication.getInstance(), R.string.no_result);
                                carMarkerNum = 0;
                            }

                        } else {
                            ToastUtil.show(YGAApplication.getInstance(), R.string.no_result);
                            carMarkerNum = 0;
                        }
                    } else {
                        ToastUtil.showerror(YGAApplication.getInstance(), errorCode);
                        carMarkerNum = 0;
                    }

                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });
            mRouteSearch.calculateDriveRouteAsyn(query);
        }

    }
    /**
     * Without a callback set, addresses are still geocoded but never reported, and moveType is
     * never reset.
     */
    public void setIMapLocationCallBack(IMapLocationCallBack mLocationCallBack) {
        this.mIMapLocationCallBack = mLocationCallBack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending camera-settle tasks so none touches the map after the fragment is
        // destroyed.
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            if (result != null && regeocodeAddress != null && regeocodeAddress.getFormatAddress() != null) {
                // Needs at least one POI: the first one supplies the address title and detail text
                // and is stored globally as the screen-centre location.
                if (regeocodeAddress.getPois().size() > 0) {
                    // Puts back the default pickup text that setInfoWindowText may have replaced.
                    infoWindowText = "在这里上车";
                    PoiItem poiItem = regeocodeAddress.getPois().get(0);
                    GlobalVariable.getInstance().screenCenterLocation = poiItem.getTitle();
                    GlobalVariable.getInstance().screenCenterDetailLocation = poiItem.getSnippet();
                    // The reported address is only sent after the city lookup, so the callback
                    // carries both the POI and the city.
                    getCityCodeByAreaCode(regeocodeAddress.getCityCode(), poiItem);
                } else {
                    if (mIMapLocationCallBack != null) {
                        // Each failure path only reports onFailOAddress; the global screen-centre
                        // location keeps its previous value.
                        mIMapLocationCallBack.onFailOAddress();
                    }
                }
            } else {
                if (mIMapLocationCallBack != null) {
                    mIMapLocationCallBack.onFailOAddress();
                }
            }
        } else {
            if (mIMapLocationCallBack != null) {
                mIMapLocationCallBack.onFailOAddress();
            }
        }
    }

    private void getCityCodeByAreaCode(String areaCode, final PoiItem poiItem) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("areaCode", areaCode);
        String url = "http://service.carhail.example/api/getCityByAreaCode";
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, activity,
                CityCodeBean.class, url, allRequestTag, requestMap, new ResultListener<CityCodeBean>() {
                    @Override
                    public void getData(CityCodeBean response) {
                        if (response != null && response.data != null) {
                            CityCodeModel cityCodeModel = response.data;
                            // Only a successful lookup updates the shared cityId and the showCity
                            // field that toRecommend reuses.
                            GlobalVariable.getInstance().cityId = response.data.cityId;
                            showCity = new City();
                            showCity.setId(cityCodeModel.cityId);
                            showCity.setName(cityCodeModel.cityName);
                            isHideTimes = false;
                            // The address uses the POI's own coordinates, which can differ from
                            // the exact screen centre.
                            callBackAddress(new Address(poiItem.getTitle(), poiItem.getSnippet(),
                                    poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), showCity);
                        } else {
                            // A blank local City is passed while the showCity field keeps its
                            // previous value, so the callback still gets the POI address when the
                            // city is unknown.
                            City showCity = new City();
                            callBackAddress(new Address(poiItem.getTitle(), poiItem.getSnippet(),
                                    poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), showCity);
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // A failed request falls back the same way as a missing body: the POI
                        // address with a blank City.
                        City showCity = new City();
                        callBackAddress(new Address(poiItem.getTitle(), poiItem.getSnippet(),
                                poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), showCity);
                    }
                });
    }

    @Override
    public void onServiceChanged(boolean isAsap) {
        if (tv_fastest_time != null) {
            // Updates an already-rendered window at once; the stored flag applies to the next
            // render.
            tv_fastest_time.setVisibility(isAsap ? View.VISIBLE : View.GONE);
        }
        this.isAsap = isAsap;
    }

}
