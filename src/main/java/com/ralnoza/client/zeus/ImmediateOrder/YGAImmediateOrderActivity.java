/*
 * Hosts one screen for an immediate car order: a background map fragment plus a stack of
 * order-stage fragments in one content container, with the shown stage picked from a numeric page
 * id. initData reads the launch extras (either start/end addresses for a new order or an order
 * detail model), hands the addresses to the map, then shows page 1 or the page mapped from the
 * order status by getFragmentStatus. Later status changes all end in a presenter refresh by order
 * id, triggered by resume, the back key, sticky EventBus events and local socket-push broadcasts.
 * The order detail, currFragment, currselectId and the two addresses are shared state that these
 * paths read and overwrite.
 */
package com.ralnoza.client.zeus.ImmediateOrder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.order.YGSCancelNeedToPay;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderFinishEvent;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.utils.YGFAppUtils;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.model.BaseBeanMainPush;
import com.ralnoza.client.ui.instantcar.activity.cancel.YGARealCancelActivity;
import com.ralnoza.client.ui.instantcar.bean.YGACancelOrderPushEvent;
import com.ralnoza.client.ui.instantcar.bean.YGAPayScoreEvent;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;
import com.ralnoza.client.zeus.ImmediateOrder.commitOrder.YGAAsapOrderInfoConfirmFragment;
import com.ralnoza.client.zeus.ImmediateOrder.map.YGAOrderBgMapFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderEvaluate.YGAOrderHaveEvaluateFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderEvaluate.YGAOrderNoEvaluateFragment;
import com.ralnoza.client.zeus.ImmediateOrder.orderServiceing.YGAAsapInServiceingFragment;
import com.ralnoza.client.zeus.ImmediateOrder.util.YGAImmediateOrderListener;
import com.ralnoza.client.zeus.ImmediateOrder.util.YGAOrderFragmentFactory;
import com.ralnoza.client.zeus.ImmediateOrder.waitOrders.YGAWaitOrderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Function:即时订单Activity
 */
public class YGAImmediateOrderActivity extends YGFAbsBaseActivity<YGAImmediateOrderPresenter>
        implements YGMImmediateOrderContract.ImmediateOrderView, View.OnClickListener, YGAImmediateOrderListener {
    /**
     * Log tag, used when showFragment cannot obtain a stage fragment.
     */
    public String TAG = YGAImmediateOrderActivity.class.getSimpleName();
    /**
     * Extra key: true means the activity was started with start and end addresses for a new order,
     * false means with an existing order detail.
     */
    public static final String HAS_ORDER_COMMIT_INFO = "hasOrderCommitInfo";
    boolean hasOrderCommitInfo = false;
    /**
     * initData sets this false and onResume sets it true only after its own check, so the resume
     * right after initData skips the refresh and later resumes may refresh.
     */
    boolean needRefreshOrderStatus = false;
    private FragmentManager fragmentManager;
    /**
     * Current order detail; null while the new-order commit page is shown before any order exists.
     */
    YGSOrderDedailModel mYGSOrderDedailModel;
    private ImageView toolbar_back;
    private TextView toolbar_title;
    private TextView tv_right_text;
    private MyBroadcastReceiver myBroadcastReceiver;//注册广播
    YGSAddress startAddress;
    YGSAddress endAddress;
    YGFSelectDialog showDialog;
    /**
     * Page id last computed by getFragmentStatus; showFragment(1) does not change it, and
     * isWaitDriverOrDriverArriver and isOrderServiceing read only this value.
     */
    int currselectId;
    /**
     * Starts as 290 dp converted to pixels, then takes the content container's measured height on
     * each layout pass once a stage fragment is current.
     */
    int fragmentHeight;
    /**
     * Stage fragment now shown; showFragment stops and hides it when another stage takes its
     * place.
     */
    YGABaseOrderFragment currFragment;
    private YGAOrderBgMapFragment mapFragment;

    /**
     * Starts the screen for a new order; FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch
     * it.
     */
    public static void startYGAImmediateOrderActivity(Context context, YGSAddress start_address, YGSAddress end_address) {
        Intent intent = new Intent(context, YGAImmediateOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(HAS_ORDER_COMMIT_INFO, true);
        bundle.putSerializable("start_address", start_address);
        bundle.putSerializable("end_address", end_address);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for an existing order; the commit-info flag is false, so initData reads
     * the detail instead of addresses.
     */
    public static void startYGAImmediateOrderActivity(Context context, YGSOrderDedailModel orderDedailModel) {
        Intent intent = new Intent(context, YGAImmediateOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(HAS_ORDER_COMMIT_INFO, false);
        bundle.putSerializable("order_detail", orderDedailModel);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected YGAImmediateOrderPresenter getImpPresenter() {
        return new YGAImmediateOrderPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_yga_immediate_order;

    }

    @Override
    protected void initView() {
        // The fragment manager must be set before initFragment and addMapFragment, which both use
        // it; looking up the tagged map first lets a restored map fragment be reused instead of
        // added twice.
        fragmentManager = getSupportFragmentManager();
        toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        initFragment();
        addMapFragment();
    }

    @Override
    public YGSOrderDedailModel getYGSOrderDedailModel() {
        return mYGSOrderDedailModel;
    }

    @Override
    public void gotoCallDriver() {
        // Acts only on the commit page, where currFragment is cast to the confirm fragment to
        // place the call.
        if (isCommitOrderInfoPage()) {
            ((YGAAsapOrderInfoConfirmFragment) currFragment).callCar(true);
        }
    }

    @Override
    protected void initData() {
        // Defaults to false, so an intent without the extra is treated as an existing-order
        // launch.
        hasOrderCommitInfo = getIntent().getBooleanExtra(HAS_ORDER_COMMIT_INFO, false);
        if (hasOrderCommitInfo) {
            startAddress = (YGSAddress) getIntent().getSerializableExtra("start_address");
            endAddress = (YGSAddress) getIntent().getSerializableExtra("end_address");
        } else {
            mYGSOrderDedailModel = (YGSOrderDedailModel) getIntent().getSerializableExtra("order_detail");
        }

        // 获取到订单详情对象，然后解析数据

        if (mYGSOrderDedailModel != null) {
            // When a detail is present its locations replace any passed addresses, with an empty
            // second field; this reads getLocation without a null check.
            startAddress = new YGSAddress(mYGSOrderDedailModel.getLocation().getOrderBeginLocation(),
                    "",
                    mYGSOrderDedailModel.getLocation().getOrderBeginLatitude(),
                    mYGSOrderDedailModel.getLocation().getOrderBeginLongitude()
            );
            endAddress = new YGSAddress(mYGSOrderDedailModel.getLocation().getOrderEndLocation(),
                    "",
                    mYGSOrderDedailModel.getLocation().getOrderEndLatitude(),
                    mYGSOrderDedailModel.getLocation().getOrderEndLongitude()
            );
        }
        if (mapFragment != null && startAddress != null && endAddress != null) {
            mapFragment.setStartAddressAndEndAddress(startAddress, endAddress);
        }
        // Example: a new-order launch has no detail, so page 1 is shown; an existing order with
        // status 1 is shown as page 3, and a missing detail falls to page 12.
        if (hasOrderCommitInfo && null == mYGSOrderDedailModel) {
            showFragment(1);
        } else {
            showFragmentByOrderDedail(mYGSOrderDedailModel);
        }
        needRefreshOrderStatus = false;

        // Registered after the first showFragment so currFragment is usually set when layout
        // passes arrive.
        initFragmentwHeightListener();
    }

    @Override
    protected void initAction() {
        toolbar_back.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Listens for socket pushes on the app-local broadcast manager; onDestroy unregisters the
        // same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, new IntentFilter("com.ralnoza.socket.instance.Push"));
    }

    public void initFragment() {
        // Finds a map fragment restored under the same tag, if any.
        mapFragment = (YGAOrderBgMapFragment) fragmentManager.findFragmentByTag("mapFragment");
    }

    public void addMapFragment() {
        if (mapFragment == null) {
            mapFragment = new YGAOrderBgMapFragment();
        }
        // executePendingTransactions runs the add at once, so the map is attached before initData
        // passes it the addresses; commitAllowingStateLoss does not throw if state was already
        // saved.
        if (!mapFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_map, mapFragment, "mapFragment");
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }


    @Override
    public void timeoutCancelFirst() {
        if (mBasePresenter != null) {
            mBasePresenter.timeoutCancelFirst();
        }
    }


    public void initFragmentwHeightListener() {
        // Default height used until the first layout pass measures the container.
        fragmentHeight = YGFScreenUtil.dip2px(getApplicationContext(),290);
        final View contentView = findViewById(R.id.fragment_content);
        // This listener is never removed, so it runs on every layout pass; only while the commit
        // page is current does it refit the map to the start and end points with the new height.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (currFragment != null) {
                    fragmentHeight = contentView.getHeight();
                    if (currFragment instanceof YGAAsapOrderInfoConfirmFragment) {
                        setStartEndBound();
                    }
                }
            }

        });

    }

    public void setStartEndBound() {
        // The map receives the height of the panel covering it, so the route bounds can be fitted
        // to the visible part.
        if (mapFragment != null) {
            mapFragment.setStartEndBound(fragmentHeight);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ygf_toolbar_back:
                back();
                break;
            // The right-side text is the cancel-order button; the wait-for-driver page uses the
            // calling-cancel path and every other page uses the driver-accepted cancel path.
            case R.id.tv_right_text:
                if (currFragment instanceof YGAWaitOrderFragment) {
                    if (mBasePresenter != null) {
                        mBasePresenter.callingCancelFirst();
                    }
                } else {
                    driverReceiveOrderCancelFirst();
                }
                break;

        }
    }

    public void driverReceiveOrderCancelFirst() {
        if (mBasePresenter != null) {
            mBasePresenter.driverReceiveOrderCancelFirst();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through back() and returns true so the default finish does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 判断当前订单状态，如果不是刚刚评价完，页面跳转为现在需要监听的页面，就刷新订单状态
        if (mBasePresenter != null && mYGSOrderDedailModel != null && needRefreshOrderStatus
                && currFragment != null
                && !(currFragment instanceof YGAOrderNoEvaluateFragment || currFragment instanceof YGAOrderHaveEvaluateFragment)) {
            // Refreshes only on a later resume with a known order, and never on the two evaluation
            // pages, so a finished evaluation is not replaced by a refresh.
            mBasePresenter.refreshOrderStatusByOrderId(mYGSOrderDedailModel.getOrderId() + "");
        }
        // From now on each resume after a pause may refresh.
        needRefreshOrderStatus = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //onPause与EventBus解绑定
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Receives any posted type on the main thread; each handled branch removes its sticky event so
     * it is not delivered again at the next register in onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event instanceof YGACancelOrderPushEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            // Cancel pushes show a one-button dialog whose confirm returns to the commit page or
            // closes the screen.
            showSelectDialog(((YGACancelOrderPushEvent) event).message, "我知道了", new YGFOnDialogClickListener() {
                @Override
                public void onDialogButtonClicked(YGFSelectDialog dialog) {
                    backToSchedulingOrFirstFragment();
                }
            }, "", null);
        } else if (event instanceof YGSOrderFinishEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            // 直接刷新订单，切换对应页面
            if (mBasePresenter != null && mYGSOrderDedailModel != null) {
                // Finish and cancel-with-payment events both refresh by the current order id so
                // the page can switch to the new status.
                mBasePresenter.refreshOrderStatusByOrderId(mYGSOrderDedailModel.getOrderId() + "");
            }
        } else if (event instanceof YGSCancelNeedToPay) {
            EventBus.getDefault().removeStickyEvent(event);
            // 直接刷新订单，切换对应页面
            if (mBasePresenter != null && mYGSOrderDedailModel != null) {
                mBasePresenter.refreshOrderStatusByOrderId(mYGSOrderDedailModel.getOrderId() + "");
            }
        } else if (event instanceof YGAPayScoreEvent) {
            if (mBasePresenter != null) {
                // Asks the presenter for pay-score status with argument 1; the sticky copy is then
                // looked up by class and removed.
                mBasePresenter.getPayScoreStatus(1);
            }
            YGAPayScoreEvent eventPay = EventBus.getDefault().getStickyEvent(YGAPayScoreEvent.class);
            if (eventPay != null) {
                EventBus.getDefault().removeStickyEvent(eventPay);
            }
        }
    }

    public void back() {
        // On evaluation pages back does not close the screen; it refreshes the order so the page
        // can change, and does nothing if there is no presenter or detail.
        if (currFragment instanceof YGAOrderNoEvaluateFragment || currFragment instanceof YGAOrderHaveEvaluateFragment) {
            // 刚评价完，不能直接back，需要刷新订单状态
            if (mBasePresenter != null && mYGSOrderDedailModel != null) {
                mBasePresenter.refreshOrderStatusByOrderId(mYGSOrderDedailModel.getOrderId() + "");
            }
        } else {
            // Any other page closes the activity through the app manager.
            YGFAppManager.getAppManager().killActivity(this);
        }
    }

    @Override
    public void backToSchedulingOrFirstFragment() {
        // Page 1's fragment is tagged "1"; finding it hidden means the screen began on the commit
        // page and later moved to another stage.
        YGAAsapOrderInfoConfirmFragment eventFragment = (YGAAsapOrderInfoConfirmFragment) fragmentManager.findFragmentByTag(String.valueOf(1));
        if (eventFragment != null && eventFragment.isHidden()) {
            // Pops the most recent back-stack entry, clears the order detail and shows page 1
            // again so a new order can be placed; otherwise the screen closes.
            fragmentManager.popBackStack();
            mYGSOrderDedailModel = null;
            showFragment(1);
        } else {
            YGFAppManager.getAppManager().killActivity(this);
        }

    }

    /**
     * 根据订单详情类，显示对应fragment
     *
     * @param mYGSOrderDedailModel
     */
    @Override
    public void showFragmentByOrderDedail(YGSOrderDedailModel mYGSOrderDedailModel) {
        // The parameter shadows the field; this copies it in so later code and showFragment read
        // the new detail, or null.
        this.mYGSOrderDedailModel = mYGSOrderDedailModel;
        if (this.mYGSOrderDedailModel != null) {
            startAddress = new YGSAddress(mYGSOrderDedailModel.getLocation().getOrderBeginLocation(),
                    "",
                    mYGSOrderDedailModel.getLocation().getOrderBeginLatitude(),
                    mYGSOrderDedailModel.getLocation().getOrderBeginLongitude());
            endAddress = new YGSAddress(mYGSOrderDedailModel.getLocation().getOrderEndLocation(),
                    "",
                    mYGSOrderDedailModel.getLocation().getOrderEndLatitude(),
                    mYGSOrderDedailModel.getLocation().getOrderEndLongitude());
            if (mYGSOrderDedailModel.getDriver() != null) {
                // Stores the assigned driver's id in the global driver message as an int.
                GlobalDriverMessage.getInstance().driverMessage.driverId = (int) mYGSOrderDedailModel.getDriver().getDriverId();
            }
        }
        if (mapFragment != null && startAddress != null && endAddress != null) {
            mapFragment.setStartAddressAndEndAddress(startAddress, endAddress);
        }
        // getFragmentStatus also records the chosen page id in currselectId before the fragment is
        // shown.
        showFragment(getFragmentStatus(this.mYGSOrderDedailModel));
    }

    /**
     * Maps order status to page id and stores it in currselectId; a null detail gives 12.
     */
    public int getFragmentStatus(YGSOrderDedailModel mYGSOrderDedailModel) {
        if (mYGSOrderDedailModel != null) {
            int orderStatus = mYGSOrderDedailModel.getOrderStatus();
            switch (orderStatus) {
                case 0:
                    currselectId = 2;
                    break;
                case 1:     //司机已接单,显示司机接单UI
                    currselectId = 3;
                    break;
                // Example: status 2 or 3 gives page 5, which isOrderServiceing checks for; status
                // 101 gives page 4.
                case 2:
                case 3:
                    currselectId = 5;
                    break;
                case -1:
                case -2:
                case -4:
                    currselectId = 7;
                    break;
                case 4:
                case 6:
                    currselectId = 6;
                    break;
                case 5:
                    currselectId = 9;
                    break;
                case 101:
                    currselectId = 4;
                    break;
                case -3:
                    currselectId = 8;
                    break;
                // Any status not listed, such as 7, falls back to page 12.
                default:
                    currselectId = 12;
                    break;
            }
        } else {
            currselectId = 12;
        }
        return currselectId;
    }

    public void setTitleNameAndIsRightTextVisible(String title, boolean isVisible) {
        toolbar_title.setText(title);
        // The right text is always set to the cancel-order label; only its visibility varies.
        tv_right_text.setText("取消订单");

        tv_right_text.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setBackViewVisiable(boolean isVisiable) {
        toolbar_back.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFragment(int selectId) {
        YGABaseOrderFragment ygaBaseOrderFragment;
        // Reuses a fragment already added under this page id's tag; the factory may return it or
        // build a new one from the current addresses and detail.
        ygaBaseOrderFragment = (YGABaseOrderFragment) fragmentManager.findFragmentByTag(String.valueOf(selectId));
        ygaBaseOrderFragment = YGAOrderFragmentFactory.getYGABaseOrderFragment(fragmentManager,
                ygaBaseOrderFragment, selectId, startAddress, endAddress, mYGSOrderDedailModel);
        // Any open dialog is dismissed on every page change.
        if (showDialog != null) {
            showDialog.dismiss();
        }
        if (ygaBaseOrderFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A different hashCode is taken to mean a different fragment; the old one is stopped
            // and hidden, not removed, so it can be shown again later.
            if (currFragment != null && currFragment.hashCode() != ygaBaseOrderFragment.hashCode()) {
                //停止并隐藏之前的fragment
                currFragment.stopFragmentView();
                transaction.hide(currFragment);
            }
            if (!ygaBaseOrderFragment.isAdded()) {
                // New stages are tagged with their page id and added to the back stack, which
                // backToSchedulingOrFirstFragment later pops.
                transaction.add(R.id.fragment_content, ygaBaseOrderFragment, String.valueOf(selectId));
                transaction.addToBackStack(null);
            } else {
                //已显示则直接刷新
                if (ygaBaseOrderFragment.isVisible()) {
                    ygaBaseOrderFragment.refreshFragmentView(mYGSOrderDedailModel);
                } else {
                    //显示当前的fragment
                    transaction.show(ygaBaseOrderFragment);
                }

            }
            transaction.commitAllowingStateLoss();
            // Runs the transaction now, so isAdded and isVisible checks on the next call see this
            // change before currFragment is replaced.
            fragmentManager.executePendingTransactions();
            currFragment = ygaBaseOrderFragment;
        } else {
            // When no fragment is obtained, currFragment and the screen stay as they were.
            Log.e(TAG, "fragment 初始化异常");
        }
    }

    @Override
    public void gotoShowFragmentByOrderId(int mOrderId, boolean clearCommitInfo) {
        if (clearCommitInfo) {
            hasOrderCommitInfo = false;
        }
        mYGSOrderDedailModel = null;
        if (mBasePresenter != null) {
            mBasePresenter.refreshOrderStatusByOrderId(mOrderId + "");
        }
    }

    /**
     * Prefers the order id carried in the push payload; if the payload is empty or has no data,
     * refreshes the current order instead, and does nothing when there is no detail.
     */
    private void parseJson(Intent intent) {
        String mainPushJsonData = intent.getStringExtra("mainPushJsonData");
        Log.d("mina", "广播接收的jsonData" + mainPushJsonData);
        if (!TextUtils.isEmpty(mainPushJsonData)) {
            Log.d("mina", "");
            // Parses the payload string with fastjson into the push bean.
            BaseBeanMainPush driverReceiveOrderBean = JSON.parseObject(mainPushJsonData, BaseBeanMainPush.class);
            Log.d("mina", "driverReceiveOrderBean.data == null=" + (driverReceiveOrderBean.getData() == null));
            if (driverReceiveOrderBean.getData() != null) {
                mBasePresenter.refreshOrderStatusByOrderId(driverReceiveOrderBean.getData().orderId + "");
                return;
            }
        }
        if (mYGSOrderDedailModel != null) {
            mBasePresenter.refreshOrderStatusByOrderId(mYGSOrderDedailModel.getOrderId() + "");
        }
    }


    @Override
    public void showNoFinishOrderTips(YGFOnDialogClickListener confirmListener, YGFOnDialogClickListener cancelListener) {
        // Confirm and cancel actions come from the caller; this method only supplies the wording.
        String message = "您共有1笔未完成订单\n需要完成才能使用约车服务";
        String confirmText = "去完成";
        String cancelText = "稍后再说";
        showSelectDialog(message, confirmText, confirmListener, cancelText, cancelListener);
    }

    public void noDriverPickUpOrder() {
        String message = "暂无司机接单,建议你重新呼叫，或者改用其他交通工具";
        String confirmText = "我知道了";
        // Shown when the order expires unaccepted; confirming closes the screen.
        showSelectDialog(message, confirmText, new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog dialog) {
                finish();
            }
        }, "", null);
    }

    @Override
    public void showSelectDialog(String message, String confirmText, YGFOnDialogClickListener confirmListener, String cancelText, YGFOnDialogClickListener cancelListener) {
        // Dismisses any earlier dialog so at most one is open, and keeps the new one so
        // showFragment can close it too.
        if (showDialog != null) {
            showDialog.dismiss();
        }
        String title = "温馨提示";
        showDialog = showSelectDialog(title, message, confirmText, confirmListener, cancelText, cancelListener);
    }

    public boolean isCommitOrderInfoPage() {
        if (currFragment != null) {
            return currFragment instanceof YGAAsapOrderInfoConfirmFragment;
        }
        return false;
    }

    public boolean isWaitOrdering() {
        if (currFragment != null) {
            return currFragment instanceof YGAWaitOrderFragment;
        }
        return false;
    }

    public boolean isWaitDriverOrDriverArriver() {
        // Page ids 3 and 4, the driver-accepted and status-101 pages; depends on currselectId, not
        // on currFragment.
        return currselectId == 3 || currselectId == 4;
    }

    public boolean isOrderServiceing() {
        return currselectId == 5;
    }

    /**
     * Draws the order's route points on the map when a detail with a location and the map both
     * exist.
     */
    public void addPolylinesWithTexture() {
        if (mYGSOrderDedailModel != null && mapFragment != null && mYGSOrderDedailModel.getLocation() != null) {
            mapFragment.addPolylinesWithTexture(mYGSOrderDedailModel.getLocation().getPoints());
        }
    }

    /**
     * Inner class so it can read the activity's fragments, detail and presenter directly.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralnoza.socket.instance.Push".equals(intent.getAction())) {
                // Pushes are ignored unless the foreground check with this activity's class name
                // passes, so a backgrounded screen catches up only through the refresh in
                // onResume.
                if (!YGFAppUtils.isForeground(context, YGAImmediateOrderActivity.class.getName())) {
                    return;
                }
                // 接收广播
                String broadcastType = intent.getStringExtra("broadcastType");
                Log.e("MINA", "---broadcastType：" + broadcastType);
                switch (broadcastType) {
                    // The first three push types reset the map, mark the next map update as first,
                    // and refresh the order through parseJson.
                    case "receive_order_success":
                        if (mapFragment != null) {
                            mapFragment.clearMap();
                            mapFragment.setFirstBoradcast(true);
                        }
                        Log.e("MINA", "---司机接单成功---");
                        parseJson(intent);
                        break;
                    case "driver_arrive_order":
                        if (mapFragment != null) {
                            mapFragment.clearMap();
                            mapFragment.setFirstBoradcast(true);
                        }
                        Log.e("MINA", "---到达约定地点---");
                        parseJson(intent);
                        break;
                    case "driver_receive_user":
                        if (mapFragment != null) {
                            mapFragment.clearMap();
                            mapFragment.setFirstBoradcast(true);
                        }
                        Log.e("MINA", "---司机接到乘客---");
                        parseJson(intent);
                        break;
                    // A driver confirm clears the map and switches the in-service page to its
                    // paying state without a refresh.
                    case "driver_confirm_order":
                        if (mapFragment != null) {
                            mapFragment.clearMap();
                        }
                        // The cast runs only when page id 5 is current and the shown fragment is the in-service fragment.
                        if (isOrderServiceing() && currFragment instanceof YGAAsapInServiceingFragment) {
                            ((YGAAsapInServiceingFragment) currFragment).showPaying();
                        }
                        break;
                    // Driver location pushes only redraw the driver on the map.
                    case "typeDriverLocation":
                        if (mapFragment != null) {
                            mapFragment.showDriverMap();
                        }
                        break;
                    // Expiry shows the no-driver dialog, which finishes the screen on confirm.
                    case "expire_auto_cancel_order":
                        noDriverPickUpOrder();
                        break;
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initAction, then lets the presenter release its own
        // resources.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);//解绑广播
        if (mBasePresenter != null) {
            mBasePresenter.onDestory();
        }
        System.gc();
    }

    @Override
    public void gotoRealCancelActivity(YGSCancelOrderFirstModel mCancelOrderFirstModel, int orderId) {
        Intent intent = new Intent(this, YGARealCancelActivity.class);
        intent.putExtra("cancelModel", mCancelOrderFirstModel);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

}
