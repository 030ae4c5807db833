/*
 * Runs the home screen: a map fragment, a business-menu fragment, a bottom content fragment that
 * changes with the chosen service, and a left drawer that holds the personal-centre fragment.
 * initData adds the map and menu fragments, and the menu's selection callback then decides which
 * content fragment fills the bottom container. The shown city lives in currentCity and is copied
 * into the global location store by onCityChangedHandle. City-picker results, search results, map
 * callbacks and sticky city-change events all reach the city through that method. The start
 * address is loaded in three steps: the content fragment is put into loading, the map is asked to
 * move its pin, and the resolved point comes back through onSucessOAddress. Push payloads in the
 * launching or new intent are routed to other screens, and onDestroy shuts down services and then
 * ends the process.
 */
package com.ralnoza.client.zeus.home;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityCenterPointModel;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListData;
import com.android.jryghq.basicservice.entity.user.YGSLoginEvent;
import com.android.jryghq.basicservice.entity.user.YGSLogoutEvent;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.welsatec.tree.keeplive.KeepLiveManager;
import com.itingchunyu.badgeview.BadgeTextView;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.debug.entrance.FloatEntranceView;
import com.ralnoza.client.manager.AutoUpdateListener;
import com.ralnoza.client.manager.AutoUpdateManager;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.PushModel;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.ui.advertising.AdvertisingManagement;
import com.ralnoza.client.ui.instantcar.ToRightNowActivityControl;
import com.ralnoza.client.ui.message.MessageActivity;
import com.ralnoza.client.ui.scheduling.SchedulingActivity;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.bookOrder.YGAOrderSelectCarActivity;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizCarContentBaseFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookcar.YGABookCarBizContentFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.YGAAirPortFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookstation.YGAStationFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.carguide.YGACarGuideFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.guide.YGAGuideFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.packagecar.YGAPackageCarFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.taxi.YGATaxiBizContentFragment;
import com.ralnoza.client.zeus.home.bizmenu.Contract.YGABizMenuSelctedCallBack;
import com.ralnoza.client.zeus.home.bizmenu.view.YGABizMenuFragment;
import com.ralnoza.client.zeus.home.map.YGAMapHomeFragment;
import com.ralnoza.client.zeus.home.map.YGAOperatePoint;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.lbs.YGALocationService;
import com.ralnoza.socket.YGMPushService;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 主页
 */
@Route(path = "/yga/YGAHomePageActivity")
public class YGAHomePageActivity extends YGFAbsBaseActivity<YGAHomePresenter> implements
        YGAHomeContract.HomeView {

    /**
     * Used as the log tag when handlePush finds no push payload.
     */
    public String TAG = YGAHomePageActivity.class.getSimpleName();


    /**
     * Assigned in initData. Only the plain-Fragment overload of addBottomContentFragment fetches
     * it again when it is null, so the other users rely on initData having run first.
     */
    private FragmentManager fragmentManager;
    private YGABizMenuFragment bizMenuFragment;
    private YGAMapHomeFragment mapHomeFragment;
    /**
     * Only holds fragments built by the factory for the yueche and taxi services. The
     * plain-Fragment overload of addBottomContentFragment replaces the container's content without
     * reassigning this field.
     */
    private YGABizCarContentBaseFragment bizContentFragment;

    private TextView titleTv, isNewSchedulingTv;
    private ImageView userCenterIv, marketingIv;
    private LinearLayout titleLinearLayout;
    private DrawerLayout dl_root_layout;

    private LinearLayout iv_message_layout;
    private FloatEntranceView mFloatEntranceView;

    /**
     * City shown in the title. After initData it changes only through onCityChangedHandle.
     */
    YGSCityModel currentCity;
    /**
     * Badge on the message entry. It is hidden at start and shown when the presenter reports a
     * nonzero unread count.
     */
    BadgeTextView mBadgeView;

    /**
     * Because this starts at 0, the first back press is always more than three seconds after it,
     * so onKeyDown shows the hint instead of exiting.
     */
    long backClickTime = 0; // 第一次点击物理返回键的时间

    @Override
    protected int setLayout() {
        return R.layout.activity_mainpage;
    }

    @Override
    protected YGAHomePresenter getImpPresenter() {
        return new YGAHomePresenter(this);
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.view_header_content);
        userCenterIv = (ImageView) findViewById(R.id.header_usercenter_iv);
        marketingIv = (ImageView) findViewById(R.id.header_gift_iv);
        titleLinearLayout = (LinearLayout) findViewById(R.id.select_city_ll);
        dl_root_layout = (DrawerLayout) findViewById(R.id.dl_root_layout);
        // The drawer starts locked closed so it can't be swiped open. onDrawerOpened and
        // onDrawerClosed switch the lock from then on.
        dl_root_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        iv_message_layout = (LinearLayout) findViewById(R.id.iv_message_layout);
        isNewSchedulingTv = (TextView) findViewById(R.id.tv_my_is_new_scheduling);

        mBadgeView = new BadgeTextView(this);
        mBadgeView.setTargetView(iv_message_layout);
        mBadgeView.setmDefaultRightPadding(YGFScreenUtil.dip2px(getApplication(), 10f));
        mBadgeView.setmDefaultTopPadding(YGFScreenUtil.dip2px(getApplication(), 10f));
        mBadgeView.setBadgeShown(false);
    }

    /**
     * Closes the drawer without animation each time the screen becomes visible, so returning from
     * another screen shows it shut.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (dl_root_layout != null) {
            dl_root_layout.closeDrawer(Gravity.START, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens here and is undone in onPause, so events arrive only while the
        // screen is in the foreground. Because the subscriber is sticky, events posted while
        // paused are delivered on the next registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //判断是否登录
        if (YGUUserInfoStore.getInstance().isLogin()) {
            // While logged in, every resume restarts the push login and refreshes user info. The
            // scheduling marker is shown only when the fetched user reports isNoComplete().
            startMinaService();
            YGUUserInfoStore.getInstance().requestUserInfo(new YGUUserInfoStore.RequestUserCallBack() {
                @Override
                public void onSuccess(YGSUserInfoBean userInfoBean) {
                    if (userInfoBean != null && userInfoBean.isNoComplete()) {
                        isNewSchedulingTv.setVisibility(View.VISIBLE);
                    } else {
                        isNewSchedulingTv.setVisibility(View.GONE);
                    }
                    // The drawer fragment is resumed by hand after the user info arrives, so its
                    // contents reflect the fresh data. The logged-out branch does the same
                    // straight away.
                    if (myFragment != null) {
                        myFragment.onResume();
                    }
                }
            });
        } else {
            isNewSchedulingTv.setVisibility(View.GONE);
            if (myFragment != null) {
                myFragment.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {
        // 保活
        KeepLiveManager.getInstance().startKeepService(this);
        // The location city takes priority. When it is known, it is also saved as the shown city;
        // otherwise the previously shown city is used.
        currentCity = YGAGlobalLbsStore.getInstance().getLocationCity();
        if (currentCity != null) {
            YGAGlobalLbsStore.getInstance().setShowCity(currentCity);
        } else {
            currentCity = YGAGlobalLbsStore.getInstance().getShowCity();
        }

        titleTv.setText(currentCity.getCityName());
        fragmentManager = getSupportFragmentManager();
        // 初始化fragment
        initAllFragment();
        addMapFragment();
        addBizMenuFragment();

        // The presenter starts its work only after the map and menu fragments are attached.
        if (mBasePresenter != null) {
            mBasePresenter.initData();
        }
    }

    @Override
    protected void initAction() {
        // The activity itself is the drawer listener, which keeps the lock mode in step with the
        // drawer state.
        dl_root_layout.setDrawerListener(this);
        dl_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_root_layout.closeDrawers();
            }
        });
        userCenterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyIcon();
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_personal");
            }
        });
        titleLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_city");
                // Request code 122 brings the chosen city back through onActivityResult.
                NavHelper.toCityChooseActivty(YGAHomePageActivity.this, 122, "all");
            }
        });
        marketingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift icon asks for the popup with gifts included and an empty service type.
                // A focus change or a menu selection asks without gifts.
                showAdPopwindow(true,"");
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_activity");
            }
        });
        iv_message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message screen requires login. When logged out, the login screen opens and
                // the badge is left unchanged.
                if (!YGUUserInfoStore.getInstance().isLogin()) {
                    YGSStartActivityManager.startLoginActivity();
                    return;
                }
                mBadgeView.setBadgeShown(false);
                MessageActivity.openMessageActivity(YGAHomePageActivity.this);
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_message");
            }
        });
        // Reads any push payload from the launching intent. onNewIntent handles later intents.
        receivePush();
        // Paired with unRegisterLocationBroadCast in onDestroy.
        YGAApplication.getAppInstance().registerLocationBroadCast();
    }

    /**
     * 初始化fragment
     */
    public void initAllFragment() {
        // On a fresh start both lookups return null. After the activity is recreated the manager
        // has restored the fragments, and reusing them prevents duplicates.
        if (fragmentManager != null) {
            mapHomeFragment = (YGAMapHomeFragment) fragmentManager.findFragmentByTag("MapHomeFragment");
            bizMenuFragment = (YGABizMenuFragment) fragmentManager.findFragmentByTag("BizMenuFragment");
        }
    }

    /**
     * 添加顶层地图fragment
     */
    private void addMapFragment() {
        if (mapHomeFragment == null) {
            mapHomeFragment = YGAMapHomeFragment.newInstance();
        }
        // The listener is set on new and restored fragments alike, so map callbacks reach this
        // activity instance.
        mapHomeFragment.setOperateListener(this);

        if (!mapHomeFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss allows the commit even after state has been saved.
            // executePendingTransactions then runs it at once, so the fragment is attached before
            // the method returns.
            transaction.add(R.id.MapFL, mapHomeFragment, "MapHomeFragment").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 添加菜单开单fragment
     */
    private void addBizMenuFragment() {
        if (bizMenuFragment == null) {
            bizMenuFragment = YGABizMenuFragment.newInstance();
        }

        if (!bizMenuFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.BizMenuFL, bizMenuFragment, "BizMenuFragment").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // The callback is attached after the fragment is added. yueche and taxi go through the
        // factory overload, which keeps bizContentFragment. Airport, train, chartered, guide and
        // guideCar install a new fragment instance on every selection. Any other type changes no
        // content but still refreshes the ad popup.
        bizMenuFragment.setmBizMenuSelctedCallBack(new YGABizMenuSelctedCallBack() {
            @Override
            public void onBizMenuSelect(final YGSServiceModel servicesBean) {
                if (servicesBean == null) {
                    return;
                }
                // The new Handler is bound to the current thread's looper. Posting to it moves the
                // fragment swap to a later message instead of running it inside the selection
                // callback.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (servicesBean.getServiceType()) {
                            case "yueche":
                                addBottomContentFragment(servicesBean);
                                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_contract_car");
                                break;
                            case "taxi":
                                addBottomContentFragment(servicesBean);
                                break;
                            case "airport":
                                addBottomContentFragment(new YGAAirPortFragment());
                                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_airport_transfer");
                                break;
                            case "train":
                                addBottomContentFragment(new YGAStationFragment());
                                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_station_transfer");
                                break;
                            case "chartered":
                                addBottomContentFragment(new YGAPackageCarFragment());
                                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_chartered_car");
                                break;
                            case "guide":
                                addBottomContentFragment(new YGAGuideFragment());
                                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_guide");
                                break;
                            case "guideCar":
                                addBottomContentFragment(new YGACarGuideFragment());
                                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_guide_car");
                                break;
                            default:
                                break;
                        }
                        // Runs for every non-null selection, after the content swap, with gifts
                        // excluded and the selected service type.
                        showAdPopwindow(false, servicesBean.getServiceType());
                    }
                });
            }
        });
    }

    private void addBottomContentFragment(YGSServiceModel servicesBean) {
        // There are three cases. With no fragment yet, one is built from the factory. If the
        // current one already matches the requested type (the booking fragment for yueche, the
        // taxi fragment for taxi), it is put back into the container and refreshed. Otherwise a
        // new one is built, and the old origin address is carried over.
        if (bizContentFragment == null) {
            bizContentFragment = YGABizCarContentBaseFragment.factoryBizContentFragment(servicesBean);
            bizContentFragment.setViewMeasureListener(this);
            bizContentFragment.setOnTabChange(this);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.BizContentFL, bizContentFragment, "bizContentFragment").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } else if ((YGABookCarBizContentFragment.class.isInstance(bizContentFragment) && servicesBean.getServiceType().equals("yueche"))
                || (YGATaxiBizContentFragment.class.isInstance(bizContentFragment) && servicesBean.getServiceType().equals("taxi"))) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.BizContentFL, bizContentFragment, "bizContentFragment").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            bizContentFragment.updateViews(servicesBean);
            YGSAddress startAddress = bizContentFragment.getOriginAddress();
            // Its own origin is sent back with the user-changed flag it already had. The address
            // is redrawn without being counted as a new change.
            bizContentFragment.onSucessStartAddress(startAddress, bizContentFragment.getIsUserChangeStartAddress().get());
        } else {
            // The origin is read before the field is overwritten; after the reassignment the old
            // fragment's address could no longer be reached. Example: switching from yueche to
            // taxi reads the booking fragment's origin, builds the taxi fragment, and then gives
            // it that origin.
            YGSAddress startAddress = bizContentFragment.getOriginAddress();
            bizContentFragment = YGABizCarContentBaseFragment.factoryBizContentFragment(servicesBean);
            bizContentFragment.setViewMeasureListener(this);
            bizContentFragment.setOnTabChange(this);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.BizContentFL, bizContentFragment, "bizContentFragment").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            // The user-changed flag is read from the newly built fragment, not from the one it
            // replaced.
            bizContentFragment.onSucessStartAddress(startAddress, bizContentFragment.getIsUserChangeStartAddress().get());
        }
    }

    public void addBottomContentFragment(Fragment fragment) {
        // This is the only place that fetches the manager if initData has not set it.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses the same tag as the factory fragments, so the container holds one content fragment
        // at a time. It registers no measure or tab listener and leaves bizContentFragment
        // unchanged.
        fragmentTransaction.replace(R.id.BizContentFL, fragment, "bizContentFragment").commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Personal-centre fragment in the drawer. It stays null until the icon is first clicked while
     * logged in, and onResume forwards to it.
     */
    Fragment myFragment;

    public void clickMyIcon() {
        //如果登录
        if (YGUUserInfoStore.getInstance().isLogin()) {
            // The fragment cached under the personal_center tag is reused first. Only when none is
            // cached is a new one built through its ARouter path.
            myFragment = fragmentManager.findFragmentByTag("personal_center");
            if (myFragment == null) {  // 先从缓存里拿
                myFragment = (Fragment) ARouter.getInstance().build("/ygu/YGUMyFragment").navigation();
            }

            if (fragmentManager != null && myFragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_left_drawer, myFragment, "personal_center").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            dl_root_layout.openDrawer(Gravity.START);
        } else {
            // When logged out, the login screen opens and the drawer stays closed.
            YGSStartActivityManager.startLoginActivity();
        }
    }

    // Listener回调
    @Override
    public void didClickLocationMapMove() {
        // Both views are put into a loading state before the single forced location fix. The
        // branches below end or replace that state.
        if (bizContentFragment != null) {
            bizContentFragment.onLoadStartAddress();
        }
        if (mapHomeFragment != null) {
            mapHomeFragment.pinStartLoading();
        }
        YGALocationService.forceSingleLocationSucess(new YGALocationService.LocationCallBack() {
            @Override
            public void onCallBack(YGSCoordinate coordinate) {
                // A missing coordinate or missing result is treated as a failed start address.
                if (coordinate == null || coordinate.getLocResult() == null) {
                    if (bizContentFragment != null) {
                        bizContentFragment.onFailStartAddress();
                    }
                    return;
                }

                // Result type 2 only shows the returned message. Type 3 stops both loaders and
                // offers a dialog that opens the system permission settings. Type 6 shows the
                // message and stops both loaders. Any other type moves the map to the fix.
                if (coordinate.getLocResult().getResultType() == 2) {
                    YGFToastManager.showToast(coordinate.getLocResult().getResultInfo(), mActivity);
                } else if (coordinate.getLocResult().getResultType() == 3) {
                    if (bizContentFragment != null) {
                        bizContentFragment.onFailStartAddress();
                    }

                    if (mapHomeFragment != null) {
                        mapHomeFragment.pinfinishLoading();
                    }
                    showSelectDialog("定位权限", "位置权限已关闭，开启后以便司机能够快速接您上车", "设置", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            AndPermission.with(mContext)
                                    .runtime()
                                    .setting()
                                    .onComeback(new Setting.Action() {
                                        @Override
                                        public void onAction() {
                                            // 判断用户是否开启了定位权限
                                            if (AndPermission.hasPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                                                didClickLocationMapMove();
                                            }
                                        }
                                    })
                                    .start();
                        }
                    }, "取消", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {

                        }
                    });
                } else if (coordinate.getLocResult().getResultType() == 6) {
                    YGFToastManager.showToast(coordinate.getLocResult().getResultInfo(), mActivity);
                    if (mapHomeFragment != null) {
                        mapHomeFragment.pinfinishLoading();
                    }
                    if (bizContentFragment != null) {
                        bizContentFragment.onFailStartAddress();
                    }
                } else {
                    if (mapHomeFragment != null) {
                        // The point is built with fromType 2, which is one of the two types
                        // onSucessOAddress acts on. Its city code comes from the store's location
                        // city.
                        mapHomeFragment.locationMovePoint(YGAOperatePoint.creator(2, coordinate.getLat(), coordinate.getLng(),
                                coordinate.getName(), coordinate.getDetail(), YGAGlobalLbsStore.getInstance().getLocationCity().getCityId(), coordinate.getLocResult().getResultType()));
                    }
                }

            }
        });
    }

    @Override
    public void onWeakUp(long time) {
        // time is a millisecond timestamp compared with the current time. If more than 30 minutes
        // (1,800,000 ms) have passed, the location is always refreshed. Otherwise, a shown city
        // that differs from the location city keeps the view, and so does a start address the user
        // changed in an added content fragment. Example: 10 minutes in the same city with no
        // change refreshes; 40 minutes in another city also refreshes, because the first test
        // wins.
        long currentTime = System.currentTimeMillis();
        if (currentTime - time > 1000 * 60 * 30) {
            didClickLocationMapMove();
        } else if (YGAGlobalLbsStore.getInstance().getLocationCity().getCityId() != YGAGlobalLbsStore.getInstance().getShowCity().getCityId()) {
            return;
        } else {
            if (bizContentFragment != null && bizContentFragment.isAdded() && bizContentFragment.getIsUserChangeStartAddress().get()) {
                return;
            } else {
                didClickLocationMapMove();
            }
        }
    }

    /**
     * Last reported window focus. showAdPopwindow does nothing while this is false.
     */
    boolean hasFoucs;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasFoucs = hasFocus;
        // Each time the window gains focus, the ad popup is requested for the menu's current
        // product type.
        if (hasFoucs && bizMenuFragment != null) {
            showAdPopwindow(false, bizMenuFragment.getProductType());
        }
    }

    public void showAdPopwindow(boolean showWithGift,String serviceType) {
        // Skipped while finishing, without focus, or without a city, because the request needs the
        // city id.
        if (isFinishing() || !hasFoucs || currentCity == null) {
            return;
        }
        // 先取消所有请求广告的网络
        GlobalVariable.getInstance().getRequestQueue().cancelAll("https://api.example/client-api/ads/adsList");

        // 调用接口 通过showWithGift判断 是否展示领红包和礼物(活动)，cityId+serviceType传给接口
        AdvertisingManagement.showMainAdPopWindow(this, showWithGift, currentCity.getCityId(),serviceType, "getAdsList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are checked only when data came back. Code 9528 is handled only with null
        // data, and it installs through the manager created in checkAppNeedUpgrade.
        if (data != null) {
            if (requestCode == 122) {
                // 从城市选择页返回的时候
                int showCityId = data.getIntExtra("CityId", -1);
                if (showCityId == -1) {
                    return;
                }
                YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(showCityId);
                if (mapHomeFragment == null || cityModel == null) {
                    return;
                }
                YGSCityCenterPointModel cityCenterPoint = cityModel.getCityCenterPoint();
                YGSAddress address;
                // Choosing the city you are in uses the current located address. Any other city
                // uses its centre point, and both coordinates must be present or nothing changes.
                if (cityModel.getCityId() == YGAGlobalLbsStore.getInstance().getLocationCity().getCityId()) {
                    address = YGAGlobalLbsStore.getInstance().getLocalYGAAddress();
                } else {
                    if (cityCenterPoint == null || TextUtils.isEmpty(cityCenterPoint.getLocLon()) || TextUtils.isEmpty(cityCenterPoint.getLocLat())) {
                        YGFLogger.e("缺少城市中心点经纬度");
                        return;
                    }
                    address = new YGSAddress(cityModel.getCityId(), "", ""
                            , Double.parseDouble(cityCenterPoint.getLocLat()), Double.parseDouble(cityCenterPoint.getLocLon()));
                }
                // The city switches before the pin moves. locationMovePoint then puts the content
                // fragment into loading after it has received onCityChange. The picker point uses
                // fromType 5.
                onCityChangedHandle(cityModel);
                YGAOperatePoint operatePoint = YGAOperatePoint.creatorByLocation(address.getLat(), address.getLng(),address.getName(), address.getAddressDes(),
                        showCityId, 5);
                locationMovePoint(operatePoint);
            } else if (requestCode == 112) {
                // 从搜索页返回的时候
                int cityId = data.getIntExtra("cityId", -1);
                // Start address from search. Nothing happens if the id matches no stored city or
                // no address was returned.
                YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
                if (cityModel == null) {
                    return;
                }
                YGSAddress address = (YGSAddress) data.getSerializableExtra("ygs_address");
                if (address == null) {
                    return;
                }
                // The city switches only when the searched address lies in a different city from
                // the one shown.
                if (currentCity.getCityId() != cityModel.getCityId()) {
                    onCityChangedHandle(cityModel);
                }

                if (mapHomeFragment != null) {
                    YGAOperatePoint point = YGAOperatePoint.creatorByAddress(address.getLat(), address.getLng()
                            , address.getName(), address.getAddressDes(), cityModel.getCityId());
                    mapHomeFragment.addressMovePoint(point);
                }

                if (bizContentFragment != null) {
                    // true marks the start as user-changed. onWeakUp reads that flag and then
                    // won't refresh the location over it.
                    bizContentFragment.onSucessStartAddress(address, true);
                }

            } else if (requestCode == 113) {
                // 从搜索页的终点返回的时候
                YGSAddress endAddress = (YGSAddress) data.getSerializableExtra("ygs_address");
                // The end address goes straight to the content fragment through
                // onSucessEndAddress.
                onSucessEndAddress(endAddress);
            }
        } else if(requestCode == 9528){
              // 应用更新返回后安装
              autoUpdateManager.installApk();
        }
    }

    public void onSucessEndAddress(YGSAddress address) {
        if (bizContentFragment != null) {
            bizContentFragment.onEndAddress(address);
        }
    }

    /**
     * Takes every event type as Object, including sticky ones. Handled events are removed from the
     * sticky store so they are not redelivered on the next registration in onResume. Logout is
     * only removed. Login is removed and refreshes the unfinished-order status through the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusReceiver(Object event) {
        if (event instanceof YGSLogoutEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }

        if (event instanceof YGSLoginEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            mBasePresenter.getUnfinishedOrderStatus();
            return;
        }

        if (event instanceof YGAGlobalLbsStore.CityChangeEvent) {
            EventBus.getDefault().removeStickyEvent(event);
        } else {
            // Any other event type is ignored and stays in the sticky store.
            return;
        }

        // A city-change event acts only when the store reports that the shown city differs from
        // currentCity.
        if(!YGAGlobalLbsStore.getInstance().hasChangeCity(currentCity)){
            return;
        }

        onCityChangedHandle(YGAGlobalLbsStore.getInstance().getShowCity());
        if (mapHomeFragment != null) {
            YGAOperatePoint point = null;
            // In the location city, the pin goes to the current fix with its result type. In
            // another city it goes to that city's stored centre point with fromType 5.
            if (currentCity.getCityId() == YGAGlobalLbsStore.getInstance().getLocationCity().getCityId()) {
                YGSCoordinate coordinate = YGAGlobalLbsStore.getInstance().getLocCoordinate();
                point = YGAOperatePoint.creatorByLocation(coordinate.getLat(), coordinate.getLng(),
                        coordinate.getName(), coordinate.getDetail(), YGAGlobalLbsStore.getInstance().getLocationCity().getCityId(), coordinate.getLocResult().getResultType());
            } else {
                YGSCityModel showCityModel = YGSCityDataManage.getInstance().queryYGSCityModel(currentCity.getCityId());
                if (showCityModel != null && showCityModel.getCityCenterPoint() != null) {
                    YGSCityCenterPointModel cityCenterPointModel = showCityModel.getCityCenterPoint();
                    point = YGAOperatePoint.creatorByLocation(Double.parseDouble(cityCenterPointModel.getLocLat()), Double.parseDouble(cityCenterPointModel.getLocLon()),
                            cityCenterPointModel.getName(), cityCenterPointModel.getDetail(), showCityModel.getCityId(), 5);
                }
            }
            locationMovePoint(point);
        }
    }


    @Override
    public void onStartLoading() {
        if (bizContentFragment != null) {
            bizContentFragment.onLoadStartAddress();
        }
    }

    @Override
    public void onSucessOAddress(YGAOperatePoint point) {
        // Only fromType 2 and 3 are acted on. Other types are ignored.
        switch (point.getFromType()) {
            case 2:
            case 3:
                YGSAddress address = new YGSAddress(point.getName(), point.getDetail(), point.getLat(), point.getLon(), point.getCoordinateType());
                if (bizContentFragment != null) {
                    // The start address counts as user-changed only when fromType is 3.
                    bizContentFragment.onSucessStartAddress(address, point.getFromType() == 3);
                }

                // A city code of zero or less means the point carries no city. The address is
                // still delivered, but the city stays the same.
                if (point.getCityCode() <= 0) {
                    break;
                }

                // Example: a point with city code 5 while city 1 is shown looks up city 5 and, if
                // it is found, makes it the shown city.
                if (point.getCityCode() != currentCity.getCityId()) {
                    if (point.getFromType() == 2
                            || point.getFromType() == 3) {
                        YGSCityModel pointCity = YGSCityDataManage.getInstance()
                                .queryYGSCityModel(point.getCityCode());
                        if (pointCity != null) {
                            onCityChangedHandle(pointCity);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 起点地址获取失败
    @Override
    public void onFailOAddress() {
        if (bizContentFragment != null) {
            bizContentFragment.onFailStartAddress();
        }
    }

    @Override
    public void onMapLoadedCallBack() {
        // The first location fix is requested once the map reports it has loaded, so the pin move
        // has a map to act on.
        didClickLocationMapMove();
    }


    // 切换当前展示的城市
    private void onCityChangedHandle(YGSCityModel model) {
        // This is the one place that changes the shown city. It updates the store, currentCity,
        // the title, the menu and the content fragment. The title updates only when the menu
        // fragment exists.
        YGAGlobalLbsStore.getInstance().setShowCity(model);
        currentCity = model;
        // 更新业务view显示
        if (bizMenuFragment != null) {
            titleTv.setText(currentCity.getCityName());
            bizMenuFragment.updateBizView(currentCity);
        }
        if (bizContentFragment != null) {
            bizContentFragment.onCityChange(model);
        }
    }

    @Override
    public void onTabChange(boolean changed) {
        if (mapHomeFragment != null) {
            // Forwards the content fragment's tab change to the map.
            mapHomeFragment.onServiceChanged(changed);
        }
    }

    @Override
    public void hideDebugUtilView() {
        if (mFloatEntranceView != null) {
            mFloatEntranceView.hide();
        }
    }

    @Override
    public void showDebugUtilView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 3000 ms exit. The first press shows the hint and records the
        // time, and the second logs out of the push connection and exits the app. Example: a press
        // at t=0 shows the hint; a second press at 2 s exits, while one at 5 s shows the hint
        // again and resets the time. Back is always consumed, and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - backClickTime > 3 * 1000) {
                PromptManager.showToast(this, "再按一次退出程序");
                backClickTime = System.currentTimeMillis();
            } else {
                YGMPushService.loginOut();
                //退出程序
                YGFAppManager.getAppManager().AppExit();
            }
            return true;
        }
        return false;
    }

    @Override
    public void startMinaService() {
        // Sets the global restart flag and logs in to the push service with the stored access
        // token. onResume calls this on every resume while logged in.
        GlobalVariable.getInstance().isNeedRestartService = true;
        YGMPushService.pushLogin(this, YGUUserInfoStore.getInstance().getAccessToken());
    }

    @Override
    public void gotoOrderPage(int status) {
        ToRightNowActivityControl.toRightNowActivity(this, status);
    }


    private void receivePush() {
        // Reads the PushModel extra from whatever intent is current. Both initAction and
        // onNewIntent call this.
        Intent intent = getIntent();
        PushModel pushModel = (PushModel) intent.getSerializableExtra("PushModel");
        handlePush(pushModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that receivePush reads the new intent rather than the launching
        // one.
        setIntent(intent);
        receivePush();
    }

    private void handlePush(PushModel pushModel) {
        if (pushModel == null) {
            YGFLogger.d(TAG, "不需要推送跳转");
            return;
        }
        // Redirect codes 1 to 5 open scheduling, payment, order details, the in-trip screen, or a
        // web page. Any other code does nothing.
        switch (pushModel.getRedirect()) {
            //排班
            case 1:
                startActivity(new Intent(this, SchedulingActivity.class));
                break;
            //支付
            case 2:
                //根据行程单类型跳转支付 行程单支付带行程单消息实体
                if(pushModel.getType() == 116){
                    NavHelper.toPaytActivity(this, pushModel.getOrderId(),pushModel.getOrderType(),true,pushModel.getHasCar());
                }else {
                    NavHelper.toPaytActivity(this, pushModel.getOrderId(),pushModel.getOrderType(),false,pushModel.getHasCar());
                }
                break;
            //订单详情
            case 3:
                // The order id is turned into a string by concatenating it with an empty string.
                NavHelper.toOrderCheckActivity(this, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
                break;
            //行程中页面
            case 4:
                NavHelper.toGuidRouteActivity(this, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
                break;
            //活动分享
            case 5:
                // The web page opens only when the URL is non-empty; otherwise a toast reports the
                // missing link.
                if (!TextUtils.isEmpty(pushModel.getUrl()))
                    NavHelper.toWebViewActivty(this, pushModel.getUrl(), "");
                else
                    PromptManager.showToast(this, "未获取到推送链接");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 保活
        KeepLiveManager.getInstance().cancelJobService(this);

        //取消定位
        stopService(new Intent(this, YGALocationService.class));

        super.onDestroy();

        // im服务
        ARouter.getInstance().navigation(YGSImProvider.class).onDestory();
        YGAApplication.getAppInstance().unRegisterLocationBroadCast();
        // socket长连接
        YGMPushService.stopService();

        // 取消接口请求
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("getAdsList");
        // These tags match the ones the outgoing requests were made with, such as getAdsList from
        // showAdPopwindow.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("toRightNowActivityHasFinish");

        if (mBasePresenter != null) {
            mBasePresenter.onDestroy();
        }
        // System.exit(0) ends the whole process, so anything placed after it never runs. A screen
        // rebuilt for a configuration change keeps the process.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // While the drawer is open it is unlocked so it can be swiped shut. A clickable drawer
        // view consumes touches so they don't fall through to the map underneath.
        dl_root_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerView.setClickable(true);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Locks the drawer again and stops the closed drawer view from taking touches.
        dl_root_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerView.setClickable(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onContentViewMeasure(int height) {

    }

    /**
     * Null until checkAppNeedUpgrade runs. The 9528 result uses it to install the downloaded
     * update.
     */
    AutoUpdateManager autoUpdateManager;
    @Override
    public void checkAppNeedUpgrade() {
        // Each call creates a new manager. The not-update callback only logs.
        autoUpdateManager = new AutoUpdateManager(this);
        autoUpdateManager.init(new AutoUpdateListener() {
            @Override
            public void notUpdate() {
                YGFLogger.e("devuser","app----16--time="+System.currentTimeMillis());
            }
        });
    }

    @Override
    public void setShowUnReadMessageNumber(int unreadMessageNumber) {
        // Any nonzero count shows the badge, and zero hides it. The message click also hides it.
        mBadgeView.setBadgeShown(unreadMessageNumber != 0);
    }

    @Override
    public void gotoYGAOrderSelectCarActivity(RequestCarListBean bookOrderBean, YGSBookOrderCarTypeListData obtainCar) {
        // The car list request and the chosen car type are passed as extras under the
        // requestCar_params and car keys.
        Intent intent = new Intent(YGFBaseApplication.getInstance(), YGAOrderSelectCarActivity.class);
        intent.putExtra("requestCar_params", bookOrderBean);
        intent.putExtra("car", obtainCar);
        startActivity(intent);
    }

    @Override
    public void locationMovePoint(YGAOperatePoint operatePoint) {
        // Does nothing without a map. Otherwise the content fragment goes into loading before the
        // pin moves, so the later onSucessOAddress or onFailOAddress ends that state.
        if (mapHomeFragment == null) {
            return;
        }
        if (bizContentFragment != null) {
            bizContentFragment.onLoadStartAddress();
        }
        mapHomeFragment.locationMovePoint(operatePoint);
    }

    @Override
    public void addressMovePoint(YGAOperatePoint operatePoint) {
        // Same steps as locationMovePoint, but the map moves by address instead of by location.
        if (mapHomeFragment == null) {
            return;
        }
        if (bizContentFragment != null) {
            bizContentFragment.onLoadStartAddress();
        }
        mapHomeFragment.addressMovePoint(operatePoint);
    }

    public void getBookOrderCarTypeList(RequestCarListBean requestCarListBean) {
        // Forwards the car list request to the presenter, and is skipped when there is none.
        if (mBasePresenter != null) {
            mBasePresenter.getBookOrderCarTypeList(requestCarListBean);
        }
    }
}
