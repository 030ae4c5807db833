/*
 * Runs the taxi-hailing screen: a map with a bottom panel that changes as an order moves from
 * choosing addresses, through waiting, pickup and the trip, to payment. initData reads the
 * starting stage index and order id from the launching intent and calls startBottomFragment, which
 * packs them into a Bundle for onSelected. onSelected starts or stops the driver-location service,
 * sets the toolbar and map for the stage, hides the previous panel and shows or adds the new one.
 * Socket pushes relayed by a local broadcast receiver either advance the stage or, while a driver
 * is heading to pickup or carrying the user, move a car marker and re-plan the driving route
 * through RouteSearch. Fields hold the shared state: currentContentFragmentTag names the visible
 * stage and gates map drawing, orderId follows the latest parsed push, and a 90-second wait timer
 * ticks through mHandler into the start marker's window.
 */
package com.ralnoza.client.ui.taxi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.app.GlobalTaxiOrderAddress;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.DriverReceiveOrderBean;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.DriverLoctionService;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.ToastUtil;
import com.ralnoza.client.ui.instantcar.amap.MapRipple;
import com.ralnoza.client.ui.instantcar.amap.util.AMapUtil;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.route.startroute.StartAddressDrivingRouteOverlay;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom10PayFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom1CallCarFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom3DriverReceiveOrderFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom4DriverArrivePointFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom5DriverReceiveUserFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom6FinishSchedulingFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom7CancelOrderFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom8OfflinePayFragment;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom9OnlinePayFragment;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.util.PermissionUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.dialog.AVLoadingIndicatorView;
import com.ralnoza.client.ui.instantcar.fragment.BottomEmptyFragment;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//打车
public class TaxiActivity extends BaseActivity
		implements AMap.InfoWindowAdapter,
		View.OnClickListener, FragmentOnSelectedListener {
	/**
	 * Stage index from the launching intent. The pickup push passes it to parseJson, so the driver
	 * id is stored there only when this value equals the answered-order stage.
	 */
	private int selectId = 0;
	/**
	 * Order id sent with every network call in this class. It is set from the intent, from each
	 * Bundle that reaches onSelected, and from each parsed push; without any of these it stays 0.
	 */
	private int orderId = 0;
	//  页面选择常量
	private static final int FRAGMENT_BOTTOM1 = 0;// 首页选择地址界面
	/**
	 * The indices 0 to 9 serve as selectId in intents and Bundles and as the switch keys in
	 * onSelected, so each must stay distinct.
	 */
	private static final int FRAGMENT_BOTTOM2 = 1;// 打车(聚合页面)
	private static final int FRAGMENT_BOTTOM3 = 2;// 司机确认应答界面
	private static final int FRAGMENT_BOTTOM4 = 3;// 司机已到达叫车上车点
	private static final int FRAGMENT_BOTTOM5 = 4;// 司机接到用户
	private static final int FRAGMENT_BOTTOM6 = 5;// 司机行程结束
	private static final int FRAGMENT_BOTTOM7 = 6;// 取消订单界面
	private static final int FRAGMENT_BOTTOM8 = 7;// 离线支付
	private static final int FRAGMENT_BOTTOM9 = 8;// 在线支付
	private static final int FRAGMENT_BOTTOM10 = 9;// 支付费用

	/**
	 * When true, stage 1 resumes the wait count from the intent's elapsed call time instead of
	 * clearing the cached start-marker window.
	 */
	private boolean isFromScheduling;

	/**
	 * Simple class name of the panel shown last, which is also its FragmentManager tag; null until
	 * the first onSelected. The receiver, showDistance and getInfoContents compare against it to
	 * choose what to draw.
	 */
	private String currentContentFragmentTag = null;// 记录FragmentManager
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	private MapView mapView;
	private AMap aMap;

	private ImageView toolbar_back;
	private TextView toolbar_title, tv_right_text;
	private CustomDialog dialog;
	private RequestQueue requestQueue;

	private Intent intentService;
	/**
	 * True until the first driver-location push of a stage has built the car marker and route. The
	 * pickup push sets it back to true so the trip stage builds its own.
	 */
	private boolean isFirstBoradcast = true;
	private Marker startAddressMarker = null;

	private Handler handler;

	private Timer timer;

	/**
	 * Elapsed waiting time in milliseconds. Each tick adds timer_unit, the wait stops at 90
	 * seconds, and stopTimer sets it back to 0.
	 */
	private long timer_couting;
	private final long timer_unit = 1000;
	private TextView tv_time;

	/**
	 * Reused two-point list, holding the car's current marker position and the latest pushed
	 * position, that moveCar hands to the smooth-move marker.
	 */
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

	/**
	 * Driver position from the previous location push. saveLastLatLng writes it after each push,
	 * and it becomes the start of re-planned routes.
	 */
	private double lastLat, lastLng;

	/**
	 * Set by the map-loaded listener; the first-push setup in the receiver waits until it is true.
	 */
	private boolean isMapLoaded;

	private MapRipple mapRipple;

	/**
	 * Count of location pushes since the last map touch. Even values allow a route re-plan and
	 * multiples of 6 refit the camera; a touch resets it to 0, which also delays the next refit.
	 */
	private int timeIndex;

	private TextView tv_distance_time;

	private RouteSearch mRouteSearch;

	private StartAddressDrivingRouteOverlay drivingRouteOverlay;

	/**
	 * Length and time of the first planned path as DrivePath returns them, shown in the car window
	 * by showDistance.
	 */
	private int distance;
	private int duration;

	/**
	 * Spinner inside the car marker's window. While it is non-null, no distance has been shown
	 * yet, so refreshInfoWindow shows one regardless of speed.
	 */
	private AVLoadingIndicatorView distance_time_loading;

	/**
	 * When state is being restored (non-null bundle), a loading activity is also launched. The
	 * MapView is bound and created here with the saved state; initMapSetting later dereferences
	 * mapView and depends on that.
	 */
	@Override
	public void getSaveBundle(Bundle savedInstanceState) {
		super.getSaveBundle(savedInstanceState);
		if (savedInstanceState != null) {
			startActivity(new Intent(context, YGALoadingActivity.class));
			System.gc();
		}
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_taxi;
	}

	/**
	 * Binds only the toolbar views; the map view is bound in getSaveBundle.
	 */
	@Override
	public void initView() {
		toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
		toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);

	}

	@Override
	public void initData() {
		// The map is set up first because the stage methods called below draw on aMap.
		initMapSetting();
		requestQueue = GlobalVariable.getInstance().getRequestQueue();
		dialog = new CustomDialog(this);
		handler = new Handler();
		// Intent for the driver-location service, started and stopped by
		// startGetDriverLocaitonService; bizType 1 travels with it as an extra.
		intentService = new Intent(context, DriverLoctionService.class);
		intentService.putExtra("bizType", 1);
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to stage 0, order 0 and not from scheduling.
			selectId = intent.getIntExtra("selectId", FRAGMENT_BOTTOM1);
			orderId = intent.getIntExtra("orderId", 0);
			isFromScheduling = intent.getBooleanExtra("isFromScheduling", false);
			// Stages 6 and 9 (cancel and fee) first plan the pickup-to-drop-off route through
			// startFragmentWithMap. Stages 1 to 8 other than 6 only swap the panel. Stage 0 and
			// any unknown index take the last branch with order 0.
			if (selectId == FRAGMENT_BOTTOM2) {
				startBottomFragment(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM3) {
				startBottomFragment(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM4) {
				startBottomFragment(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM5) {
				startBottomFragment(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM6) {
				startBottomFragment(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM7) {
				startFragmentWithMap(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM8) {
				startBottomFragment(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM9) {
				startBottomFragment(selectId, orderId);
			} else if (selectId == FRAGMENT_BOTTOM10) {
				startFragmentWithMap(selectId, orderId);
			} else {
				startBottomFragment(selectId, 0);
			}
		}
		// Registered after the first panel is shown; onDestroy unregisters it.
		myBroadcastReceiver = new MyBroadcastReceiver();
		LocalBroadcastManager.getInstance(context).registerReceiver(myBroadcastReceiver,
				new IntentFilter("com.ralnoza.socket.instance.Push"));
	}

	@Override
	public void setListener() {
		toolbar_back.setOnClickListener(this);
		tv_right_text.setOnClickListener(this);
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				isMapLoaded = true;
			}
		});
		// A touch resets the push counter, so the automatic camera refit waits six more pushes
		// instead of moving the map while the user pans.
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				timeIndex = 0;
			}
		});
	}

	/**
	 * Handles socket pushes relayed through LocalBroadcastManager, keyed by the broadcastType
	 * extra. Stage pushes parse the JSON payload and switch panels. Location pushes redraw the map
	 * only while the answered, arrived or trip panel is current.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ralnoza.socket.instance.Push".equals(intent.getAction())) {
				String broadcastType = intent.getStringExtra("broadcastType");
				switch (broadcastType) {
				case "taxi_driver_receive_user":
					// Updates orderId from the payload before the trip panel is shown. The map is
					// cleared so the location branch can rebuild markers for the trip.
					parseJson(intent, selectId);
					aMap.clear();// 地图上清除所有覆盖物
					startBottomFragment(FRAGMENT_BOTTOM5, orderId);// 司机已接到用户
					// Lets the next location push build the car marker and a route toward the
					// drop-off.
					isFirstBoradcast = true;
					break;
				case "taxi_driver_finish_order":
					aMap.clear();// 地图上清除所有覆盖物
					startBottomFragment(FRAGMENT_BOTTOM6, orderId);// 司机完成行程
					break;
				case "typeDriverLocation":
					// On the way to pickup, on the answered or arrived panel, routes end at the
					// pickup address.
					if (TaxiBottom3DriverReceiveOrderFragment.class.getSimpleName().equals(currentContentFragmentTag)
							|| TaxiBottom4DriverArrivePointFragment.class.getSimpleName().equals(currentContentFragmentTag)) {
						// The first push of a stage builds the car marker at the driver's position
						// and plans a type 2 route with zoom; later pushes animate the car. If the
						// map has not loaded yet, nothing is drawn and the flag stays true.
						if (isFirstBoradcast && isMapLoaded) {
							isFirstBoradcast = false;
							creatSmoothMarkerAndInfoWindowAndEndMarker(false);
							setRouteAndSmoothMarker(new LatLonPoint(GlobalDriverMessage.getInstance().driverMessage.driverLat,
											GlobalDriverMessage.getInstance().driverMessage.driverLng),
									new LatLonPoint(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
											GlobalTaxiOrderAddress.getInstance().upAddress.getLng()),
									false, false, null, true, 2);
						} else if (!isFirstBoradcast) {
							// 刷新平滑移动maker位置
							moveCar();
							// Re-plans only on even counts and only above speed 5, starting from
							// the previous push's position, with type 3 (no zoom, window refresh).
							// Example: counts 0, 2 and 4 may re-plan; 1, 3 and 5 never do.
							if ((timeIndex % 2) == 0) {
								if (GlobalDriverMessage.getInstance().driverMessage.driverSpeed > 5) {
									// 重新计算司机行程
									setRouteAndSmoothMarker(
											new LatLonPoint(lastLat, lastLng), new LatLonPoint(
											GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
											GlobalTaxiOrderAddress.getInstance().upAddress.getLng()),
											false, false, null, false,
											3);
								}
							}
							// Incremented after the re-plan check, so the check sees the old count
							// and the refit test below sees the new one.
							timeIndex++;
							// 每6次位置推送刷新一次地图视野
							if ((timeIndex % 6) == 0) {
								// Count 6, 12 and so on frame the pickup and the driver with
								// padding 250.
								LatLngBounds bounds = new LatLngBounds.Builder()
										.include(new LatLng(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
												GlobalTaxiOrderAddress.getInstance().upAddress.getLng()))
										.include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
												GlobalDriverMessage.getInstance().driverMessage.driverLng)).build();
								AMapUtil.moveCameraIncludePoints(bounds, 250, aMap);
							}
						}
					} else if (TaxiBottom5DriverReceiveUserFragment.class.getSimpleName().equals(currentContentFragmentTag)) {
						// After pickup, markers go on both addresses. The overlay reference is
						// dropped, so the delayed removal in the route listener does not target
						// the overlay drawn before.
						if (isFirstBoradcast && isMapLoaded) {
							isFirstBoradcast = false;
							creatSmoothMarkerAndInfoWindowAndEndMarker(true);
							drivingRouteOverlay = null;
							setRouteAndSmoothMarker(new LatLonPoint(GlobalDriverMessage.getInstance().driverMessage.driverLat,
											GlobalDriverMessage.getInstance().driverMessage.driverLng),
									new LatLonPoint(GlobalTaxiOrderAddress.getInstance().downAddress.getLat(),
											GlobalTaxiOrderAddress.getInstance().downAddress.getLng()),
									false, false, null, true, 2);
						} else if (!isFirstBoradcast) {
							//刷新平滑移动maker位置
							moveCar();
							if ((timeIndex % 2) == 0) {
								if (GlobalDriverMessage.getInstance().driverMessage.driverSpeed > 5) {
									//重新计算司机行程
									setRouteAndSmoothMarker(
											new LatLonPoint(lastLat, lastLng), new LatLonPoint(
											GlobalTaxiOrderAddress.getInstance().downAddress.getLat(),
											GlobalTaxiOrderAddress.getInstance().downAddress.getLng()),
											false, false, null, false,
											3);
								}
							}
							timeIndex++;
							//每6次位置推送刷新一次地图视野
							if ((timeIndex % 6) == 0) {
								// During the trip the refit covers pickup, drop-off and driver.
								LatLngBounds bounds = new LatLngBounds.Builder()
										.include(new LatLng(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
												GlobalTaxiOrderAddress.getInstance().upAddress.getLng()))
										.include(new LatLng(GlobalTaxiOrderAddress.getInstance().downAddress.getLat(),
												GlobalTaxiOrderAddress.getInstance().downAddress.getLng()))
										.include(new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
												GlobalDriverMessage.getInstance().driverMessage.driverLng)).build();
								AMapUtil.moveCameraIncludePoints(bounds, 250, aMap);
							}
						}
					}
					// Saved after every location push, whatever the panel, so the next re-plan
					// starts from here.
					saveLastLatLng();
					break;
				case "taxi_driver_arrive_order":// 司机到点
					parseJsonStartFragment(intent, FRAGMENT_BOTTOM4);
					break;
				case "taxi_receive_order_success":// 应答
					// An answer ends the waiting stage: the timer, ripple, start marker and every
					// overlay are cleared before the answered panel is shown.
					clearMapStopAnimation();
					parseJsonStartFragment(intent, FRAGMENT_BOTTOM3);
					break;
				case "taxi_driver_confirm_order":// 司机确认订单,进入支付
					// The two payment pushes lead to stage 9 (fee) or stage 7 (offline payment).
					parseJsonStartFragment(intent, FRAGMENT_BOTTOM10);
					break;
				case "taxi_driver_confirm_offorder":// 离线支付
					parseJsonStartFragment(intent, FRAGMENT_BOTTOM8);
					break;
				default:
					break;
				}
			}
		}
	}

	private MyBroadcastReceiver myBroadcastReceiver;

	@Override
	public void onSelected(Bundle bundle) {
		// A null bundle means stage 0 and keeps the current orderId.
		int id = 0;
		if (bundle != null) {
			id = bundle.getInt("selectId");
			orderId = bundle.getInt("orderId");
		}
		startGetDriverLocaitonService(id);
		CommonLog.d("选择Fragment页面下标selectId为:" + id);
		if (id == FRAGMENT_BOTTOM1) {// 选地址界面
			setTitleNameAndIsRightTextVisible("确认呼叫", false);
			setStartEndMarker(true);
			setStartEndBound();
		} else if (id == FRAGMENT_BOTTOM2) {// 叫车聚合页面
			setTitleNameAndIsRightTextVisible("等待应答", true);
			if (isFromScheduling) {
				// Resumes the wait from the intent's elapsed time, capped at 90 s. Example: 120000
				// becomes 90000, so the first tick makes 91000, cancels the timer and brings up
				// the dialog.
				timer_couting = getIntent().getLongExtra("havaCallTime", 0);
				if (timer_couting > 90 * timer_unit) {
					timer_couting = 90 * timer_unit;
				}
			} else {
				clearStartMarkerWindow();
			}
			startWaterAnimation();
			setStartEndMarker(false);
			AMapUtil.moveCameraAnimation(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
					GlobalTaxiOrderAddress.getInstance().upAddress.getLng(), aMap);
		} else if (id == FRAGMENT_BOTTOM3) {// 司机已接单
			setTitleNameAndIsRightTextVisible("等待接驾", true);
		} else if (id == FRAGMENT_BOTTOM4) {// 司机到达
			setTitleNameAndIsRightTextVisible("等待接驾", true);
		} else if (id == FRAGMENT_BOTTOM5) {// 司机接到乘客
			setTitleNameAndIsRightTextVisible("行程中", false);
			showMyLocation(false);
		} else if (id == FRAGMENT_BOTTOM6) {
			setTitleNameAndIsRightTextVisible("行程结束", false);
			// Fetches the order's recorded path and redraws the map with it.
			getInstanceOrderInfo();// 先绘制完成路径,再完成页面
			showMyLocation(false);
		} else if (id == FRAGMENT_BOTTOM7) {// 取消订单
			setTitleNameAndIsRightTextVisible("行程结束", false);
		} else if (id == FRAGMENT_BOTTOM8
				|| id == FRAGMENT_BOTTOM9) {// 支付成功
			setTitleNameAndIsRightTextVisible("已完成", false);
			getInstanceOrderInfo();
		} else if (id == FRAGMENT_BOTTOM10) {// 支付费用
			setTitleNameAndIsRightTextVisible("支付费用", false);
		}

		// 实例化fragmentManager和事务
		try {
			// Kept in a field because backToSchedulingOrFirstFragment reads it later.
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			// The previous panel is hidden, not removed, so returning to that stage reuses the
			// same instance and its state.
			if (currentContentFragmentTag != null) {// 隐藏
				Fragment fragment = fragmentManager.findFragmentByTag(currentContentFragmentTag);
				if (fragment != null) {
					fragmentTransaction.hide(fragment);
				}
			}

			String fragmentTag = null;
			Fragment fragment_add = null;
			// Each stage looks up its panel by tag and creates it only once. Arguments are set
			// only at creation, so a later Bundle for the same stage does not reach an existing
			// panel. Stage 1 uses an empty panel with no arguments.
			switch (id) {
			case FRAGMENT_BOTTOM1:// 选地址
				fragmentTag = TaxiBottom1CallCarFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom1CallCarFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			case FRAGMENT_BOTTOM2:// 叫车聚合页面
				fragmentTag = BottomEmptyFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new BottomEmptyFragment();
				}
				break;
			case FRAGMENT_BOTTOM3:// 司机确认应答
				fragmentTag = TaxiBottom3DriverReceiveOrderFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom3DriverReceiveOrderFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			case FRAGMENT_BOTTOM4:// 司机到达
				fragmentTag = TaxiBottom4DriverArrivePointFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom4DriverArrivePointFragment();
					fragment_add.setArguments(bundle);
				}
				break;

			case FRAGMENT_BOTTOM5:// 司机接到乘客
				fragmentTag = TaxiBottom5DriverReceiveUserFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom5DriverReceiveUserFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			case FRAGMENT_BOTTOM6:// 行程结束
				fragmentTag = TaxiBottom6FinishSchedulingFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom6FinishSchedulingFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			case FRAGMENT_BOTTOM7:// 取消订单
				fragmentTag = TaxiBottom7CancelOrderFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom7CancelOrderFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			case FRAGMENT_BOTTOM8:// 离线支付
				fragmentTag = TaxiBottom8OfflinePayFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom8OfflinePayFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			case FRAGMENT_BOTTOM9:// 在线支付
				fragmentTag = TaxiBottom9OnlinePayFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom9OnlinePayFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			case FRAGMENT_BOTTOM10:// 支付费用
				fragmentTag = TaxiBottom10PayFragment.class.getSimpleName();
				fragment_add = fragmentManager.findFragmentByTag(fragmentTag);
				if (fragment_add == null) {
					fragment_add = new TaxiBottom10PayFragment();
					fragment_add.setArguments(bundle);
				}
				break;
			}
			// A panel already added is shown; a new one is added under its tag so
			// findFragmentByTag finds it next time.
			if (fragment_add.isAdded()) {
				fragmentTransaction.show(fragment_add);
			} else {
				fragmentTransaction.add(R.id.fragment_content, fragment_add, fragmentTag);
			}
			// Every switch adds one back-stack entry; backToSchedulingOrFirstFragment counts these
			// entries.
			fragmentTransaction.addToBackStack(null);// 添加返回栈
			// State loss is allowed, so a push that arrives after onSaveInstanceState still
			// switches panels instead of throwing.
			fragmentTransaction.commitAllowingStateLoss();
			// Set only after the commit, so info-window calls made earlier in this method still
			// see the previous tag.
			currentContentFragmentTag = fragmentTag;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始打开带地图的底部Fragment
	 */
	private void startFragmentWithMap(int selectId, int OrderId) {
		// Plans a type 1 route from pickup to drop-off with both end markers, the drop-off icon
		// and zoom; type 1 skips the window refresh. The search is asynchronous, so the panel swap
		// below runs before the route is drawn.
		setRouteAndSmoothMarker(
				new LatLonPoint(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
						GlobalTaxiOrderAddress.getInstance().upAddress.getLng()),
				new LatLonPoint(GlobalTaxiOrderAddress.getInstance().downAddress.getLat(),
						GlobalTaxiOrderAddress.getInstance().downAddress.getLng()),
				true, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz), true,
				1);
		startBottomFragment(selectId, OrderId);
	}

	/**
	 * 改变地图范围
	 */
	private void setStartEndBound() {
		// Frames pickup and drop-off with padding 290 from a background thread after a 300 ms
		// pause.
		final LatLng start = new LatLng(
				GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
				GlobalTaxiOrderAddress.getInstance().upAddress.getLng());
		final LatLng end = new LatLng(
				GlobalTaxiOrderAddress.getInstance().downAddress.getLat(),
				GlobalTaxiOrderAddress.getInstance().downAddress.getLng());
		final LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt only cuts the pause short; the camera still moves.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AMapUtil.moveCameraIncludePoints(bounds, 290, aMap);
			}
		}).start();
	}

	/**
	 * Restyles the location dot with the same location type and icon as initMapSetting and a
	 * transparent accuracy circle; the trip and finished stages call it with false.
	 */
	private void showMyLocation(boolean isShow) {
		final MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(5);
		myLocationStyle.showMyLocation(isShow);// 设置是否显示定位小蓝点
		myLocationStyle.radiusFillColor(0);/* 设置圆形的填充颜色 */
		myLocationStyle.strokeColor(0x0);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz));
		aMap.setMyLocationStyle(myLocationStyle);
	}

	/**
	 * 获取该订单详情的路径点并绘制到地图上
	 */
	private void getInstanceOrderInfo() {
		// Requests the order's path points by orderId and draws them. A null response or null data
		// draws nothing, and request errors are ignored.
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("orderId", orderId + "");
		String url = "https://api.service.example/v2" + UrlPatten.TAXI_GET_ORDER_INFO;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
				OrderBeanInstance.class, url, UrlPatten.TAXI_GET_ORDER_INFO, urlParams,
				new ResultListener<OrderBeanInstance>() {
					@Override
					public void getData(OrderBeanInstance orderBeanInstance) {
						if (orderBeanInstance != null && orderBeanInstance.data != null) {
							addPolylinesWithTexture(orderBeanInstance.data.points);
						}
					}

					@Override
					public void error(VolleyError volleyError) {
					}
				});
	}

	/**
	 * 绘制带纹理的路径
	 */
	private void addPolylinesWithTexture(List<OrderModelInstance.Points> pathList) {
		// Clears the map first, so earlier markers and routes are gone even when the path turns
		// out too short to draw.
		if (aMap != null) {
			aMap.clear();// 清掉以前的objrect
		}

		// Fewer than two points gives a toast and leaves the map empty.
		if (pathList == null || pathList.size() < 2) {
			PromptManager.showToast(context, "未获取到路线");
			return;
		}

		LatLng first = new LatLng(pathList.get(0).la, pathList.get(0).lo);
		LatLng last = new LatLng(pathList.get(pathList.size() - 1).la,
				pathList.get(pathList.size() - 1).lo);

		// 地图上添加两个marker
		addMarker(first, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
		addMarker(last, BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz));

		// 移动地图
		LatLngBounds bounds = new LatLngBounds.Builder().include(first).include(last).build();
		AMapUtil.moveCameraIncludePoints(bounds, 290, aMap);

		// 绘制有颜色的路线
		List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
		List<Integer> texureIndexList = new ArrayList<Integer>();
		PolylineOptions options = new PolylineOptions();
		options.width(DensityUtil.dip2px(context, 20)); // 调整线宽

		// n points make n-1 segments, each with a texture at index i. Example: 4 points give
		// textures at indices 0, 1 and 2 along a 4-point line.
		for (int i = 0; i < pathList.size(); i++) { // 根据index对应添加纹理资源
			if (i < pathList.size() - 1) {
				textureList.add(BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green));
				texureIndexList.add(i);
			}

			options.add(new LatLng(pathList.get(i).la, pathList.get(i).lo));
		}

		options.setCustomTextureList(textureList);
		options.setCustomTextureIndex(texureIndexList);

		// 添加polyline到地图中去
		aMap.addPolyline(options);
	}

	/**
	 * 初始化地图配置
	 */
	private void initMapSetting() {
		// Applies the custom style and gesture settings; the location dot is enabled only with
		// fine location permission.
		aMap = mapView.getMap();

		AMapUtil.setMapCustomStyleFile(context, aMap);
		aMap.setMapCustomEnable(true);

		if (PermissionUtil.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
			final MyLocationStyle myLocationStyle = new MyLocationStyle();
			aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
			// Builds and applies the location style, with a 300000 ms update interval, on a
			// background thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					myLocationStyle
							.myLocationType(5)
							.interval(300000)
							// 每5分钟定位一次
							.radiusFillColor(0)/* 设置圆形的填充颜色 */
							.strokeColor(0)
							.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_znz));
					aMap.setMyLocationStyle(myLocationStyle);
				}
			}).start();
		} else {
			PromptManager.showToast(context, "未打开定位权限,请到设置打开定位权限");
		}
		// Info windows come from this activity for markers titled startMarker and
		// smoothMarkerReceiveOrder.
		aMap.setInfoWindowAdapter(this);
		aMap.getUiSettings().setGestureScaleByMapCenter(true);// 设置以地图中点进行缩放
		aMap.getUiSettings().setZoomInByScreenCenter(true);// 设置以屏幕中点进行缩放
		aMap.getUiSettings().setTiltGesturesEnabled(false);// 禁止倾斜手势
		aMap.getUiSettings().setZoomControlsEnabled(false);// 设置不显示缩放按钮
		aMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转手势
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs each lifecycle call forwarded, as in onSaveInstanceState and
		// onDestroy.
		mapView.onResume();
	}

	/**
	 * Every internal stage change goes through here, so onSelected always receives a Bundle with
	 * selectId and orderId.
	 */
	private void startBottomFragment(int selectId, int orderId) {
		Bundle bundle = new Bundle();
		bundle.putInt("selectId", selectId);
		bundle.putInt("orderId", orderId);
		onSelected(bundle);
	}

	private void saveLastLatLng() {
		lastLat = GlobalDriverMessage.getInstance().driverMessage.driverLat;
		lastLng = GlobalDriverMessage.getInstance().driverMessage.driverLng;
	}

	/**
	 * Animates the car from its current marker position to the latest pushed position, with a
	 * total duration of 4. Below speed 3 the car stops instead. Does nothing before
	 * creatSmoothMarkerAndInfoWindowAndEndMarker has built the marker.
	 */
	private void moveCar() {
		if (smoothMarkerReceiveOrder == null) {
			return;
		}
		LatLng latLng = smoothMarkerReceiveOrder.getPosition();
		latLngs.clear();
		latLngs.add(latLng);
		LatLng latLng1 = new LatLng(
				GlobalDriverMessage.getInstance().driverMessage.driverLat,
				GlobalDriverMessage.getInstance().driverMessage.driverLng);
		latLngs.add(latLng1);
		smoothMarkerReceiveOrder.setPoints(latLngs);
		if (GlobalDriverMessage.getInstance().driverMessage.driverSpeed < 3) {
			smoothMarkerReceiveOrder.stopMove();
		} else {
			smoothMarkerReceiveOrder.setTotalDuration(4);
			smoothMarkerReceiveOrder.startSmoothMove();
		}
	}

	private SmoothMoveMarker smoothMarkerReceiveOrder;
	private View smoothMarkerWindow;
	private View startMarkerWindow;

	/**
	 * 解析司机应答json
	 */
	private void parseJsonStartFragment(Intent intent, int FRAGMENT_BOTTOM) {
		// Parses first so the new stage's Bundle carries the orderId from the push.
		parseJson(intent, FRAGMENT_BOTTOM);
		startBottomFragment(FRAGMENT_BOTTOM, orderId);
	}

	/**
	 * 解析司机应答json
	 */
	private void parseJson(Intent intent, int FRAGMENT_BOTTOM) {
		// An empty payload or missing data leaves orderId and driverId unchanged.
		String jsonString = intent.getStringExtra("mainPushJsonData");
		CommonLog.d("广播接收的jsonData" + jsonString);
		if (!TextUtils.isEmpty(jsonString)) {
			DriverReceiveOrderBean driverReceiveOrderBean = JSON.parseObject(jsonString,
					DriverReceiveOrderBean.class);
			if (driverReceiveOrderBean.data == null) {
				return;
			}
			orderId = driverReceiveOrderBean.data.orderId;
			if (FRAGMENT_BOTTOM == FRAGMENT_BOTTOM3) {
				GlobalDriverMessage.getInstance().driverMessage.driverId =
						driverReceiveOrderBean.data.driverId;
			}
		}
	}

	/**
	 * 刷新司机信息窗口中的距离和时间,车速较低时不刷新
	 */
	private void refreshInfoWindow() {
		// The first route result after the car window is built always replaces the spinner with
		// text. Later results update the text only at speed 10 or more.
		if (distance_time_loading != null) {
			distance_time_loading.hide();
			distance_time_loading.destroyDrawingCache();
			distance_time_loading = null;
			showDistance();
		} else {
			if (GlobalDriverMessage.getInstance().driverMessage.driverSpeed < 10) {
			} else {
				showDistance();
			}
		}
	}

	/**
	 * 显示smoothMarkerWindow
	 */
	private void showDistance() {
		// The prefix depends on the stage: distance to the user on the way to pickup, remaining
		// distance during the trip. Any other stage leaves the text unchanged.
		if (TaxiBottom3DriverReceiveOrderFragment.class.getSimpleName().equals(currentContentFragmentTag)
				|| TaxiBottom4DriverArrivePointFragment.class.getSimpleName().equals(currentContentFragmentTag)) {
			tv_distance_time.setText("距您"
					+ AMapUtil.getFriendlyLength(distance) + "  "
					+ AMapUtil.getFriendlyTime(duration));
		} else if (TaxiBottom5DriverReceiveUserFragment.class.getSimpleName().equals(currentContentFragmentTag)) {
			tv_distance_time.setText("剩余"
					+ AMapUtil.getFriendlyLength(distance) + "  "
					+ AMapUtil.getFriendlyTime(duration));
		}
	}

	/**
	 * 规划司机行驶路线并计算距离和时间
	 *
	 * @param startLP  行走起点
	 * @param endLP    行走终点
	 * @param needStart 是否显示起点
	 * @param needEnd   是否显示终点
	 * @param needZoom  是否缩放到路线范围
	 */
	private void setRouteAndSmoothMarker(final LatLonPoint startLP,
	                                     LatLonPoint endLP,
	                                     final boolean needStart,
	                                     final boolean needEnd,
	                                     final BitmapDescriptor bitmapDescriptor,
	                                     final boolean needZoom,
	                                     final int type) {

		// A null start shows a toast and no search runs. The shared RouteSearch is reused, and its
		// listener is set again on every call, replacing the previous one.
		if (startLP == null) {
			PromptManager.showToast(YGFBaseApplication.getInstance(), "未获取到起点经纬度");
			return;
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLP, endLP);
		// Passes 0 as the mode, with no pass-through points or avoid areas.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo,
				0,
				null, null, "");
		if (mRouteSearch == null) {
			mRouteSearch = new RouteSearch(this);
		}
		mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
				// Only the first path is used. Types 2 and 3 refresh the car window; type 1 does
				// not.
				if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
					if (result != null && result.getPaths() != null) {
						if (result.getPaths().size() > 0) {
							final DrivePath drivePath = result.getPaths().get(0);
							distance = (int) drivePath.getDistance();
							duration = (int) drivePath.getDuration();
							if (type == 3 || type == 2) {
								refreshInfoWindow();
							}
							// The old overlay is removed 300 ms after the new one is added, so the
							// route line does not vanish between redraws.
							if (drivingRouteOverlay != null) {
								final StartAddressDrivingRouteOverlay temp = drivingRouteOverlay;
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										temp.removeFromMap();
									}
								}, 300);
							}
							drivingRouteOverlay = new StartAddressDrivingRouteOverlay(context,
									aMap, drivePath,
									result.getStartPos(), result.getTargetPos());
							drivingRouteOverlay.isStartMarkerVisible(needStart);
							drivingRouteOverlay.isEndVisible(needEnd);
							drivingRouteOverlay.setEndBitmapDescriptor(bitmapDescriptor);
							drivingRouteOverlay.removeFromMap();
							drivingRouteOverlay.addToMap();
							if (needZoom) {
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
			public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
			}

			@Override
			public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
			}
		});
		mRouteSearch.calculateDriveRouteAsyn(query);
	}

	/**
	 * 创建起点Marker,终点Marker(可选),司机行程
	 *
	 * @param needEnd 是否添加终点Marker
	 */
	private void creatSmoothMarkerAndInfoWindowAndEndMarker(boolean needEnd) {
		// Draws the pickup marker, plus the drop-off marker when needEnd is true. Any previous car
		// marker and its cached window are replaced by a new car at the driver's position. Titling
		// the marker and showing its window makes getInfoContents inflate the distance window with
		// its spinner.
		if (needEnd) {
			addMarker(new LatLng(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
							GlobalTaxiOrderAddress.getInstance().upAddress.getLng()),
					BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
			addMarker(new LatLng(GlobalTaxiOrderAddress.getInstance().downAddress.getLat(),
							GlobalTaxiOrderAddress.getInstance().downAddress.getLng()),
					BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz));
		} else {
			addMarker(new LatLng(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
							GlobalTaxiOrderAddress.getInstance().upAddress.getLng()),
					BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq));
		}
		clearSmoothMarkerWindow();
		clearSmoothMarkerReceiveOrder();
		smoothMarkerReceiveOrder = new SmoothMoveMarker(aMap);
		smoothMarkerReceiveOrder.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
		LatLng drivePoint = new LatLng(GlobalDriverMessage.getInstance().driverMessage.driverLat,
				GlobalDriverMessage.getInstance().driverMessage.driverLng);
		smoothMarkerReceiveOrder.setPosition(drivePoint);
		smoothMarkerReceiveOrder.getMarker().setTitle("smoothMarkerReceiveOrder");
		smoothMarkerReceiveOrder.getMarker().showInfoWindow();
	}

	/**
	 * 添加起点和终点Makrer
	 *
	 * @param latLng 位置
	 * @param resId  图标
	 */
	private void addMarker(LatLng latLng, BitmapDescriptor resId) {
		// Anchored at the bottom centre so the icon's tip sits on the point. These markers have no
		// title, so getInfoContents gives them no window.
		aMap.addMarker(new MarkerOptions()
				.position(latLng)
				.anchor(0.5f, 1.0f)
				.icon(resId));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the map state in the bundle that getSaveBundle later hands back to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 返回null,由getInfoContents提供窗口内容
	 */
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	/**
	 * Window views are inflated once and cached in fields; clearing a field forces a new inflate.
	 * The start window depends on the panel current at that moment: the address on the call panel,
	 * the timer on the waiting panel. Other panels get null, and the next call tries again.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		if ("startMarker".equals(marker.getTitle())) {
			if (startMarkerWindow == null) {
				if (TaxiBottom1CallCarFragment.class.getSimpleName().equals(currentContentFragmentTag)) {
					startMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_start_marker_start_address, null);
					renderStartMarkerStartAddress(startMarkerWindow);
				} else if (BottomEmptyFragment.class.getSimpleName().equals(currentContentFragmentTag)) {
					startMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_start_marker, null);
					renderStartMarker(startMarkerWindow);
				}
			}
			return startMarkerWindow;
		} else if ("smoothMarkerReceiveOrder".equals(marker.getTitle())) {
			if (smoothMarkerWindow == null) {
				smoothMarkerWindow = getLayoutInflater().inflate(R.layout.custom_info_window_smooth_marker, null);
				renderSmoothMarker(smoothMarkerWindow);
			}
			return smoothMarkerWindow;
		}
		return null;
	}

	/**
	 * 司机行程
	 */
	private void renderSmoothMarker(View smoothMarkerWindow) {
		// Binds the views that showDistance and refreshInfoWindow update, and leaves the spinner
		// running until the first route result arrives.
		tv_distance_time = (TextView) smoothMarkerWindow.findViewById(R.id.tv_distance_time);
		distance_time_loading = (AVLoadingIndicatorView) smoothMarkerWindow.findViewById(R.id.distance_time_loading);
		//显示loading
		distance_time_loading.show();
	}

	/**
	 * 计时器
	 */
	private void renderStartMarker(View startMarkerWindow) {
		// The timer starts when this window is first inflated, so a cached window does not start a
		// second timer.
		tv_time = ((TextView) startMarkerWindow.findViewById(R.id.tv_time));
		startTimer();
	}

	/**
	 * 用户呼叫时所选地址
	 */
	private void renderStartMarkerStartAddress(View startMarkerWindow) {
		// Shows the pickup name from the shared address holder.
		TextView tv_start_address = (TextView) startMarkerWindow.findViewById(R.id.tv_start_address);
		tv_start_address.setText(GlobalTaxiOrderAddress.getInstance().upAddress.getName());
	}

	/**
	 * 启动计时器
	 */
	private synchronized void startTimer() {
		// First tick after one second, then one per second. Locked together with stopTimer and
		// each tick, so a task swap is never seen half done.
		timer = new Timer();
		timerTask = new MyTimerTask();
		timer.scheduleAtFixedRate(timerTask, timer_unit, timer_unit);
	}

	/**
	 * 时间任务
	 */
	private TimerTask timerTask;

	/**
	 * Runs on the timer thread under the activity lock and hands display work to mHandler.
	 */
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			synchronized (TaxiActivity.this) {
				// A task that stopTimer has already cleared or replaced does nothing.
				if (timerTask != this || mHandler == null) {
					return;
				}
				// Example: from 0, the 90th tick reaches 90000 and cancels the timer. Its message
				// is still sent, so the handler shows 1:30 and the dialog.
				timer_couting += timer_unit;
				if (timer_couting >= 90 * timer_unit) {
					timer.cancel();
				}
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Created with the activity, so messages run on the main thread, where tv_time can be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				tv_time.setText(formateTimer(timer_couting));
				if (timer_couting >= 90 * timer_unit) {//大于等于90秒
					// The confirm listener runs cancelOrder and the cancel listener runs
					// againCallCar.
					showConfirmDialog(getResources().getString(R.string.no_receive),
							"等会再叫", "再次呼叫",
							new ConfirmDialog.OnConfirmListener() {
								@Override
								public void onConfirm(ConfirmDialog dialog) {
									cancelOrder();
								}
							},
							new ConfirmDialog.OnCancelListener() {
								@Override
								public void onCancel(ConfirmDialog dialog) {
									againCallCar();
								}
							});
				}
			}
		}
	};

	/**
	 * Formats milliseconds as m:ss within the 0 to 90 s range the timer keeps. Examples: 5000
	 * gives 0:05, 65000 gives 1:05, 90000 gives 1:30.
	 */
	private String formateTimer(long time) {
		int mTimer = (int) (time / 1000);
		String least = null;
		if (mTimer >= 60) {
			if (mTimer >= 70) {
				least = "1:" + (mTimer - 60);
			} else {
				least = "1:0" + (mTimer - 60);
			}
		} else if (mTimer < 10) {
			least = "0:0" + mTimer;
		} else {
			least = "0:" + mTimer;
		}
		return least;
	}

	/**
	 * @param title              toolbar title名字
	 * @param isRightTextVisible 是否显示右边按钮
	 */
	private void setTitleNameAndIsRightTextVisible(String title, boolean isRightTextVisible) {
		// The right button always reads as cancel order; only its visibility changes by stage.
		toolbar_title.setText(title);
		tv_right_text.setText("取消订单");
		tv_right_text.setVisibility(isRightTextVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置地图上起点和终点Marker
	 */
	private void setStartEndMarker(boolean needEnd) {
		// Clears the whole map first. The start marker is titled so getInfoContents builds its
		// window, and showInfoWindow opens it right away.
		aMap.clear();
		LatLng up = new LatLng(GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
				GlobalTaxiOrderAddress.getInstance().upAddress.getLng());
		MarkerOptions startMarkerOptions = new MarkerOptions()
				.anchor(0.5f, 1.0f)
				.draggable(false)
				.title("startMarker")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzq))
				.position(up);
		startAddressMarker = aMap.addMarker(startMarkerOptions);
		if (needEnd) {
			LatLng down = new LatLng(GlobalTaxiOrderAddress.getInstance().downAddress.getLat(),
					GlobalTaxiOrderAddress.getInstance().downAddress.getLng());
			MarkerOptions endMarkerOptions = new MarkerOptions()
					.anchor(0.5f, 1.0f)
					.draggable(false)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_js_dtzz))
					.position(down);
			aMap.addMarker(endMarkerOptions);
		}
		startAddressMarker.showInfoWindow();
	}

	/**
	 * Four ripples centred on pickup, 1000 m wide, 3600 ms each and 900 ms apart;
	 * clearMapStopAnimation stops them.
	 */
	private void startWaterAnimation() {
		mapRipple = new MapRipple(aMap, new LatLng(
				GlobalTaxiOrderAddress.getInstance().upAddress.getLat(),
				GlobalTaxiOrderAddress.getInstance().upAddress.getLng()), context);
		mapRipple.withNumberOfRipples(4);
		mapRipple.withFillColor(Color.parseColor("#FF36e3fc"));
		mapRipple.withStrokeColor(Color.parseColor("#FF37d3b8"));
		mapRipple.withStrokewidth(2);
		mapRipple.withDistance(1000);// 米
		mapRipple.withRippleDuration(3600);// 毫秒
		mapRipple.withTransparency(0.6f);
		mapRipple.withDurationBetweenTwoRipples(900);// 毫秒
		mapRipple.startRippleMapAnimation();
	}

	/**
	 * 取消水波纹和定时器
	 */
	private void clearMapStopAnimation() {
		// Stops the timer, which also resets the count, before clearing what the waiting stage
		// drew.
		stopTimer();
		if (mapRipple != null) {
			mapRipple.stopRippleMapAnimation();
			mapRipple = null;
		}

		clearStartMarkerAndWindow();
		aMap.clear();
	}

	/**
	 * Drops the cached window too, so the next start marker inflates a fresh one.
	 */
	private void clearStartMarkerAndWindow() {
		clearStartMarkerWindow();
		if (startAddressMarker != null) {
			startAddressMarker.destroy();
			startAddressMarker = null;
		}
	}

	/**
	 * Clearing the field is what makes getInfoContents inflate again.
	 */
	private void clearStartMarkerWindow() {
		if (startMarkerWindow != null) {
			startMarkerWindow.destroyDrawingCache();
			startMarkerWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ygf_toolbar_back:
			back();
			break;
		case R.id.tv_right_text:
			showConfirmDialog("确定要取消订单吗", "取消订单", "再等一会",
					new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onConfirm(ConfirmDialog dialog) {
							cancelOrder();
						}
					});
			break;
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		// Success and error both leave the stage through backToSchedulingOrFirstFragment; only
		// success shows a toast.
		showLoading();
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("orderId", orderId + "");
		String url = "https://api.service.example/v2" + UrlPatten.TAXI_CANCEL_CALL;
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url,
				UrlPatten.TAXI_CANCEL_CALL, urlParams, new ResultListener<BaseBean>() {
					@Override
					public void getData(BaseBean baseBean) {
						dismissLoading();
						PromptManager.showToast(context, "取消成功");
						backToSchedulingOrFirstFragment();
					}

					@Override
					public void error(VolleyError volleyError) {
						dismissLoading();
						backToSchedulingOrFirstFragment();
					}
				});
	}

	/**
	 * 再次呼叫
	 */
	private void againCallCar() {
		// On success the timer restarts from 0, since stopTimer resets the count. A null body
		// leaves the stopped timer as it is, and a request error leaves the stage.
		dialog.show();
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("orderId", orderId + "");
		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class,
				"https://api.service.example/v2/taxi/order/calldriveragain",
				UrlPatten.CALL_DRIVER_AGAIN, urlParams, new ResultListener<BaseBean>() {
					@Override
					public void getData(BaseBean baseBean) {
						dialog.dismiss();
						if (baseBean != null) {
							stopTimer();
							startTimer();
						}
					}

					@Override
					public void error(VolleyError volleyError) {
						dialog.dismiss();
						backToSchedulingOrFirstFragment();
					}
				});
	}

	/**
	 * 司机接单到接到乘客期间开启司机位置轮询服务,其余页面关闭
	 */
	private void startGetDriverLocaitonService(int id) {
		// wheelGuard is set to true together with starting the service and to false together with
		// stopping it; any other index, such as -1, stops it.
		if (id == FRAGMENT_BOTTOM3
				|| id == FRAGMENT_BOTTOM4 || id == FRAGMENT_BOTTOM5) {
			GlobalVariable.getInstance().wheelGuard = true;
			startService(intentService);
		} else {
			GlobalVariable.getInstance().wheelGuard = false;
			stopService(intentService);
		}
	}

	/**
	 * 停止定时器
	 */
	private synchronized void stopTimer() {
		// Clearing timerTask under the lock makes a tick already running return early instead of
		// updating the count.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer_couting = 0;
	}

	/**
	 * The back button and the back key both finish the activity at any stage.
	 */
	public void back() {
		finish();
	}

	/**
	 * 返回栈中只有叫车页面和当前页面时返回叫车页面,否则关闭当前页面
	 */
	private void backToSchedulingOrFirstFragment() {
		// A count of 2 means the call panel and the current panel are the only entries, so one pop
		// returns to the call panel and its map is rebuilt. Otherwise the whole activity is
		// closed.
		String tag = TaxiBottom1CallCarFragment.class.getSimpleName();
		TaxiBottom1CallCarFragment bottom1CallCarFragment = (TaxiBottom1CallCarFragment) fragmentManager.findFragmentByTag(tag);
		if (bottom1CallCarFragment != null && fragmentManager.getBackStackEntryCount() == 2) {
			fragmentManager.popBackStack();
			backToCallCarFragmnet();
		} else {
			YGFAppManager.getAppManager().killActivity(TaxiActivity.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and never reaches the fragment back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回到(有地图)的TaxiBottom1CallCarFragment
	 */
	private void backToCallCarFragmnet() {
		// The tag is set by hand because popBackStack does not pass through onSelected.
		currentContentFragmentTag = TaxiBottom1CallCarFragment.class.getSimpleName();
		clearMapStopAnimation();
		setStartEndMarker(true);
		setTitleNameAndIsRightTextVisible("确认呼叫", false);
		setStartEndBound();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		mapView = null;
		startAddressMarker = null;
		fragmentManager = null;
		fragmentTransaction = null;
		toolbar_back = null;
		tv_right_text = null;
		toolbar_title = null;
		dialog = null;
		requestQueue = null;
		stopTimer();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(myBroadcastReceiver);
		myBroadcastReceiver = null;
		clearSmoothMarkerReceiveOrder();
		distance_time_loading=null;
		latLngs=null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		clearSmoothMarkerReceiveOrder();
		clearDrivingRouteOverLay();
		startGetDriverLocaitonService(-1);
		mRouteSearch = null;
		System.gc();
	}

	/**
	 * Removes the current route from the map and drops the reference.
	 */
	private void clearDrivingRouteOverLay() {
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay = null;
		}
	}

	/**
	 * Called by creatSmoothMarkerAndInfoWindowAndEndMarker before building a new car and by
	 * onDestroy; the null check makes repeated calls harmless.
	 */
	private void clearSmoothMarkerReceiveOrder() {
		if (smoothMarkerReceiveOrder != null) {
			smoothMarkerReceiveOrder.destroy();
			smoothMarkerReceiveOrder = null;
		}
	}

	/**
	 * Clearing the field forces getInfoContents to inflate a new car window with its spinner.
	 */
	private void clearSmoothMarkerWindow() {
		if (smoothMarkerWindow != null) {
			smoothMarkerWindow.destroyDrawingCache();
			smoothMarkerWindow = null;
		}
	}
}
