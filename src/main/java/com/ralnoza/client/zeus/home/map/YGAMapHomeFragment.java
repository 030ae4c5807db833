/*
 * Hosts an AMap map inside a child SupportMapFragment and keeps a pin marker at the screen centre,
 * whose info window shows price or message text. The map's own scroll gesture is turned off, so
 * raw touches go to YGAMapTouchHand, and the fragment turns its reported modes and offsets into
 * camera scrolls. Camera-change callbacks pass the new centre and zoom to the presenter, but only
 * while isUserTouch is set. moveToPoint, locationMovePoint and addressMovePoint move the camera
 * from code instead. Lifecycle calls are relayed to the child map fragment, and operate events go
 * to an optional listener given through setOperateListener.
 */
package com.ralnoza.client.zeus.home.map;

import android.graphics.Point;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.zeus.home.map.callback.YGAIMapOperateCallBack;
import com.ralnoza.client.zeus.home.map.callback.YGAIMapOperateEvent;
import com.ralnoza.client.zeus.home.map.pin.YGAMapInfoWindow;
import com.ralnoza.client.zeus.home.map.pin.YGAMapPinMarker;
import com.ralnoza.client.zeus.lbs.YGALocationService;

import java.util.concurrent.atomic.AtomicBoolean;

public class YGAMapHomeFragment
		extends
		YGFAbsBaseFragment<YGAMapHomeContract.ContractPresenter>
		implements
		YGAMapHomeContract.ContractView, AMap.InfoWindowAdapter, YGAIMapOperateEvent, YGAIMapOperateCallBack {

	private AMap				aMap;
	private SupportMapFragment	mapFragment;
	private FragmentManager		fragmentManager;
	private AMapOptions			aOptions;
	private YGAMapTouchHand		mYGAMapTouchHand;
	private YGAMapConfig		mYGAMapConfig;
	private YGAMapPinMarker		screenMarker;
	private View				mInfoWindowView;
	/**
	 * Set when YGAMapTouchHand reports mode 2, 7 or 8. Cleared when a camera change finishes, when
	 * the pin stops loading and before each programmatic move, so camera events caused by code are
	 * ignored.
	 */
	private AtomicBoolean		isUserTouch			= new AtomicBoolean(false);
	/**
	 * Set only for modes 7 and 8; only then does onCameraChange report a move start to the
	 * presenter.
	 */
	private AtomicBoolean		isScaleOperate		= new AtomicBoolean(false);
	/**
	 * Optional listener. Each forwarding method below does nothing while it is null.
	 */
	private YGAIMapOperateCallBack mYGAIMapOperateCallBack;

	public YGAMapHomeFragment() {
	}

	public static YGAMapHomeFragment newInstance() {
		return new YGAMapHomeFragment();
	}

	public void setOperateListener(YGAIMapOperateCallBack ygaiMapOperateCallBack) {
		mYGAIMapOperateCallBack = ygaiMapOperateCallBack;
	}

	@Override
	protected YGAMapHomeContract.ContractPresenter getImpPresenter() {
		return new YGAMapHomePresenter(this, mContext);
	}

	@Override
	protected int setLayout() {
		return R.layout.fragment_mainpage_map;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView(View view) {
		fragmentManager = getChildFragmentManager();
		// The zoom of 15 set here becomes the presenter's current zoom below, and
		// locationMovePoint restores it.
		mYGAMapConfig = new YGAMapConfig.Builder().mapZoom(15f)
				.zoomInCenter(true)
				.rotateEnable(false)
				.custonMapStyleEnable(true)
				.adsorptionDistanceHand(100)
				.recommendMarkerHideZoomLevel(13)
				.build();
		// initMap assigns aMap, which initAction then uses without a null check.
		initMap();
		mYGAMapTouchHand = new YGAMapTouchHand(mContext);
		mBasePresenter.start();
		mBasePresenter.setCurrentZoom(mYGAMapConfig.getMapZoom());
	}

	@Override
	protected void initAction() {
		mYGAMapTouchHand.setListener(new YGAMapTouchHand.Listener() {
			@Override
			public void getMode(int mode) {
				// touch modes reported by YGAMapTouchHand
				switch (mode) {
					// Mode 2 starts a drag cycle: it cancels any pending single location, marks
					// the touch, tells the listener loading has begun and starts the pin
					// animation.
					case 2:
						YGALocationService.cancelSingleLocation();
						isUserTouch.set(true);
						onStartLoading();
						pinStartLoading();
						break;
					case 7:
					case 8:
						isScaleOperate.set(true);
						isUserTouch.set(true);
						break;
					default:
						break;
				}
			}

			@Override
			public void onMoveEnd(float movex, float movey) {
				// No scroll happens until the map and the centre pin both exist.
				if (aMap == null || screenMarker == null || screenMarker.getPinMarker() == null)
					return;
				final CameraUpdate cameraUpdate;
				cameraUpdate = CameraUpdateFactory.scrollBy(movex, movey);

				// Scrolls by the reported pixel offset over 1000 ms; both completion callbacks are
				// empty.
				aMap.animateCamera(cameraUpdate, 1000L, new AMap.CancelableCallback() {
					@Override
					public void onFinish() {
					}

					@Override
					public void onCancel() {
					}
				});
			}

			@Override
			public void onScaleEnd() {
			}

			@Override
			public void onHorizontallyMove(float hortiontallyMovex, float horizontallyMovey) {
				if (aMap == null || screenMarker == null || screenMarker.getPinMarker() == null)
					return;
				CameraUpdate cameraUpdate = CameraUpdateFactory.scrollBy(hortiontallyMovex, horizontallyMovey);
				// Unlike onMoveEnd, this moves at once with no animation.
				aMap.moveCamera(cameraUpdate);
			}

			@Override
			public void startScale() {
			}
		});

		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// Camera changes from code leave isUserTouch false and stop here.
				if(!isUserTouch.get()) {
					return;
				}
				mBasePresenter.getCurrentOperatePoint().setFromType(3);

				if (mBasePresenter != null && isScaleOperate.get()) {
					mBasePresenter.onMapMoveStart(cameraPosition.target.latitude, cameraPosition.target.longitude);
				}

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {

				if(!isUserTouch.get()) {
					return;
				}
				// The drop point counts as a new point only if both coordinates are positive and
				// it differs from the current operate point. A pinch that keeps the same centre
				// (scaling is by map centre) falls to changeZoom instead.
				if (cameraPosition!=null && cameraPosition.target != null && cameraPosition.target.latitude > 0
						&& cameraPosition.target.longitude > 0
						&& !YGAAMapUtil.isSameLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude, mBasePresenter.getCurrentOperatePoint().lat, mBasePresenter.getCurrentOperatePoint().lon)) {
					mBasePresenter.onMapMoveChangeFinished(YGAOperatePoint.creatorByDragMap(cameraPosition.target.latitude, cameraPosition.target.longitude), cameraPosition.zoom);
				} else {
					mBasePresenter.changeZoom(cameraPosition.zoom);
				}
				// Both flags reset after either branch, so later programmatic camera moves are
				// ignored until the next touch.
				isUserTouch.set(false);
				isScaleOperate.set(false);

			}
		});

		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				// Builds the centre pin with its info window hidden, then tells the listener the
				// map has loaded.
				addMarkerInScreenCenter(false);
				onMapLoadedCallBack();
			}
		});
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				// Scroll gestures are disabled on the map, so dragging happens only through the
				// scrollBy calls driven by this handler.
				mYGAMapTouchHand.handleTouchEvent(motionEvent);
			}
		});
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 移动到目标点
	 */
	@Override
	public void moveToPoint(YGAOperatePoint operatePoint) {
		// Cleared first so the camera callbacks fired by this animated move are skipped. The move
		// keeps the presenter's current zoom.
		isUserTouch.set(false);
		YGAAMapUtil.moveCameraAnimation(operatePoint.getLat(), operatePoint.getLon(), aMap, mBasePresenter.getCurrentZoom());

	}

	@Override
	public void initMapSetting() {
		// Also called on every onResume, so the style and UI settings are applied again each time.
		AMapUtil.setMapCustomStyleFile(mContext, aMap);
		aMap.setMapCustomEnable(mYGAMapConfig.isCustonMapStyleEnable());
		MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类


		aMap.setMyLocationEnabled(true);
		myLocationStyle.myLocationType(5);
		// 设置定位间隔,单位毫秒
		myLocationStyle.interval(180000);
		// A colour int of 0 is fully transparent, so the accuracy circle's fill and border are not
		// visible.
		myLocationStyle.radiusFillColor(0);
		myLocationStyle.strokeColor(0);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz));
		aMap.setMyLocationStyle(myLocationStyle);
		UiSettings uiSettings = aMap.getUiSettings();

		uiSettings.setGestureScaleByMapCenter(true);
		uiSettings.setZoomInByScreenCenter(true);
		uiSettings.setTiltGesturesEnabled(false);  // 禁止倾斜手势
		uiSettings.setZoomControlsEnabled(false);     // 隐藏缩放按钮
		uiSettings.setRotateGesturesEnabled(false);     // 禁止旋转手势
		uiSettings.setScrollGesturesEnabled(false);     // 禁止平移手势

	}

	/**
	 * 添加固定位置点
	 */
	@Override
	public void addMarkerInScreenCenter(boolean visible) {
		// Projects the camera target to a screen pixel and builds a fresh pin there.
		if (aMap == null || aMap.getCameraPosition() == null)
			return;
		LatLng latLng = aMap.getCameraPosition().target;
		Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
		// Dropping the cached view makes getInfoContents inflate a new YGAMapInfoWindow for the
		// new marker.
		if (mInfoWindowView != null) {
			mInfoWindowView.destroyDrawingCache();
			mInfoWindowView = null;
		}
		// The old marker is destroyed first so only one centre pin exists.
		if (screenMarker != null && screenMarker.getPinMarker() != null) {
			screenMarker.getPinMarker().destroy();
			screenMarker = null;
		}
		screenMarker = new YGAMapPinMarker(aMap, screenPosition.x, screenPosition.y);
		if (visible) {
			screenMarker.getPinMarker().showInfoWindow();
		}

	}

	/**
	 * 获取地图配置
	 */
	@Override
	public YGAMapConfig getMapConfig() {
		return mYGAMapConfig;
	}

	/**
	 * 显示信息窗
	 */
	@Override
	public void showInfoWindw(boolean isShowPrice, int normalMorePrice, String errorMsg) {
		// With no pin or no content, the pin is rebuilt with its window hidden, and the given text
		// is not shown.
		if (screenMarker == null || screenMarker.getPinMarker() == null || getInfoContents(screenMarker.getPinMarker()) == null) {
			addMarkerInScreenCenter(false);
		} else {
			// The YGAMapInfoWindow is read from the view's tag. A price of 35 is passed as the
			// string "35".
			YGAMapInfoWindow infoWindow = (YGAMapInfoWindow) getInfoContents(screenMarker.getPinMarker()).getTag();
			if (infoWindow != null) {
				if (isShowPrice) {
					infoWindow.update(normalMorePrice + "", errorMsg);
				} else {
					infoWindow.update(errorMsg);
				}
			}
			screenMarker.getPinMarker().showInfoWindow();
		}
	}

	/**
	 * 中心点标记开始动画
	 */
	@Override
	public void pinStartLoading() {
		if (screenMarker == null || screenMarker.getPinMarker() == null)
			return;
		// The info window stays hidden while the pin animates; showInfoWindw shows it again.
		screenMarker.getPinMarker().hideInfoWindow();
		screenMarker.startLoading();
	}

	/**
	 * 中心点结束动画
	 */
	@Override
	public void pinfinishLoading() {
		if (screenMarker != null) {
			screenMarker.stopLoading();
		}
		// Ends the current touch cycle even if no pin exists.
		isUserTouch.set(false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each lifecycle relay below is skipped while the child map fragment is null.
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
	public void onResume() {
		super.onResume();
		if (mapFragment != null) {
			mapFragment.onResume();
		}
		// Map settings are applied again on every resume.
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
		if (mapFragment != null) {
			mapFragment.onSaveInstanceState(outState);
		}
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
			// Removes overlays from the map before the child view is destroyed.
			aMap.clear();
			mapFragment.onDestroyView();
		}
	}

	/**
	 * 添加地图Fragment
	 */
	@Override
	public void addMapFragment() {
		// The child is looked up by tag first, so a fragment already in the manager is reused
		// instead of added twice.
		mapFragment = (SupportMapFragment) fragmentManager.findFragmentByTag("SupportMapFragment");
		if (mapFragment == null) {
			aOptions = new AMapOptions();
			aOptions.zOrderOnTop(true);
			aOptions.zoomGesturesEnabled(true);
			// The map's own pan gesture is disabled; panning goes through YGAMapTouchHand.
			aOptions.scrollGesturesEnabled(false);
			mapFragment = SupportMapFragment.newInstance(aOptions);
		}
		if (!mapFragment.isAdded()) {

			fragmentManager.beginTransaction().add(R.id.mapfl, mapFragment, "SupportMapFragment").commitAllowingStateLoss();
			// Runs the add at once, so the child is attached before initMap reads its map.
			fragmentManager.executePendingTransactions();
		}
	}

	/**
	 * 初始化地图
	 */
	@Override
	public void initMap() {
		// Runs only while aMap is unset. On RemoteException the trace is printed and aMap may stay
		// null.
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

	/**
	 * 获取地图
	 */
	@Override
	public AMap getAmap() {
		return aMap;
	}

	@Override
	public View getRootView() {
		return mRootView;
	}

	//==============================地图marker 处理================================//

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null lets the map draw its default window frame and ask getInfoContents for
		// the inner view.
		return null;
	}

	/**
	 * marker窗口样式处理
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = null;
		// Only the centre pin's title gets content; other markers get null. The view is built
		// once, cached in mInfoWindowView and reused until addMarkerInScreenCenter discards it.
		if (marker.getTitle().equals("Center_Marker_InfoWindow")) {

			if (mInfoWindowView == null) {
				mInfoWindowView = (new YGAMapInfoWindow(mContext)).getmInfoWindowView();
			}
			infoContent = mInfoWindowView;
		}
		return infoContent;
	}

	//=============================================================================//

	@Override
	public void locationMovePoint(YGAOperatePoint point) {
		// Pending presenter tasks are cancelled and the point is stored before the move. The zoom
		// goes back to the configured 15.
		pinStartLoading();
		mBasePresenter.cancelAllAsynTask();
		mBasePresenter.setCurrentOperatePoint(point);
		isUserTouch.set(false);
		mBasePresenter.setCurrentZoom(mYGAMapConfig.getMapZoom());
		moveToPoint(point);
		// The point is reported as finished at once rather than through onCameraChangeFinish,
		// which ignores this move.
		mBasePresenter.onMapMoveChangeFinished(point, mBasePresenter.getCurrentZoom());
	}

	@Override
	public void addressMovePoint(YGAOperatePoint mYGAOperatePoint) {
		pinStartLoading();
		YGALocationService.cancelSingleLocation();
		mBasePresenter.cancelAllAsynTask();
		mBasePresenter.setCurrentOperatePoint(mYGAOperatePoint);
		isUserTouch.set(false);
		moveToPoint(mYGAOperatePoint);
		mBasePresenter.onMapMoveChangeFinished(mYGAOperatePoint, mBasePresenter.getCurrentZoom());
	}

	@Override
	public void onStartLoading() {
		// The callback methods below only forward to the listener when one is set.
		if (mYGAIMapOperateCallBack != null) {
			mYGAIMapOperateCallBack.onStartLoading();
		}
	}

	@Override
	public void onSucessOAddress(YGAOperatePoint operatePoint) {
		if (mYGAIMapOperateCallBack != null) {
			mYGAIMapOperateCallBack.onSucessOAddress(operatePoint);
		}
	}

	@Override
	public void onFailOAddress() {
		if (mYGAIMapOperateCallBack != null) {
			mYGAIMapOperateCallBack.onFailOAddress();
		}
	}

	@Override
	public void onMapLoadedCallBack() {
		if (mYGAIMapOperateCallBack != null) {
			mYGAIMapOperateCallBack.onMapLoadedCallBack();
		}
	}

	public void onServiceChanged(boolean isAsap) {
		if (mBasePresenter != null) {
			// Passes the service flag to the presenter, then refreshes the info window if one
			// exists. Unlike showInfoWindw, a missing pin is not rebuilt.
			mBasePresenter.setAsap(isAsap);
		}
		if (screenMarker == null || screenMarker.getPinMarker() == null || getInfoContents(screenMarker.getPinMarker()) == null) {
		} else {
			YGAMapInfoWindow infoWindow = (YGAMapInfoWindow) getInfoContents(screenMarker.getPinMarker()).getTag();
			if (infoWindow != null) {
				infoWindow.update(isAsap);
			}
		}

	}
}
