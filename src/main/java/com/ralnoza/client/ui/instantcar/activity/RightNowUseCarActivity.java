/*
 * Runs the instant ride-order screen: an AMap map on top and one bottom fragment for each order
 * stage, chosen by the integer selectId. setListener picks the first stage from the launching
 * intent. Every later stage change goes through onSelected, whether it comes from socket push
 * broadcasts, sticky EventBus events, the server status check in onResume or the cancel flows.
 * onSelected updates the toolbar, starts or stops the driver-location service, redraws map
 * overlays and adds the stage fragment to the back stack. Driver-location pushes animate a car
 * marker, replan the driving route and refit the camera, reading the driver's position and speed
 * from the shared GlobalDriverMessage singleton.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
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
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.entity.order.YGSCancelNeedToPay;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstModel;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstResult;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderSecondResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderFinishEvent;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.CancelCallBean;
import com.ralnoza.client.model.CancelCallModel;
import com.ralnoza.client.model.DriverReceiveOrderBean;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.DriverLoctionService;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.ToastUtil;
import com.ralnoza.client.ui.instantcar.activity.cancel.YGARealCancelActivity;
import com.ralnoza.client.ui.instantcar.amap.MapRipple;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.YGACancelOrderPushEvent;
import com.ralnoza.client.ui.instantcar.fragment.AsapArriveDestinationPayFragment;
import com.ralnoza.client.ui.instantcar.fragment.AsapOrderCancelFragment;
import com.ralnoza.client.ui.instantcar.fragment.AsapOrderFinishFragment;
import com.ralnoza.client.ui.instantcar.fragment.AsapOrderInfoConfirmFragment;
import com.ralnoza.client.ui.instantcar.fragment.Bottom11NoEvaluateFragment;
import com.ralnoza.client.ui.instantcar.fragment.Bottom12HaveEvaluateFragment;
import com.ralnoza.client.ui.instantcar.fragment.Bottom5PayCancelFragment;
import com.ralnoza.client.ui.instantcar.fragment.BottomEmptyFragment;
import com.ralnoza.client.ui.instantcar.fragment.YGAAsapInServiceingFragment;
import com.ralnoza.client.ui.instantcar.fragment.YGADriverArriveFragment;
import com.ralnoza.client.ui.instantcar.fragment.YGAWaitDriverArriveFragment;
import com.ralnoza.client.ui.instantcar.netapi.YGACancelOrderServiceIml;
import com.ralnoza.client.ui.instantcar.route.endroute.DrivingRouteOverlay;
import com.ralnoza.client.ui.instantcar.route.startroute.StartAddressDrivingRouteOverlay;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.util.PermissionUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.MessageAlertDialog;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;
import com.ralnoza.client.zeus.home.bizcontent.address.YGAAddress;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the map's info-window adapter, the fragments' stage-change listener and the click
 * handler for the toolbar and location button. The broadcast receiver, network callbacks and
 * fragment switches all read and write the same fields: selectId, orderId,
 * currentContentFragmentTag, the countdown and the car marker.
 */
public class RightNowUseCarActivity extends BaseActivity implements
		AMap.InfoWindowAdapter, FragmentOnSelectedListener, View.OnClickListener {

	/**
	 * Receives the activity lifecycle calls by hand: onCreate in getSaveBundle, then onResume,
	 * onSaveInstanceState and onDestroy.
	 */
	private MapView mapView;
	/**
	 * Obtained in initMapSetting; every map call after initData depends on it being set.
	 */
	private AMap aMap;
	/**
	 * Added by setStartEndMarker with the title "startMarker", which is what getInfoContents
	 * matches to build its window.
	 */
	private Marker startAddressMarker = null;
	private FragmentManager fragmentManager;
	/**
	 * Simple class name of the fragment last added by onSelected. showDistance, getInfoContents,
	 * the cancel click and the location-push handler all branch on it. It changes only when
	 * onSelected adds a fragment that was not yet added, or when back and backToSecondFragmnet set
	 * it directly.
	 */
	private String currentContentFragmentTag = null;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Current stage code, 1 to 11; the switch in onSelected shows which fragment each code
	 * displays. The default 1 shows AsapOrderInfoConfirmFragment.
	 */
	private int selectId = 1;
	/**
	 * 0 means no order is known yet, and refreshOrderStatus then skips the server query.
	 */
	private int orderId;

	private ImageView tv_my_location;
	private ImageView toolbar_back;
	private TextView tv_right_text;
	private TextView toolbar_title;

	private CustomDialog dialog;
	private RequestQueue requestQueue;

	/*************************************** 预约弹窗 ************************************* */
	private long timer_couting;
	/**
	 * Drives the elapsed-time text in the stage-2 start-marker window. After each tick
	 * timer_couting holds the remaining milliseconds. Before a start it holds the time already
	 * spent calling, so a new timer runs only for ALL_TIME minus that amount.
	 */
	CountDownTimer mCountDownTimer;
	/**
	 * 90 s limit for the waiting countdown; onSelected also clamps the resumed call time to this
	 * value.
	 */
	private final long ALL_TIME = 90 * 1000L;
	private View startMarkerWindow;
	private TextView tv_time;
	/**
	 * When set from the intent, the location button is hidden and stage 2 resumes the countdown
	 * from the passed call time instead of starting at zero.
	 */
	private boolean isFromScheduling;

	/************************************* 轻量级滑动控件 ****************************************/
	int fragmentHeight = 0;
	/**
	 * Stays true until the first driver-location push after the map loads, which builds the car
	 * marker and the first route. The trip-start push sets it back to true so the in-service stage
	 * rebuilds them with a destination marker.
	 */
	private boolean isFirstBoradcast = true;
	/**
	 * Two-point path buffer that moveCar refills on each push.
	 */
	private ArrayList<LatLng> latLngs = new ArrayList<>();
	YGAAddress startAddress;
	YGAAddress endAddress;
	private Intent intentService;
	private MyBroadcastReceiver myBroadcastReceiver;
	private View smoothMarkerWindow;
	private TextView tv_distance_time;
	/**
	 * Distance and duration of the first path from the last driver route search, as returned by
	 * DrivePath; showDistance formats them.
	 */
	private int distance;
	private int duration;
	/**
	 * Overlay of the current driver route. Each route result replaces it and removes the previous
	 * one 300 ms later.
	 */
	private StartAddressDrivingRouteOverlay drivingRouteOverlay;
	private SmoothMoveMarker smoothMarkerReceiveOrder;
	/**
	 * Posts the delayed overlay removals; onDestroy drops any still pending.
	 */
	private Handler handler;
	/**
	 * Spinner in the car window. refreshInfoWindow treats a non-null value as "no distance shown
	 * yet" and nulls it on first use.
	 */
	private AVLoadingIndicatorView distance_time_loading;
	/**
	 * One RouteSearch is reused for all driver-route searches; each call of
	 * setRouteAndSmoothMarker installs a new listener on it.
	 */
	private RouteSearch mRouteSearch;
	/**
	 * Counts driver-location pushes since the last map touch: reroutes happen on even counts and
	 * camera refits on every 6th push.
	 */
	private int timeIndex;

	/**
	 * Driver position saved at the end of each location push, so the reroute in the next push
	 * starts from the previous position rather than the current one.
	 */
	private double lastLat;
	private double lastLng;

	private MapRipple mapRipple;
	/**
	 * The first driver-location setup waits until this is true.
	 */
	private boolean isMapLoaded;

	@Override
	public void getSaveBundle(Bundle savedInstanceState) {
		super.getSaveBundle(savedInstanceState);
		// A non-null bundle means the system is recreating the activity, and YGALoadingActivity is
		// opened on top.
		if (savedInstanceState != null) {
			startActivity(new Intent(context, YGALoadingActivity.class));
            System.gc();
		}
		// mapView has to be assigned and given onCreate here, because initMapSetting reads its
		// map.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
	}



	@Override
	public int setLayout() {
		return R.layout.activity_right_now_use_car;
	}

	@Override
	public void initView() {
		tv_my_location = (ImageView) findViewById(R.id.tv_my_location);
		toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
		toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);

		// Starts tracking the real height of the fragment container, which setStartEndBound uses
		// as camera padding.
		initFragmentwHeightListener();
	}

	public YGAAddress getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(YGAAddress startAddress) {
		this.startAddress = startAddress;
	}

	public YGAAddress getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(YGAAddress endAddress) {
		this.endAddress = endAddress;
	}

	@Override
	public void initData() {
		// Addresses come as serializable extras; either one may be missing.
		startAddress = (YGAAddress) getIntent().getSerializableExtra("start_address");
		endAddress = (YGAAddress) getIntent().getSerializableExtra("end_address");
		// 旧首页、行程列表打开时，起终点放在 GlobalVariable 里
		GlobalVariable global = GlobalVariable.getInstance();
		// Falls back to addresses kept in GlobalVariable. A latitude of exactly 0 is treated as
		// absent, so the address then stays null.
		if (startAddress == null && global.screenCenterLat != 0) {
			startAddress = new YGAAddress(global.cityId, global.screenCenterLocation, global.screenCenterDetailLocation, global.screenCenterLat, global.screenCenterLng);
		}
		if (endAddress == null && global.endLat != 0) {
			endAddress = new YGAAddress(global.cityId, global.endLocation, global.endDetailLocation, global.endLat, global.endLng);
		}

		// The service intent is only prepared here; startGetDriverLocaitonService starts or stops
		// it at each stage change.
		intentService = new Intent(context, DriverLoctionService.class);
		intentService.putExtra("bizType", 0);

		// Must run before every aMap use below, since it assigns aMap.
		initMapSetting();

		handler = new Handler();
		requestQueue = GlobalVariable.getInstance().getRequestQueue();
		dialog = new CustomDialog(this);

		myBroadcastReceiver = new MyBroadcastReceiver();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		// Listens on the local broadcast manager for the socket push action; onDestroy unregisters
		// the receiver.
		localBroadcastManager.registerReceiver(myBroadcastReceiver, new IntentFilter("com.ralnoza.socket.instance.Push"));

		tv_my_location.setOnClickListener(this);
		toolbar_back.setOnClickListener(this);
		tv_right_text.setOnClickListener(this);

		// Each fix from the map's own location layer is stored as a GCJ02 coordinate, which
		// onClick later reads to recenter the camera.
		aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
				//写回当前经纬度坐标，到单例缓存
				YGAGlobalLbsStore.getInstance().setLocCoordinate(YGSCoordinate.build(
						location.getLatitude(), location.getLongitude(), YGSCoordinate.GCJ02));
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
				// Touching the map restarts the push counter, so the next forced camera refit
				// comes six location pushes after the touch.
				timeIndex = 0;
			}
		});

	}

	@Override
	public void setListener() {
		Intent intent = getIntent();
		if (intent != null) {
			// With no extra the stage defaults to 1, and orderId defaults to 0.
			selectId = intent.getIntExtra("selectId", 1);
			orderId = intent.getIntExtra("orderId", 0);
			isFromScheduling = intent.getBooleanExtra("isFromScheduling", false);

			if (isFromScheduling){
				tv_my_location.setVisibility(View.GONE);
			}
		}

		// Stages 4 and 5 first plan and draw the full start-to-end route through
		// startFragmentWithMap. The other listed stages switch fragments directly. Any other code,
		// including the default 1, is passed through with orderId 0.
		if (selectId == 2) {
			startBottomFragment(2, orderId);
		} else if (selectId == 3) {
			startBottomFragment(3, orderId);
		} else if (selectId == 4) {
			//需要支付的
			startFragmentWithMap(4, orderId);
		} else if (selectId == 5) {
			//已取消的行程
			startFragmentWithMap(5, orderId);
		} else if (selectId == 6) {//司机到达
			startBottomFragment(6, orderId);
		} else if (selectId == 7) {//行程中
			startBottomFragment(7, orderId);
		} else if (selectId == 8) {
			//到达目的地   等待付款
			startBottomFragment(8, orderId);
		} else if (selectId == 9) {
			// 行程已经结束    等待用户评价
			startBottomFragment(9, orderId);
		} else {
			startBottomFragment(selectId, 0);
		}
	}

	/**
	 * Asks the server for the order's status and switches stage if it differs from the one shown.
	 * It runs on every onResume and is skipped when there is no order or the stage is 8.
	 */
	public void refreshOrderStatus() {

		if (orderId != 0 && selectId != 8) {
			YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack(TAG) {

				@Override
				public void onSuccess(YGFBaseResult result) {
					super.onSuccess(result);
					if (result != null && result.getCode() == 10000) {
						YGSOrderDedailResult tmpResult = (YGSOrderDedailResult) result;
						YGSOrderDedailModel yosOrderDedailModel = tmpResult.getData();
						if (yosOrderDedailModel != null) {
							int orderStatus = yosOrderDedailModel.getOrderStatus();
							int newestOrderStatus = -1;
							// Maps server status to stage code, for example status 3 gives stage
							// 7, status 101 gives stage 6 and -2 gives stage 5. An unlisted status
							// leaves -1, and then nothing changes.
							switch (orderStatus) {
								case 0:
									//等待应答
									newestOrderStatus = 2;
									break;
								case 1:
									//已接单
									newestOrderStatus = 3;
									break;
								case 2:
									//司机到达--等车
									newestOrderStatus = 7;
									break;
								case 3:
									//行程中
									newestOrderStatus = 7;
									break;
								case -1:
								case -2:
								case -4:
									//取消行程
									newestOrderStatus = 5;
									break;
								case -3:
									//需要支付
									newestOrderStatus = 4;
									break;
								case 4:
								case 6://订单已经确认
									newestOrderStatus = 8;
									break;
								case 5:
									newestOrderStatus = 9;
									break;
								case 101:
									//司机到达--等车pop
									newestOrderStatus = 6;
									break;
							}

							// Switches only on a real change: if the screen is on stage 3 and the
							// server returns status 1, which maps to 3, nothing happens.
							if (newestOrderStatus != selectId && newestOrderStatus != -1) {
								Bundle bundle = new Bundle();
								bundle.putInt("selectId", newestOrderStatus);
								bundle.putInt("orderId", orderId);
								onSelected(bundle);
							}

						}
					}

				}

				@Override
				public void onFailed(int errorCode, String error) {
					super.onFailed(errorCode, error);
				}
			});
		}

	}

	@Override
	public void onSelected(Bundle bundle) {
		// A null bundle keeps the current selectId and orderId; a bundle without the keys reads
		// them as 0.
		if (bundle != null) {
			selectId = bundle.getInt("selectId");
			orderId = bundle.getInt("orderId");
		}
		// Starts the driver-location service for stages 3, 6 and 7 and stops it for all others.
		startGetDriverLocaitonService(selectId);
		CommonLog.d("选择Fragment页面下标selectId为:" + selectId);
		// Resets the title and hides the cancel text on every switch; the stage branches below
		// override both where needed.
		setTitleNameAndIsRightTextVisible("马上用车", false);
		toolbar_back.setVisibility(View.VISIBLE);
		// 确认订单信息
		if (selectId == 1) {
			// Stage 1 draws the start and end markers and fits both into the area above the bottom
			// fragment.
			setStartEndMarker();
			setStartEndBound();
		} else if (selectId == 2) {
			toolbar_back.setVisibility(View.GONE);
			setTitleNameAndIsRightTextVisible("等待应答", true);
			// Resumes the countdown. With a havaCallTime of 30000 the timer runs 60 s and shows
			// 0:30 first; any value above 90000 is clamped, which leaves a zero-length timer.
			if (isFromScheduling) {
				timer_couting = getIntent().getLongExtra("havaCallTime", 0L);
				if (timer_couting > 90000) {
					timer_couting = 90000;
				}
			} else {
				// Drops the cached start-marker window from stage 1, so getInfoContents inflates
				// the timer layout in its place.
				clearStartMarkerWindow();
			}
			// The route search is asynchronous, so its overlay arrives after setStartEndMarker
			// below has cleared the map and redrawn the markers.
			setRoutAndAnimation();
			setStartEndMarker();
			AMapUtil.moveCameraAnimation(startAddress.getLat(), startAddress.getLng(), aMap);
		} else if (selectId == 3) {
			setTitleNameAndIsRightTextVisible("等待接驾", false);
		} else if (selectId == 4) {//需要付尾款
			setTitleNameAndIsRightTextVisible("行程结束", false);
		} else if (selectId == 5) {//已经取消的行程
			setTitleNameAndIsRightTextVisible("行程结束", false);
		} else if (selectId == 6) {
			setTitleNameAndIsRightTextVisible("等待接驾", false);
		}  else if (selectId == 7) {//行程中
			setTitleNameAndIsRightTextVisible("行程中", false);
			// Stages 7 to 9 hide the user's location dot.
			showMyLocation(false);
		} else if (selectId == 8) {//行程已结束，等待支付尾款
			setTitleNameAndIsRightTextVisible("行程结束", false);
			// Stages 8 and 9 redraw the travelled path fetched from the server.
			getInstanceOrderInfo();
			showMyLocation(false);

		} else if (selectId == 9) {//订单完成   等待评价
			setTitleNameAndIsRightTextVisible("行程结束", false);
			getInstanceOrderInfo();
			showMyLocation(false);
		}

		//fragment
		try {
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			// The previous fragment is hidden, not removed, so findFragmentByTag can still return
			// it later.
			if (currentContentFragmentTag != null) {
				Fragment findFragmentByTag = fragmentManager.findFragmentByTag(currentContentFragmentTag);
				if (findFragmentByTag != null) {
					fragmentTransaction.hide(findFragmentByTag);
				}
			}

			String fragmentTag = null;
			Fragment fragment = null;
			// Each case reuses a fragment already registered under its class name, or creates one,
			// and hands it the stage bundle; stage 2 gets no arguments.
			switch (selectId) {
				case 1:
					toolbar_back.setVisibility(View.VISIBLE);
					fragmentTag = AsapOrderInfoConfirmFragment.class
							.getSimpleName();
					fragment = fragmentManager
							.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new AsapOrderInfoConfirmFragment();
					}
					fragment.setArguments(bundle);
					break;
				case 2:
					fragmentTag = BottomEmptyFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new BottomEmptyFragment();
					}
					break;
				case 3:
					fragmentTag = YGAWaitDriverArriveFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new YGAWaitDriverArriveFragment();
					}
					fragment.setArguments(bundle);
					break;
				case 4:
					fragmentTag = Bottom5PayCancelFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new Bottom5PayCancelFragment();
					}
					fragment.setArguments(bundle);
					break;
				case 5:
					fragmentTag = AsapOrderCancelFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new AsapOrderCancelFragment();
					}
					fragment.setArguments(bundle);
					break;
				case 6:
					fragmentTag = YGADriverArriveFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new YGADriverArriveFragment();
					}
					fragment.setArguments(bundle);
					break;
				case 7:
					fragmentTag = YGAAsapInServiceingFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new YGAAsapInServiceingFragment();
					}
					fragment.setArguments(bundle);
					break;
				case 8:
					fragmentTag = AsapArriveDestinationPayFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new AsapArriveDestinationPayFragment();
					}
					fragment.setArguments(bundle);
					break;

				case 9:
					fragmentTag = AsapOrderFinishFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new AsapOrderFinishFragment();
					}
					fragment.setArguments(bundle);
					break;

				case 10:
				fragmentTag = Bottom11NoEvaluateFragment.class.getSimpleName();
				fragment = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment == null) {
					fragment = new Bottom11NoEvaluateFragment();
				}
				fragment.setArguments(bundle);
				break;
				case 11:
					fragmentTag = Bottom12HaveEvaluateFragment.class.getSimpleName();
					fragment = fragmentManager.findFragmentByTag(fragmentTag);
					if (fragment == null) {
						fragment = new Bottom12HaveEvaluateFragment();
					}
					fragment.setArguments(bundle);
					break;
				default:
					break;
			}

			// A fragment that is already added is not added again, and currentContentFragmentTag
			// then keeps its previous value.
			if (fragment != null && !fragment.isAdded()) {
				fragmentTransaction.add(R.id.fragment_content, fragment, fragmentTag);
				// Every stage added makes one back-stack entry; backToSchedulingOrFirstFragment
				// depends on the count being exactly 2.
				fragmentTransaction.addToBackStack(null);
				// commitAllowingStateLoss lets stage changes from pushes and network callbacks
				// commit even after the activity state has been saved.
				fragmentTransaction.commitAllowingStateLoss();
				currentContentFragmentTag = fragmentTag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plans the whole trip route with the end icon and zooms to it as type 1, which does not touch
	 * the car window, then switches to the given stage. Both addresses must be non-null.
	 */
	private void startFragmentWithMap(int selectId, int orderId) {
		//在地图规划
		setRouteAndSmoothMarker(new LatLonPoint(startAddress.getLat(), startAddress.getLng()),
				new LatLonPoint(endAddress.getLat(), endAddress.getLng()),
				true, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz), true, 1);
		startBottomFragment(selectId, orderId);
	}

	public void initFragmentwHeightListener() {
		// 默认高度
		fragmentHeight = YGFScreenUtil.dip2px(context, 290);
		final View contentView = findViewById(R.id.fragment_content);
		ViewTreeObserver vto = contentView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				fragmentHeight = contentView.getHeight();
			}
		});

	}

	/**
	 * 设置起点终点marker并且移动到可视区域
	 *
	 */
	private void setStartEndBound() {
		// Fits the start and end points into the map above the bottom fragment; both addresses
		// must be non-null.
		LatLng startPoint = startAddress.getLatLng();
		LatLng endPoint = endAddress.getLatLng();
		final LatLngBounds bounds = new LatLngBounds.Builder()
				.include(startPoint)
				.include(endPoint)
				.build();
		// fragmentHeight is read only after the 300 ms pause, so a layout pass during the pause
		// can replace the 290 dp default before the camera moves.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				AMapUtil.moveCameraIncludePointsByPx(bounds, fragmentHeight, aMap);
			}
		}).start();

	}

	private void showMyLocation(boolean b) {
		// Applies a new style with the dot shown or hidden; the 3000 ms interval from
		// initMapSetting is not set again here.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		aMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
				.showMyLocation(b)
				.radiusFillColor(0)
				.strokeColor(0)
				.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz)));
	}

	/**
	 * 行程结束，未支付评价返回再次进入时此方法获取订单数据.重绘路线
	 *
	 */

	private void getInstanceOrderInfo() {
		// Fetches the order's recorded points and draws them; a failed request is ignored.
		HashMap<String, String> params = new HashMap<>();
		params.put("orderId", orderId + "");
		String url = "https://app.client.example/v2" + UrlPatten.GET_ORDER_INFO;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.GET_ORDER_INFO, params, new ResultListener<OrderBeanInstance>() {
			@Override
			public void getData(OrderBeanInstance model) {
				if (model != null && model.data != null) {
					OrderModelInstance orderModel = model.data;
					List<OrderModelInstance.Points> points = orderModel.points;
					addPolylinesWithTexture(points);
				}
			}

			@Override
			public void error(VolleyError error) {

			}
		});
	}

	/**
	 * 绘制用户走过路线和起终点Marker
	 */
	private void addPolylinesWithTexture(List<OrderModelInstance.Points> list) {
		// A path needs at least two points; with fewer, a toast is shown and nothing is drawn.
		if (list == null || list.size() < 2) {
			PromptManager.showToast(context, "未获取到路线");
			return;
		}
		LatLng firstPoint = new LatLng(list.get(0).la, list.get(0).lo);
		LatLng lastPoint = new LatLng(list.get(list.size() - 1).la, list.get(list.size() - 1).lo);
		// Start and end pins are placed on the first and last recorded points, not on the booked
		// addresses.
		addMarker(firstPoint, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
		addMarker(lastPoint, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz));

		//显示起到点
		AMapUtil.moveCameraIncludePoints(new LatLngBounds.Builder()
						.include(firstPoint)
						.include(lastPoint)
						.build(),
				290, aMap);

		List<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
		List<Integer> indexes = new ArrayList<>();
		PolylineOptions options = new PolylineOptions();

		options.width(DensityUtil.dip2px(context, 20f));
		// Gives one texture per segment: 4 points make 3 textures with indexes 0, 1 and 2, while
		// all 4 points go into the line.
		for (int i = 0; i < list.size(); i++) {
			if (i < list.size() - 1) {
				bitmapDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green));
				indexes.add(i);
			}
			options.add(new LatLng(list.get(i).la, list.get(i).lo));
		}
		options.setCustomTextureList(bitmapDescriptors);
		options.setCustomTextureIndex(indexes);
		aMap.addPolyline(options);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMapSetting() {
		// aMap comes from mapView, so getSaveBundle must have run first.
		aMap = mapView.getMap();

		AMapUtil.setMapCustomStyleFile(context, aMap);
		aMap.setMapCustomEnable(true);

		// The location layer is enabled only with fine-location permission; without it only a
		// toast is shown.
		if (PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			final MyLocationStyle myLocationStyle = new MyLocationStyle();
			aMap.setMyLocationEnabled(true);
			// The map is set up on the UI thread only.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Fixes every 3000 ms, and a fill and stroke colour of 0 make the accuracy
					// circle transparent.
					aMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
							.interval(3000l)
							.radiusFillColor(0)
							.strokeColor(0)
							.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz)));
				}
			});
		} else {
			PromptManager.showToast(context, "未打开定位权限,请到设置打开定位权限");
		}

		aMap.setInfoWindowAdapter(this);

		aMap.getUiSettings().setGestureScaleByMapCenter(true);//缩放手势以地图中心为缩放中心
		aMap.getUiSettings().setZoomInByScreenCenter(true);//缩放按钮以屏幕中心点为缩放点，默认是true。
		aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜手势
		aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
		aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转手势
	}

	/**
	 * Fragment切换
	 */
	private void startBottomFragment(int selectId, int orderId) {
		// Wraps the stage and order in a Bundle and goes through onSelected, so every stage switch
		// shares one path.
		Bundle bundle = new Bundle();
		bundle.putInt("selectId", selectId);
		bundle.putInt("orderId", orderId);
		onSelected(bundle);
	}

	private void saveLastLatLng() {
		// Keeps the driver position just handled; the next push reroutes from it.
		lastLat = GlobalDriverMessage.getInstance().driverMessage.driverLat;
		lastLng = GlobalDriverMessage.getInstance().driverMessage.driverLng;
	}

	private void moveCar() {
		if (smoothMarkerReceiveOrder == null) {
			return;
		}
		// Starts from the marker's drawn position, which may be mid-animation, so the car
		// continues from where it is shown.
		LatLng driverLatLng1 = smoothMarkerReceiveOrder.getPosition();

		latLngs.clear();
		latLngs.add(driverLatLng1);
		LatLng driverLatLng2 = new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
				GlobalDriverMessage.getInstance().driverMessage.driverLng);
		latLngs.add(driverLatLng2);

		smoothMarkerReceiveOrder.setPoints(latLngs);
		// Below speed 3 any animation stops; at 3 or more the car glides to the new position over
		// 4 seconds.
		if (GlobalDriverMessage.getInstance().driverMessage.driverSpeed < 3) {
			smoothMarkerReceiveOrder.stopMove();
		} else {
			smoothMarkerReceiveOrder.setTotalDuration(4);
			smoothMarkerReceiveOrder.startSmoothMove();
		}
	}

	private void parseJsonStartFragment(Intent intent, int selectId) {
		parseJson(intent, selectId);
		startBottomFragment(selectId, orderId);
	}

	private void parseJson(Intent intent, int selectId) {
		// Reads the push payload. An empty payload or null data leaves orderId unchanged.
		String json = intent.getStringExtra("mainPushJsonData");
		CommonLog.d("广播接收的jsonData" + json);
		if (!TextUtils.isEmpty(json)) {
			DriverReceiveOrderBean bean = JSON.parseObject(json, DriverReceiveOrderBean.class);
			if (bean.data == null) {
				return;
			}
			orderId = bean.data.orderId;
			// The driver id is stored only when the order is taken, which parseJsonStartFragment
			// passes as stage 3.
			if (selectId == 3) {
				GlobalDriverMessage.getInstance().driverMessage.driverId = bean.data.driverId;
			}
		}
	}

	/**
	 * 自定义InfoWindow
	 *
	 * @return View
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Always returns null; the marker windows are built in getInfoContents.
		return null;
	}

	private void refreshInfoWindow() {
		// The first call after the car window is built removes the spinner and shows the distance
		// whatever the speed.
		if (distance_time_loading != null) {
			distance_time_loading.hide();
			distance_time_loading.destroyDrawingCache();
			distance_time_loading = null;
			showDistance();
			return;
		}
		// After that, a driver speed under 10 keeps the old text.
		if (GlobalDriverMessage.getInstance().driverMessage.driverSpeed < 10) {
			//低速时不刷新距离
			return;
		}
		showDistance();
	}

	private void showDistance() {
		// The pickup stages show distance and time to the user, and the in-service stage shows
		// what remains. In other stages the text is left as it is.
		if (YGAWaitDriverArriveFragment.class.getSimpleName()
				.equals(currentContentFragmentTag) ||
				YGADriverArriveFragment.class.getSimpleName()
						.equals(currentContentFragmentTag)) {
			// tv_distance_time is assigned only by renderSmoothMarker, when the car window is
			// first built.
			tv_distance_time.setText("距您" + AMapUtil.getFriendlyLength(distance) + "  " + AMapUtil.getFriendlyTime(duration));
		} else if (YGAAsapInServiceingFragment.class.getSimpleName()
				.equals(currentContentFragmentTag)) {
			tv_distance_time.setText("剩余" + AMapUtil.getFriendlyLength(distance) + "  " + AMapUtil.getFriendlyTime(duration));
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles socket pushes by broadcastType; unlisted types are ignored.
			if ("com.ralnoza.socket.instance.Push".equals(intent.getAction())) {
				String broadcastType = intent.getStringExtra("broadcastType");
				switch (broadcastType) {
					case "receive_order_success"://司机接单成功
						// An accepted order stops the countdown and ripple, clears the map, moves
						// to stage 3 and closes the timeout dialog if it is open.
						clearMapStopAnimation();
						parseJsonStartFragment(intent, 3);
						if (confirmDialog != null && confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
						break;
					case "driver_arrive_order"://司机到达指定位置
						parseJsonStartFragment(intent, 6);
						break;
					case "driver_receive_user"://行程开始
						// Trip start parses the payload with the current stage, clears the map,
						// moves to stage 7 and resets isFirstBoradcast so the in-service branch
						// rebuilds the markers.
						parseJson(intent, selectId);
						aMap.clear();
						startBottomFragment(7, orderId);
						isFirstBoradcast = true;
						break;
					case "typeDriverLocation":

						// Pickup stages: the car heads for the start address.
						if (YGAWaitDriverArriveFragment.class.getSimpleName()
								.equals(currentContentFragmentTag) ||
								YGADriverArriveFragment.class.getSimpleName()
										.equals(currentContentFragmentTag)) {

							// The first push waits for the map to load. Until then neither branch
							// runs, and only the position is saved.
							if (isFirstBoradcast && isMapLoaded) {

								isFirstBoradcast = false;
								creatSmoothMarkerAndInfoWindowAndEndMarker(false);
								setRouteAndSmoothMarker(new LatLonPoint(GlobalDriverMessage.getInstance().driverMessage.driverLat,
										GlobalDriverMessage.getInstance().driverMessage.driverLng),
										startAddress.getLatLonPoint(), false, false, null, true, 2);
							} else if (!isFirstBoradcast) {
								//移动司机,刷新视角
								moveCar();

								// Example after a touch: pushes with counts 0, 2 and 4 reroute
								// when speed is over 5, and the count reaching 6 refits the camera
								// and refreshes the window.
								if (timeIndex % 2 == 0 && GlobalDriverMessage.getInstance().driverMessage.driverSpeed > 5) {
									setRouteAndSmoothMarker(new LatLonPoint(lastLat, lastLng)
											, startAddress.getLatLonPoint(), false, false, null, false, 3);
								}
								timeIndex++;

								if (timeIndex % 6 == 0) {
									AMapUtil.moveCameraIncludePoints(new LatLngBounds.Builder()
													.include(startAddress.getLatLng())
													.include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
															GlobalDriverMessage.getInstance().driverMessage.driverLng))
													.build(),
											250, aMap);
									refreshInfoWindow();
								}
							}

						} else if (YGAAsapInServiceingFragment.class.getSimpleName()
								.equals(currentContentFragmentTag)) {

							if (isFirstBoradcast && isMapLoaded) {

								isFirstBoradcast = false;
								creatSmoothMarkerAndInfoWindowAndEndMarker(true);
								// Forgetting the pickup overlay, which the trip-start map clear
								// already removed, keeps the first in-service route result from
								// scheduling its removal.
								drivingRouteOverlay = null;
								setRouteAndSmoothMarker(new LatLonPoint(GlobalDriverMessage.getInstance().driverMessage.driverLat,
										GlobalDriverMessage.getInstance().driverMessage.driverLng),
										endAddress.getLatLonPoint(), false, false, null, true, 2);
							} else if (!isFirstBoradcast) {
								//移动司机,刷新视角
								moveCar();

								if (timeIndex % 2 == 0 && GlobalDriverMessage.getInstance().driverMessage.driverSpeed > 5) {
									setRouteAndSmoothMarker(new LatLonPoint(lastLat, lastLng),
											endAddress.getLatLonPoint(), false, false, null, false, 3);
								}
								timeIndex++;

								if (timeIndex % 6 == 0) {
									AMapUtil.moveCameraIncludePoints(new LatLngBounds.Builder()
													.include(startAddress.getLatLng())
													.include(endAddress.getLatLng())
													.include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
															GlobalDriverMessage.getInstance().driverMessage.driverLng))
													.build(),
											250, aMap);
									refreshInfoWindow();
								}
							}
						}
						// Runs for every location push, including those where no branch ran.
						saveLastLatLng();

						break;
					// Driver confirmation clears the map and moves to stage 8.
					case "driver_confirm_order":
						aMap.clear();
						startBottomFragment(8, orderId);
						break;
					// Expiry without a driver closes the timeout dialog, and confirming the
					// message finishes the activity.
					case "expire_auto_cancel_order"://未抢单过期时接收
						if (confirmDialog != null && confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
						showMessageDialog(
								"暂无司机接单,建议你重新呼叫，或者改用其他交通工具",
								"提醒", "我知道了", new MessageAlertDialog.OnConfirmListener() {
									@Override
									public void onConfirm() {
										finish();
									}
								});
						break;
				}
			}
		}
	}

	/**
	 * Plans a drive route and redraws it as the current overlay. type 1 comes from
	 * startFragmentWithMap, 2 from the first location push and 3 from reroutes; only 2 and 3
	 * refresh the car window. endBitmap may be null, and only the start point is null-checked.
	 */
	private void setRouteAndSmoothMarker(final LatLonPoint mStartPoint, final LatLonPoint mEndPoint, final boolean isStartVisible, final boolean isEndVisible, final BitmapDescriptor endBitmap, final boolean isZoom, final int type) {
		if (mStartPoint == null) {
			PromptManager.showToast(YGFBaseApplication.getInstance(), "未获取到起点经纬度");
			return;
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
		// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
				null, "");

		if (mRouteSearch == null) {
			mRouteSearch = new RouteSearch(this);
		}
		// The listener is replaced on every call, and it captures this call's flags.
		mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
				if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
					if (result != null && result.getPaths() != null) {
						if (result.getPaths().size() > 0) {
							final DrivePath drivePath = result.getPaths().get(0);
							// The first path is used; its distance and duration feed showDistance.
							distance = (int) drivePath.getDistance();
							duration = (int) drivePath.getDuration();
							if (type == 3 || type == 2) {
								refreshInfoWindow();
							}
							//延迟删除旧的线路
							if (drivingRouteOverlay != null) {
								final StartAddressDrivingRouteOverlay finalDrivingRouteOverlay = drivingRouteOverlay;
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										finalDrivingRouteOverlay.removeFromMap();
									}
								}, 300);
							}

							drivingRouteOverlay = new StartAddressDrivingRouteOverlay(context, aMap, drivePath, result.getStartPos(), result.getTargetPos());
							//是否显示起点marker
							drivingRouteOverlay.isStartMarkerVisible(isStartVisible);
							drivingRouteOverlay.isEndVisible(isEndVisible);
							// 更换终点marker图标
							drivingRouteOverlay.setEndBitmapDescriptor(endBitmap);
							// Clears anything this new overlay may have drawn before adding it to
							// the map.
							drivingRouteOverlay.removeFromMap();
							drivingRouteOverlay.addToMap();
							if (isZoom){
								drivingRouteOverlay.zoomToSpan();
							}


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

			@Override
			public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

			}

			@Override
			public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

			}
		});
		// 异步路径规划驾车模式查询
		mRouteSearch.calculateDriveRouteAsyn(query);
	}

	/**
	 * Places the pickup pin, plus the destination pin when isNeedEndMarker is true. It then
	 * replaces the car marker at the driver's current position and opens its window.
	 */
	private void creatSmoothMarkerAndInfoWindowAndEndMarker(boolean isNeedEndMarker) {
		if (isNeedEndMarker) {
			addMarker(startAddress.getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
			addMarker(endAddress.getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz));
		} else {
			addMarker(startAddress.getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
		}


		// Dropping the cached window makes the new car marker get fresh views with a running
		// spinner.
		clearSmoothMarkerWindow();
		clearSmoothMarkerReceiveOrder();
		smoothMarkerReceiveOrder = new SmoothMoveMarker(aMap);
		smoothMarkerReceiveOrder.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
		smoothMarkerReceiveOrder.setPosition(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
				GlobalDriverMessage.getInstance().driverMessage.driverLng));
		// This title routes getInfoContents to renderSmoothMarker when showInfoWindow runs.
		smoothMarkerReceiveOrder.getMarker().setTitle("smoothMarkerReceiveOrder");
		smoothMarkerReceiveOrder.getMarker().showInfoWindow();
	}

	private void addMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
		// Anchored at bottom centre, so the pin tip sits on the coordinate.
		final MarkerOptions markerOption = new MarkerOptions()
				.position(latLng)
				.anchor(0.5f, 1f)
				.icon(bitmapDescriptor);
		aMap.addMarker(markerOption);
	}

	private void clearSmoothMarkerWindow() {
		if (smoothMarkerWindow != null) {
			smoothMarkerWindow.destroyDrawingCache();
			smoothMarkerWindow = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

		// Re-checks the server status each time the screen returns to the foreground.
		refreshOrderStatus();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * 方法必须重写
	 *
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Hands the map its own state to save, as with the other lifecycle calls.
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(Object object) {
		if (object instanceof YGACancelOrderPushEvent) {
			//订单无效，后台取消订单
			EventBus.getDefault().removeStickyEvent(object);
			YGACancelOrderPushEvent yosOrderValidEvent = ((YGACancelOrderPushEvent) object);
			showMessageDialog(yosOrderValidEvent.message, "我知道了", new MessageAlertDialog.OnConfirmListener() {
				@Override
				public void onConfirm() {
					// After the server cancels the order, the user returns to the confirm stage or
					// leaves the screen.
					backToSchedulingOrFirstFragment();
				}
			});

		} else if (object instanceof YGSOrderFinishEvent) {
			//行程结束,进入行程结束页面
			EventBus.getDefault().removeStickyEvent(object);
			clearMapStopAnimation();
			// Stops the countdown and ripple and clears the map, then shows stage 5 over the full
			// trip route.
			startFragmentWithMap(5, orderId);

		} else if (object instanceof YGSCancelNeedToPay) {
			//取消订单成功  需补尾款
			EventBus.getDefault().removeStickyEvent(object);
			aMap.clear();
			// Shows stage 4 over the full trip route on a cleared map.
			startFragmentWithMap(4, orderId);

		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The start-marker window is built once and cached until cleared. On stage 1 it shows the
		// start address, on stage 2 the countdown, and on other stages nothing is built.
		if ("startMarker".equals(marker.getTitle())) {
			if (startMarkerWindow == null) {
				if (AsapOrderInfoConfirmFragment.class.getSimpleName()
						.equals(currentContentFragmentTag)) {
					startMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_start_marker_start_address, null);
					renderStartMarkerStartAddress(startMarkerWindow);
				} else if (BottomEmptyFragment.class.getSimpleName()
						.equals(currentContentFragmentTag)) {
					startMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_start_marker, null);
					renderStartMarker(startMarkerWindow);
				}

			}
			return startMarkerWindow;
		} else if ("smoothMarkerReceiveOrder".equals(marker.getTitle())) {
			// The car window is cached the same way and rebuilt only after
			// clearSmoothMarkerWindow.
			if (smoothMarkerWindow == null) {
				smoothMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_smooth_marker, null);
				renderSmoothMarker(smoothMarkerWindow);
			}
			return smoothMarkerWindow;
		} else {
			return null;
		}
	}


	private void renderSmoothMarker(View view) {
		// Keeps the views that showDistance and refreshInfoWindow update, and shows the spinner
		// until the first distance arrives.
		tv_distance_time = (TextView) view.findViewById(R.id.tv_distance_time);
		distance_time_loading = (AVLoadingIndicatorView) view.findViewById(R.id.distance_time_loading);
		distance_time_loading.show();
	}

	private void renderStartMarker(View view) {
		// The countdown starts as soon as the waiting window is built.
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		startTimer();
	}

	private void renderStartMarkerStartAddress(View view) {
		TextView tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
		tv_start_address.setText(startAddress.getName());
	}

	/**
	 * 叫车中的计时提示
	 */

	private void startTimer() {
		// Cancels any running countdown so only one ever updates tv_time.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		// With timer_couting 0 the timer runs 90 s. Each tick shows ALL_TIME minus the remaining
		// time: 60000 ms left gives 30000, shown as 0:30.
		mCountDownTimer = new CountDownTimer(ALL_TIME - timer_couting, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				timer_couting = millisUntilFinished;
				if (!isFinishing())
					tv_time.setText(formateTimer(ALL_TIME - timer_couting));
			}

			@Override
			public void onFinish() {
				// At the end the text shows 1:30 and a dialog offers the choice. Its confirm
				// button cancels through timeoutCancelFirst, and its cancel button calls again
				// through againCallCar.
				timer_couting = ALL_TIME;
				if (!isFinishing()) {
					tv_time.setText(formateTimer(timer_couting));
					showConfirmDialog(getResources().getString(R.string.no_receive), "取消叫车", "再次呼叫", new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onConfirm(ConfirmDialog dialog) {
							timeoutCancelFirst();
						}
					}, new ConfirmDialog.OnCancelListener() {
						@Override
						public void onCancel(ConfirmDialog dialog) {
							againCallCar();
						}
					});
				}
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * 倒计时时间到手动取消订单
	 */
	private void timeoutCancelFirst() {
		// Starts a cancel after the timeout. cancel_type -1 means the cancel is done, 0 goes on to
		// cancelSecond, and 1 to 3 check whether the order changed stage meanwhile; other values
		// do nothing.
		YGACancelOrderServiceIml.getInstance().firstCancel(orderId, new YGFRequestCallBack(TAG) {

			@Override
			public void onSuccess(YGFBaseResult result) {
				super.onSuccess(result);
				YGFLogger.i("baseResult=" + result.getCode());
				if (result != null && result.getCode() == 10000) {
					YGSCancelOrderFirstResult baseResult = (YGSCancelOrderFirstResult) result;
					switch (baseResult.data.cancel_type) {
						case -1:
							PromptManager.showToast(context, "取消成功");
							backToSchedulingOrFirstFragment();
							break;
						case 0:
							cancelSecond(0);
							break;
						case 1://正在调派
						case 2://待应答
						case 3://已接单
							getOrderInfoIfCancelStatusChange();
							break;
					}

				} else {
					YGFToastManager.showToast(result.getCodeMessage(), activity);
				}
			}

			@Override
			public void onFailed(int errorCode, String error) {
				super.onFailed(errorCode, error);
			}
		});
	}

	/**
	 * 二次取消订单
	 *
	 * @param cancelType
	 */
	private void cancelSecond(int cancelType) {
		// Confirms the cancel with the given type. If the server reports it canceled, the user
		// leaves; otherwise the order is checked for a stage change.
		showLoading();
		YGACancelOrderServiceIml.getInstance().secondCancel(orderId, cancelType, new YGFRequestCallBack(TAG) {
			@Override
			public void onSuccess(YGFBaseResult result) {
				super.onSuccess(result);
				dismissLoading();
				YGFLogger.i("baseResult=" + result.getCode());
				if (result != null && result.getCode() == 10000) {
					YGSCancelOrderSecondResult tmpResult = (YGSCancelOrderSecondResult) result;
					if (tmpResult.data.canceled) {
						PromptManager.showToast(context, "取消成功");
						backToSchedulingOrFirstFragment();
					} else {
						getOrderInfoIfCancelStatusChange();

					}
				} else {
					YGFToastManager.showToast(result.getCodeMessage(), activity);
				}
			}

			@Override
			public void onFailed(int errorCode, String error) {
				super.onFailed(errorCode, error);
				dismissLoading();
			}
		});

	}

	/**
	 * 查看订单详情
	 */
	private void getOrderInfoIfCancelStatusChange() {
		// Fetches the order after a cancel was refused and moves to stage 3 for status 1 or stage
		// 6 for status 101.
		HashMap<String, String> params = new HashMap<>();
		params.put("orderId", orderId + "");
		String url = "https://app.client.example/v2" + UrlPatten.GET_ORDER_INFO;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.GET_ORDER_INFO, params, new ResultListener<OrderBeanInstance>() {
			@Override
			public void getData(OrderBeanInstance model) {
				if (model != null && model.data != null) {
					OrderModelInstance orderModel = model.data;
					// Acts only while still on the waiting stage, so a push that already switched
					// stages isn't repeated.
					if (!BottomEmptyFragment.class.getSimpleName()
							.equals(currentContentFragmentTag)) {
						return;
					}
					clearMapStopAnimation();
					switch (orderModel.status) {
						case 1:
							startFragmentWithMap(3, orderId);
							break;
						case 101:
							startFragmentWithMap(6, orderId);
							break;
					}
				}
			}

			@Override
			public void error(VolleyError error) {

			}
		});
	}

	private String formateTimer(long timeInterval) {
		// Shapes whole seconds as m:ss for up to 129 s: 9000 ms gives 0:09, 45000 gives 0:45,
		// 65000 gives 1:05 and 75000 gives 1:15.
		int distance = (int) (timeInterval / 1000);
		String s = "0:00";
		if (distance < 10) {
			s = "0:0" + distance;
		} else if (distance < 60) {
			s = "0:" + distance;
		} else if (distance < 70) {
			s = "1:0" + (distance - 60);
		} else {
			s = "1:" + (distance - 60);
		}
		return s;
	}


	private void setTitleNameAndIsRightTextVisible(String name, boolean visible) {
		// The right text always gets the cancel label; visible is true only from the stage-2
		// branch of onSelected.
		toolbar_title.setText(name);
		tv_right_text.setText("取消订单");
		tv_right_text.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setStartEndMarker() {
		// Clears the whole map, then adds the start pin titled for getInfoContents and the end
		// pin, and opens the start window.
		tv_my_location.setVisibility(View.GONE);
		aMap.clear();

		LatLng startLatLng = startAddress.getLatLng();
		LatLng endLatLng = endAddress.getLatLng();

		MarkerOptions startMarkerOption = new MarkerOptions().anchor(0.5F, 1.0F)
				.draggable(false)
				.title("startMarker")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq))
				.position(startLatLng);
		startAddressMarker = aMap.addMarker(startMarkerOption);
		MarkerOptions endeMarkerOption = new MarkerOptions().anchor(0.5F, 1.0F)
				.draggable(false)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz))
				.position(endLatLng);
		aMap.addMarker(endeMarkerOption);
		startAddressMarker.showInfoWindow();

	}

	/**
	 * 设置路线并且开始水纹动画
	 */
	private void setRoutAndAnimation() {
		// Starts the ripple on the start address and draws a coloured start-to-end route. It uses
		// its own RouteSearch and keeps no overlay reference, so only a map clear removes the
		// line.
		startWaterAnimation();
		LatLonPoint startLatLonPoint = startAddress.getLatLonPoint();
		LatLonPoint endlatLonPoint = endAddress.getLatLonPoint();
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startLatLonPoint, endlatLonPoint);
		// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, 0, null, null, "");
		RouteSearch mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
				if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
					if (result != null && result.getPaths() != null) {
						if (result.getPaths().size() > 0) {
							final DrivePath drivePath = result.getPaths().get(0);
							final DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
									RightNowUseCarActivity.this.context, aMap, drivePath,
									result.getStartPos(),
									result.getTargetPos(),
									null);
							drivingRouteOverlay.setNodeIconVisibility(false);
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
			}

			@Override
			public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

			}

			@Override
			public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

			}
		});
		// 异步路径规划驾车模式查询
		mRouteSearch.calculateDriveRouteAsyn(query);
	}

	/**
	 * 设置水纹动画
	 */
	private void startWaterAnimation() {
		// Four ripples around the start address, 900 ms apart, each running 3600 ms;
		// clearMapStopAnimation stops them.
		mapRipple = new MapRipple(aMap, startAddress.getLatLng(), context);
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

	private void clearMapStopAnimation() {
		// Stops the countdown and the ripple, drops the start marker and its window, then clears
		// every overlay on the map.
		stopTimer();
		if (mapRipple != null) {
			mapRipple.stopRippleMapAnimation();
			mapRipple = null;
		}

		clearStartMarkerAndWindow();

		aMap.clear();
	}

	private void clearStartMarkerAndWindow() {

		clearStartMarkerWindow();
		if (startAddressMarker != null) {
			startAddressMarker.destroy();
			startAddressMarker = null;
		}
	}

	private void clearStartMarkerWindow() {
		if (startMarkerWindow != null) {
			startMarkerWindow.destroyDrawingCache();
			startMarkerWindow = null;
		}
	}


	/**
	 * 去掉地图上的车辆marker（城市未开通即时用车时）
	 */
	public void clearCar() {
		// Removes the car marker if present.
		if (smoothMarkerReceiveOrder != null) {
			smoothMarkerReceiveOrder.destroy();
			smoothMarkerReceiveOrder = null;
		}
	}

	public void moveCamera(double lat, double lon) {
		// Centres the camera on the point at zoom 16 with no tilt or bearing.
		final CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(
						new LatLng(lat, lon), 16, 0, 0));
		aMap.moveCamera(cameraUpdate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_my_location:

				// Recentres on the last fix stored by the location listener in initData.
				if (PermissionUtil.checkPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION)) {
					AMapUtil.moveCameraAnimation(YGAGlobalLbsStore.getInstance().getLocationLat(),
							YGAGlobalLbsStore.getInstance().getLocationLng(), aMap);
				} else {
					PromptManager.showToast(context, "请到设置中打开定位权限");
				}

				break;

			case R.id.ygf_toolbar_back:
				back();
				break;
			// On the waiting stage the cancel uses the in-screen dialog flow; on later stages it
			// opens the separate cancel activity.
			case R.id.tv_right_text:
				//点击右上角订单取消提示
				if (BottomEmptyFragment.class.getSimpleName()
						.equals(currentContentFragmentTag)) {
					callingCancelFirst();
				} else {
					driverReceiveOrderCancelFirst();
				}
				break;
		}
	}

	private void cancelOrder(String cltyType) {
		// Cancels through the older endpoint. success with needpay moves to stage 4, success
		// without it leaves the screen, and a false success only shows a toast.
		dialog.show();
		HashMap<String, String> cancelOrderparams = new HashMap<>();
		cancelOrderparams.put("orderId", orderId + "");
		cancelOrderparams.put("cancleType", cltyType);
		String cancelUrl = "https://app.client.example/v2" + UrlPatten.CANCLE_CALL;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, CancelCallBean.class, cancelUrl, UrlPatten.CANCLE_CALL, cancelOrderparams, new ResultListener<CancelCallBean>() {
			@Override
			public void getData(CancelCallBean model) {
				dialog.dismiss();
				if (model != null && model.data != null) {
					CancelCallModel cancelCallModel = model.data;
					if (cancelCallModel.success) {
						if (cancelCallModel.needpay) {
							startBottomFragment(4, orderId);
						} else {
							PromptManager.showToast(context, "取消成功");
							backToSchedulingOrFirstFragment();
						}
					} else {
						PromptManager.showToast(context, "取消失败，已经超出无偿取消时限，请重新取消");
					}
				}
			}

			@Override
			public void error(VolleyError error) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 首次取消订单
	 */
	private void callingCancelFirst() {
		// Starts a user cancel while waiting. cancel_type -1 means already canceled. Any other
		// value shows the driver_notice dialog, and confirming it passes that cancel_type to
		// cancelSecond.
		showLoading();
		YGACancelOrderServiceIml.getInstance().firstCancel(orderId, new YGFRequestCallBack(TAG) {

			@Override
			public void onSuccess(YGFBaseResult result) {
				super.onSuccess(result);
				dismissLoading();
				YGFLogger.i("baseResult=" + result.getCode());
				if (result != null && result.getCode() == 10000) {
					final YGSCancelOrderFirstResult baseResult = (YGSCancelOrderFirstResult) result;
					final YGSCancelOrderFirstModel data = baseResult.data;
					if (data.cancel_type == -1) {
						PromptManager.showToast(context, "订单已经取消");
						backToSchedulingOrFirstFragment();
					} else {
						showConfirmDialog(
								data.driver_notice,
								"取消叫车", "再等等",
								new ConfirmDialog.OnConfirmListener() {
									@Override
									public void onConfirm(ConfirmDialog dialog) {
										cancelSecond(data.cancel_type);
									}
								});

					}

				} else {
					YGFToastManager.showToast(result.getCodeMessage(), activity);
				}
			}

			@Override
			public void onFailed(int errorCode, String error) {
				super.onFailed(errorCode, error);
				dismissLoading();
			}
		});
	}

	/**
	 * 首先取消接单状态的订单
	 */

	public void driverReceiveOrderCancelFirst() {
		// Starts a cancel after a driver took the order and hands the first-step result and
		// orderId to YGARealCancelActivity.
		showLoading();
		YGACancelOrderServiceIml.getInstance().firstCancel(orderId, new YGFRequestCallBack(TAG) {

			@Override
			public void onSuccess(YGFBaseResult result) {
				super.onSuccess(result);
				dismissLoading();
				YGFLogger.i("baseResult=" + result.getCode());
				if (result != null && result.getCode() == 10000) {
					final YGSCancelOrderFirstResult baseResult = (YGSCancelOrderFirstResult) result;
					final YGSCancelOrderFirstModel data = baseResult.data;
					Intent cancleIntent = new Intent(context, YGARealCancelActivity.class);
					cancleIntent.putExtra("cancelModel", data);
					cancleIntent.putExtra("orderId", orderId);
					startActivity(cancleIntent);
				} else {
					YGFToastManager.showToast(result.getCodeMessage(), activity);
				}
			}

			@Override
			public void onFailed(int errorCode, String error) {
				super.onFailed(errorCode, error);
				dismissLoading();
			}
		});

	}

	/**
	 * 叫车失败再次叫车
	 */
	private void againCallCar() {
		// Asks the server to call drivers again. Any response restarts the countdown, while a
		// network error leaves the waiting stage.
		if (dialog != null) {
			dialog.show();
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("orderId", orderId + "");
		String url = "https://app.client.example/v2" + UrlPatten.CALL_DRIVER_AGAIN;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url, UrlPatten.CALL_DRIVER_AGAIN, params, new ResultListener<BaseBean>() {
			@Override
			public void getData(BaseBean model) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (model != null) {
					// stopTimer resets timer_couting to 0, so the restarted countdown runs the
					// full 90 s.
					stopTimer();
					startTimer();
				}
			}

			@Override
			public void error(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				backToSchedulingOrFirstFragment();
			}
		});
	}

	/**
	 * 判断哪个状态开启司机定位监听服务
	 *
	 * @param selectId
	 */
	private void startGetDriverLocaitonService(int selectId) {
		// Stages 3, 6 and 7 need live driver positions. The wheelGuard flag in GlobalVariable is
		// set to match the service state.
		if (selectId == 3
				|| selectId == 6
				|| selectId == 7) {
			GlobalVariable.getInstance().wheelGuard = true;
			startService(intentService);
		} else {
			GlobalVariable.getInstance().wheelGuard = false;
			stopService(intentService);
		}
	}

	public void back() {
		// From the two evaluation fragments, back pops to the finish stage. The tag is set by hand
		// because AsapOrderFinishFragment is already added, and onSelected only updates the tag
		// for new fragments.
		if (Bottom11NoEvaluateFragment.class.getSimpleName()
				.equals(currentContentFragmentTag) ||
				Bottom12HaveEvaluateFragment.class.getSimpleName()
						.equals(currentContentFragmentTag)) {
			fragmentManager.popBackStack();
			startBottomFragment(9, orderId);
			currentContentFragmentTag = AsapOrderFinishFragment.class.getSimpleName();
		} else {
			YGFAppManager.getAppManager()
					.killActivity(RightNowUseCarActivity.this);

		}
	}

	/**
	 * 放回第一层
	 */
	private void backToSchedulingOrFirstFragment() {
		// Exactly two back-stack entries with the confirm fragment present means the order was
		// placed from stage 1 on this screen. Popping returns to it; in any other case the
		// activity is closed.
		String fragmentTag = AsapOrderInfoConfirmFragment.class
				.getSimpleName();
		AsapOrderInfoConfirmFragment fragment = (AsapOrderInfoConfirmFragment) fragmentManager
				.findFragmentByTag(fragmentTag);
		if (fragment != null && fragmentManager.getBackStackEntryCount() == 2) {
			fragmentManager.popBackStack();
			toolbar_back.setVisibility(View.VISIBLE);
			backToSecondFragmnet();

		} else {
			YGFAppManager.getAppManager()
					.killActivity(RightNowUseCarActivity.this);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key always goes through back() and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 放回第二层fragment
	 */
	private void backToSecondFragmnet() {
		// Popping the back stack doesn't pass through onSelected, so the tag, markers, title and
		// camera are restored here.
		currentContentFragmentTag = AsapOrderInfoConfirmFragment.class.getSimpleName();
		clearMapStopAnimation();
		setStartEndMarker();
		setTitleNameAndIsRightTextVisible("马上用车", false);
		setStartEndBound();
	}

	@Override
	public void onWeakUp() {

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, unregisters the receiver, drops pending delayed removals and map
		// objects, and stops the location service.
		mapView.onDestroy();

		mapView = null;
		startAddressMarker = null;
		fragmentManager = null;
		fragmentTransaction = null;
		tv_my_location = null;
		toolbar_back = null;
		tv_right_text = null;
		toolbar_title = null;
		dialog = null;
		requestQueue = null;
		stopTimer();

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
		myBroadcastReceiver = null;

		clearSmoothMarkerReceiveOrder();

		distance_time_loading = null;
		latLngs = null;

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}


		clearSmoothMarkerReceiveOrder();

		clearDrivingRouteOverLay();
		// -1 matches no live stage, so the driver-location service is stopped.
		startGetDriverLocaitonService(-1);

		mRouteSearch = null;
        System.gc();
	}

	private void clearDrivingRouteOverLay() {
		// Removes the current driver route overlay immediately, if one exists.
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay = null;
		}
	}

	private void clearSmoothMarkerReceiveOrder() {
		if (smoothMarkerReceiveOrder != null) {
			smoothMarkerReceiveOrder.destroy();
			smoothMarkerReceiveOrder = null;
		}
	}

	private void stopTimer() {
		// Also resets timer_couting to 0, so the next startTimer runs the full ALL_TIME.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		timer_couting = 0L;
	}

}
