/*
 * Shows a map with a pin fixed at the screen center above a list of nearby addresses, and lets the
 * user pick a place by dragging the map or by tapping a list row. Touches go to YGAMapTouchHand,
 * which pans the camera itself because the map's own scroll gestures are off. When a drag settles,
 * the camera target becomes the request's address and the presenter searches again. Each result
 * list selects its first entry, reports it through MapFragmentSearchCallBack and animates the
 * camera to it. The isUserTouch flag tells drags apart from these programmatic moves, so a result
 * does not start another search.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.mapaddress;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.zeus.home.map.YGAAMapUtil;
import com.ralnoza.client.zeus.home.map.YGAMapConfig;
import com.ralnoza.client.zeus.home.map.YGAMapTouchHand;
import com.ralnoza.client.zeus.home.map.YGAOperatePoint;
import com.ralnoza.client.zeus.home.map.pin.YGAMapPinMarker;
import com.ralnoza.client.zeus.searchaddress.YGAAddressSearchActivity;
import com.ralnoza.client.zeus.searchaddress.YGASearchAddressRequest;
import com.ralnoza.client.zeus.searchaddress.fragment.adapter.YGASelectAddressAdapter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the view for YGASelectAddressMapPresenter and as the map's info window adapter, whose
 * two methods both return null.
 */
public class YGASelectAddressHasMapFragment extends YGFAbsBaseFragment<YGASelectAddressMapPresenter> implements AMap.InfoWindowAdapter, YGASelectAddressMapContract.SelectAddressMapView {

    /**
     * Current search parameters, read by the presenter through getYGASearchAddressRequest; a
     * finished drag overwrites their address with the new map center. While this is null, drags
     * move the map but start no search.
     */
    YGASearchAddressRequest msearchRequest;

    ListView lv_addresses;
    TextView tv_confirm;
    YGASelectAddressAdapter mYGASelectAddressAdapter;
    /**
     * Set when the touch handler reports mode 2, 7 or 8. It is cleared after a camera stop is
     * handled and before any programmatic move, and only while it is set does a camera stop start
     * a search.
     */
    private AtomicBoolean isUserTouch = new AtomicBoolean(false);
    private AtomicBoolean isScaleOperate = new AtomicBoolean(false);
    YGAMapTouchHand mYGAMapTouchHand;

    //地图相关
    private AMap aMap;
    private AMapOptions aOptions;
    private FragmentManager fragmentManager;
    private SupportMapFragment mapFragment;

    /**
     * Built in initView with zoom 15, which initData and list taps give the presenter as its zoom.
     */
    private YGAMapConfig mYGAMapConfig;

    /**
     * Pin drawn at the screen center once the map loads; the drag handlers do nothing while it or
     * its marker is missing.
     */
    private YGAMapPinMarker screenMarker;
    MapFragmentSearchCallBack mapFragmentSearchCallBack;
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mapFragment != null) {
            mapFragment.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mapFragment != null) {
            mapFragment.onCreateView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_select_address;
    }

    @Override
    protected void initData() {
        // Seeds the presenter's zoom with the configured 15 so the first result animation has a
        // zoom level, then runs the first search.
        mBasePresenter.setCurrZoom(mYGAMapConfig.getMapZoom());
        mBasePresenter.gotoSearchAddress();
    }

    @Override
    protected YGASelectAddressMapPresenter getImpPresenter() {
        return new YGASelectAddressMapPresenter(this);
    }

    @Override
    protected void initView(View view) {
        // Child fragment manager, so the map fragment is nested inside this fragment and can be
        // found again by its tag.
        fragmentManager = getChildFragmentManager();
        mYGAMapConfig = new YGAMapConfig.Builder().mapZoom(15f)
                .zoomInCenter(true)
                .rotateEnable(false).custonMapStyleEnable(true)
                .adsorptionDistanceHand(100).recommendMarkerHideZoomLevel(13f)
                .build();

        // The map must exist before initAction, which registers listeners directly on aMap.
        initMap();

        mYGAMapTouchHand = new YGAMapTouchHand(mContext);
        lv_addresses = (ListView) view.findViewById(R.id.lv_addresses);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is handed to the hosting activity, which must be a
                // YGAAddressSearchActivity or the cast throws.
                if(getActivity()!=null)
                    ((YGAAddressSearchActivity)getActivity()).confirm();
            }
        });
    }

    @Override
    protected void initAction() {
        mYGAMapTouchHand.setListener(new YGAMapTouchHand.Listener() {
            @Override
            public void getMode(int mode) {
                // Modes 2, 7 and 8 mark the next camera stop as user-driven; other modes leave the
                // flag unchanged.
                switch (mode) {
                    case 2:
                        isUserTouch.set(true);
                        break;
                    case 7:
                    case 8:
                        isUserTouch.set(true);
                        break;
                }
            }

            @Override
            public void startScale() {

            }

            @Override
            public void onScaleEnd() {

            }

            @Override
            public void onHorizontallyMove(float deltaX, float deltaY) {
                // Scroll gestures are off in the map settings, so panning is done here by moving
                // the camera by the finger's deltas.
                if (aMap != null && screenMarker != null && screenMarker.getPinMarker() != null) {
                    CameraUpdate cu = CameraUpdateFactory.scrollBy(deltaX, deltaY);
                    aMap.moveCamera(cu);
                }
            }

            @Override
            public void onMoveEnd(float deltaX, float deltaY) {
                if (aMap != null && screenMarker != null && screenMarker.getPinMarker() != null) {
                    CameraUpdate cu = CameraUpdateFactory.scrollBy(deltaX, deltaY);
                    // The final delta is applied as a 1000 ms animation, and the camera stop that
                    // follows carries the settled center.
                    aMap.animateCamera(cu, 1000, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {
                if (!isUserTouch.get()) {
                    return;
                }

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (!isUserTouch.get()) {
                    return;
                }
                // Targets whose latitude or longitude is zero or below, for example an unset 0,0
                // position, are skipped and no search runs.
                if (position != null && position.target != null
                        && position.target.latitude > 0 && position.target.longitude > 0) {
                    // The stop's zoom is passed along so that re-centering keeps the zoom the user
                    // chose.
                    locationMovePoint(YGAOperatePoint.creatorByDragMap(position.target.latitude, position.target.longitude)
                            , position.zoom);
                }
                // Cleared even when the target was skipped, so a later programmatic move is not
                // mistaken for a drag.
                isUserTouch.set(false);
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The pin is placed only after load, when the projection can turn the camera
                // target into screen pixels.
                addMarkerInScreenCenter();
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Each raw map touch goes to the handler, which turns it into the modes and moves
                // handled above.
                mYGAMapTouchHand.handleTouchEvent(motionEvent);
            }
        });
    }

    public void initMap() {
        // Runs only once, and later calls keep the existing map. A RemoteException from
        // initialization is printed and leaves aMap null.
        if (aMap == null) {
            try {
                MapsInitializer.initialize(mContext);
                addMapFragment();
                if (mapFragment != null) {
                    aMap = mapFragment.getMap();
                }
                initMapSetting();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void addMapFragment() {
        // Reuses a map fragment already held under this tag; only a newly created one gets these
        // options, with zoom gestures on and scrolling off.
        mapFragment = (SupportMapFragment) fragmentManager.findFragmentByTag("SupportMapFragment");
        if (mapFragment == null) {
            aOptions = new AMapOptions();
            aOptions.zOrderOnTop(true);
            aOptions.zoomGesturesEnabled(true) ;
            aOptions.scrollGesturesEnabled(false) ;
            mapFragment = SupportMapFragment.newInstance(aOptions);
        }
        if (!mapFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.mapfl,
                    mapFragment, "SupportMapFragment").commitAllowingStateLoss();
            // Runs the add at once instead of later, so the fragment is attached before initMap
            // asks it for the map.
            fragmentManager.executePendingTransactions();
        }

    }

    public void initMapSetting() {
        // Applied at creation and again on every resume.
        AMapUtil.setMapCustomStyleFile(mContext, aMap);
        aMap.setMapCustomEnable(mYGAMapConfig.isCustonMapStyleEnable());
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationEnabled(true);
        // Fill and stroke are transparent, so only the location icon is drawn, and the location
        // refreshes every 180000 ms, which is three minutes.
        myLocationStyle.
                myLocationType(5)
                .interval(180000)
                .radiusFillColor(Color.TRANSPARENT)
                .strokeColor(Color.TRANSPARENT)
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz));
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        // Zoom gestures scale around the screen center, so the centered pin keeps pointing at the
        // camera target while zooming; rotation, tilt and scrolling stay off.
        uiSettings.setGestureScaleByMapCenter(true);
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapFragment != null) {
            mapFragment.onResume();
        }
        // Reapplies the map settings, which needs aMap to be non-null at this point.
        initMapSetting();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapFragment != null) {
            mapFragment.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapFragment != null)
            mapFragment.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mapFragment != null) {
            mapFragment.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapFragment != null) {
            // Map overlays are cleared before the map fragment's view goes. The presenter then
            // cancels any pending search so no result reaches the destroyed view.
            aMap.clear();
            mapFragment.onDestroyView();
        }
        if (mBasePresenter != null)
            mBasePresenter.onPresenterDestory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void addMarkerInScreenCenter() {
        LatLng latLng = null;
        // Without a map or a camera position, no pin is placed.
        if (aMap != null && aMap.getCameraPosition() != null) {
            latLng = aMap.getCameraPosition().target;
        } else {
            return;
        }

        Projection projection = aMap.getProjection();
        Point markerPoint = projection.toScreenLocation(latLng);
        //添加中心固定点
        if (screenMarker != null && screenMarker.getPinMarker() != null) {
            // Any older pin is destroyed first so that only one center pin exists.
            screenMarker.getPinMarker().destroy();
            screenMarker = null;
        }
        screenMarker =
                new YGAMapPinMarker(aMap, markerPoint.x, markerPoint.y);
    }

    public void locationMovePoint(YGAOperatePoint point, float zoom) {
        // Cleared first so the camera moves below are not read as a drag.
        isUserTouch.set(false);
        // Without a request nothing happens, not even the camera move.
        if (msearchRequest != null && mBasePresenter != null) {
            mBasePresenter.setCurrZoom(zoom);
            moveToPoint(point);
            // The new address carries only coordinates, with an empty name and description, so the
            // presenter searches by position; a drag ending at 31.23, 121.47 searches around that
            // point.
            YGSAddress address = new YGSAddress("", "", point.getLat(), point.getLon());
            msearchRequest.setYgaAddress(address);
            mBasePresenter.gotoSearchAddress();
        }
    }

    public void moveToPoint(YGAOperatePoint ygaOperatePoint) {
        isUserTouch.set(false);
        // Uses the presenter's stored zoom, so a drag keeps its own zoom while a list pick uses
        // the configured one.
        YGAAMapUtil.moveCameraAnimation(ygaOperatePoint.getLat(), ygaOperatePoint.getLon(), aMap,
               mBasePresenter.getCurrZoom());
    }

    @Override
    public void showSearchAddress(final List<YGSAddress> ygsAddressList) {

        // Only a non-empty list with a registered callback reports its first entry and shows the
        // confirm button; in any other case the button is hidden.
        if(ygsAddressList!=null&&ygsAddressList.size()>0&&mapFragmentSearchCallBack!=null){
            mapFragmentSearchCallBack.backCurrSearchAddress(ygsAddressList.get(0));
            tv_confirm.setVisibility(View.VISIBLE);
        }else {
            tv_confirm.setVisibility(View.GONE);
        }

        // The adapter and its click listener are created with the first result. Later results
        // reset the selection to the first row before replacing the data.
        if (mYGASelectAddressAdapter == null) {
            mYGASelectAddressAdapter = new YGASelectAddressAdapter(getContext());
            mYGASelectAddressAdapter.setPois(ygsAddressList);
            lv_addresses.setAdapter(mYGASelectAddressAdapter);
            lv_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tapped row becomes the selection, and the camera moves to it at the
                    // configured zoom; this move starts no search.
                    mYGASelectAddressAdapter.setSelect(position);
                    if (mBasePresenter != null)
                        mBasePresenter.setCurrZoom(mYGAMapConfig.getMapZoom());
                    showSelectAddress(mYGASelectAddressAdapter.getSelectAddrsss());
                }
            });
        } else {
            mYGASelectAddressAdapter.setSelect(0);
            mYGASelectAddressAdapter.setPois(ygsAddressList);
            mYGASelectAddressAdapter.notifyDataSetChanged();
        }
        // Centers the map on the selected address, or leaves the camera where it is when there is
        // none.
        showSelectAddress(mYGASelectAddressAdapter.getSelectAddrsss());
    }

    /**
     * Returns the selected list address, or null before any result has arrived.
     */
    public YGSAddress getYGSAddress() {
        if (mYGASelectAddressAdapter != null)
            return mYGASelectAddressAdapter.getSelectAddrsss();
        return null;
    }

    @Override
    public YGASearchAddressRequest getYGASearchAddressRequest() {
        return msearchRequest;
    }

    public void showSelectAddress(YGSAddress ygsAddress) {
        if (ygsAddress != null)
            moveToPoint(YGAOperatePoint.creatorByAddress(ygsAddress.getLat(), ygsAddress.getLng()
                    , ygsAddress.getName(), ygsAddress.getAddressDes(), ygsAddress.getCityId()));
    }
/**
 * Allows one search the next time the fragment is shown; onHiddenChanged clears it once that
 * search is used.
 */
boolean searchAddrss=true;
    /**
     * 是否再首次展示的时候开始搜索
     * @param b
     */
    public void setStartSearchAddrss( boolean  b){
        searchAddrss=b;

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //显示时搜索地址
        if (!hidden && mBasePresenter != null) {
            if(searchAddrss){
                searchAddrss=false;
                mBasePresenter.gotoSearchAddress();
            }

        }
    }

    public void setSearchRequest(YGASearchAddressRequest ygaSearchAddressRequest) {
        this.msearchRequest = ygaSearchAddressRequest;
        // Searches at once only while visible. A hidden fragment waits for onHiddenChanged, which
        // searches only if searchAddrss is still set.
        if (mBasePresenter != null && !isHidden()) {
            mBasePresenter.gotoSearchAddress();
        }
    }

    public void setMapFragmentSearchCallBack(MapFragmentSearchCallBack mapFragmentSearchCallBack) {
        this.mapFragmentSearchCallBack = mapFragmentSearchCallBack;
    }

    /**
     * Receives the first address of each non-empty result list.
     */
    public interface MapFragmentSearchCallBack {
        void backCurrSearchAddress(YGSAddress ygsAddress);
    }
}
