/*
 * Shows the driver panel of a booked-car order: the order status line, the driver and car card, a
 * row or two of up to five action buttons, and an evaluate entry. The host calls update with fresh
 * order detail data. update fills the views, rebuilds the buttons through initFuntionButton and
 * addYGAFunctionButtonView, and registers this object for unread IM counts keyed by the driver
 * identifier. Because the constructor adds this controller to the lifecycle registry, ON_CREATE
 * registers it with EventBus and ON_DESTROY unregisters it and clears the unread listeners. The
 * click handlers read the data field when tapped, so they act on the latest data set by update.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailButtonControlModel;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailDriverInfoModel;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.framework.mvp.YGFAbsBaseViewController;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.im.YGIMManager;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.scheduling.car.CarRouteActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.driverlocation.YGABookCarDriverLocationActivity;
import com.ralnoza.client.zeus.view.YGACallPhonePopWindow;
import com.ralnoza.client.zeus.view.YGACallPolicePopWindow;
import com.ralnoza.client.zeus.view.YGADriverView;
import com.ralnoza.client.zeus.view.YGAFunctionButtonView;
import com.ralnoza.client.zeus.view.YGATravelSharingPopWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * bookcar车辆信息
 *
 */

public class YGADriverInfoController extends YGFAbsBaseViewController implements YGAIBookOrderInfoObserver, LifecycleObserver ,
        YGIMManager.MsgUnReadCountListener{
    private LinearLayout contentLl;
    //订单状态
    private TextView tvOrderStatus;
    //司机信息
    private YGADriverView driverView;
    //按钮之间的线
    private View controlLine_1 ,controlLine_2;
    //评价按钮
    private TextView evaluateTv;
    /**
     * Divider shown together with evaluateTv, only for order statuses 6 and 7.
     */
    private View evaluateLine;
    //功能按钮 第一行
    private LinearLayout control_ll_1;
    //功能按钮 第二行
    private LinearLayout control_ll_2;

    /**
     * Latest order detail. The constructor sets it and each update replaces it; the button
     * handlers, callPhone and the evaluation event handler read it.
     */
    private YGSBookOrderDetailData data;
    private EvaluateClick mEvaluateClick;
    /**
     * Supplied by the host; the evaluate text's click delegates to it and is ignored when it is
     * null.
     */
    public interface EvaluateClick{
        void  onClick();
    }

    public YGADriverInfoController(Activity activity, LifecycleRegistry registry, View view, YGSBookOrderDetailData data , EvaluateClick evaluateClick) {
        super(activity, registry, view);
        this.data = data;
        // Registering here makes onCreate and onDestory run on the host's lifecycle events, which
        // attach and detach the EventBus subscription.
        registry.addObserver(this);
        this.mEvaluateClick =  evaluateClick;
    }
    /**
     * Send-message button from the last rebuild that included one, kept so unread counts can badge
     * it; null until such a button is built.
     */
    private YGAFunctionButtonView msgRedPointTv;
    @Override
    public void unReadCount(long count) {
        // Counts that arrive before any send-message button exists are dropped.
        if (msgRedPointTv != null){
            msgRedPointTv.setMessagenNumber(count);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.view_orderdetail_bookcar_driverinfo;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        contentLl = (LinearLayout)view.findViewById(R.id.driver_info_content);
        tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_detail_bookcar_driverinfo_status);
        driverView = (YGADriverView) view.findViewById(R.id.yda_driver_info);
        controlLine_1 =  view.findViewById(R.id.line_1);
        controlLine_2 =  view.findViewById(R.id.line_2);
        evaluateTv = (TextView) view.findViewById(R.id.tv_evaluate);
        evaluateLine =  view.findViewById(R.id.line2);
        control_ll_1 = (LinearLayout)view.findViewById(R.id.control_ll_1);
        control_ll_2 = (LinearLayout)view.findViewById(R.id.control_ll_2);
    }

    @Override
    protected void initAction() {
        evaluateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvaluateClick != null){
                    mEvaluateClick.onClick();
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    public void update(YGSBookOrderDetailData data) {
        // Requires data and its order info to be non-null. Status -1 hides the status line; any
        // other value shows the status text from the data.
        this.data = data;
        if (data.getOrder_info().getOrder_status() == -1){
            tvOrderStatus.setVisibility(View.GONE);
        }else {
            tvOrderStatus.setText(data.getOrder_info().getOrder_status_info());
            tvOrderStatus.setVisibility(View.VISIBLE);
        }

        // The card is filled only when driver info is present; otherwise it keeps whatever it
        // showed before.
        YGSBookOrderDetailDriverInfoModel driverInfoModel = data.getDriver_car_info();
        if (driverInfoModel != null) {
            driverView.setCar_image_url(driverInfoModel.getCar_ico());
            driverView.setDriver_head_image_url(driverInfoModel.getDriver_ico());
            driverView.setCar_color(driverInfoModel.getCar_color());
            driverView.setCar_number(driverInfoModel.getCar_number());
            driverView.setCar_type_name(driverInfoModel.getCar_brand());
            driverView.setDriver_name(driverInfoModel.getDriver_name());
            driverView.setDriver_star(driverInfoModel.getDriver_score());
            // is_true of 1 passes true to authDriverEnable; any other value passes false.
            driverView.authDriverEnable(driverInfoModel.getIs_true() == 1);
        }

        //根据功能按钮初始化页面
        initFuntionButton(data.getButton_control());
        // Status 6 offers rating the service and status 7 offers viewing the submitted rating.
        // Every other status hides the entry and its divider. onEventBusReceiver sets status 7
        // after an evaluation event.
        if (data.getOrder_info().getOrder_status() == 6)  {
            //可以评价本次服务
            evaluateLine.setVisibility(View.VISIBLE);
            evaluateTv.setVisibility(View.VISIBLE);
            evaluateTv.setText("评价本次服务");
        }else if(data.getOrder_info().getOrder_status() == 7){
            //已评价(查看评价)
            evaluateLine.setVisibility(View.VISIBLE);
            evaluateTv.setVisibility(View.VISIBLE);
            evaluateTv.setText("查看评价");
        }else {
            evaluateLine.setVisibility(View.GONE);
            evaluateTv.setVisibility(View.GONE);
        }
        //获取未读数量
        if (driverInfoModel != null) {
            // Registered again on every update with the driver's identifier, so unReadCount can
            // badge the message button.
            YGIMManager.getInstance().addUnReadCounterListener(this,driverInfoModel.getIdentifier());
        }
    }
    public void callPhone(){
        // The call goes ahead only after CALL_PHONE is granted; a denial shows a toast saying the
        // app lacks the call permission.
        YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CALL_PHONE},new YGFPermissionManager.CallBack(){
            @Override
            public void onContinue() {
                // use_visual_mobile of 1 passes true as the second flag. Driver info is read from
                // data at tap time, so it must be present then.
                YGACallPhonePopWindow.callPhone(true,
                        data.getDriver_car_info().getUse_visual_mobile() == 1 ? true : false,
                        data.getDriver_car_info().getMobile(), mActivity);
            }

            @Override
            public void onInterrupt(String message) {
                showToast("应用没有拨打电话权限");
            }
        });
    }

    //按钮的排布
    public void initFuntionButton(YGSBookOrderDetailButtonControlModel controlModel) {
        // size stays 0 when controlModel is null, which hides both rows and both dividers below.
        int size = 0;
        // addYGAFunctionButtonView places each button by index. Without this reset, a second
        // update would start past the row limits and drop its buttons.
        index = 0;
        // Clearing both rows first stops repeated updates from stacking duplicate buttons.
        control_ll_1.removeAllViews();
        control_ll_2.removeAllViews();
        if (controlModel != null) {
            // Counted before any add so each add call knows the total, which picks the one-row or
            // two-row layout.
            size = getYGAFunctionButtonViewLength(controlModel);
            // Buttons are added in a fixed order: alarm, share trip, driver location, phone,
            // message. With five buttons, this order decides which ones land on the second row.
            if (controlModel.isCallPlice()) {
                YGAFunctionButtonView callppoliceBtn = getYGAFunctionButtonView("一键报警", R.drawable.yga_icon_yjbj);
                callppoliceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new YGACallPolicePopWindow(mActivity).show(data);
                    }
                });
                addYGAFunctionButtonView(callppoliceBtn, size);
            }
            if (controlModel.isSharingJourney()) {
                YGAFunctionButtonView shareTripBtn = getYGAFunctionButtonView("分享行程", R.drawable.yga_icon_fxxc);
                shareTripBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without safe info the tap does nothing.
                        if (data != null && data.getSafe_info() != null){
                            new YGATravelSharingPopWindow(mActivity).show(data.getSafe_info());
                        }
                    }
                });
                addYGAFunctionButtonView(shareTripBtn, size);
            }
            if (controlModel.getDriver_location() == 1) {
                YGAFunctionButtonView bandCardBtn = getYGAFunctionButtonView("司机位置", R.drawable.icon_sjwz);
                bandCardBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YGABookCarDriverLocationActivity.launchBookCarOrderDriverLocationAct(mActivity ,data);
                    }
                });
                addYGAFunctionButtonView(bandCardBtn, size);
            }
            if (controlModel.getCall() == 1) {
                YGAFunctionButtonView callPhoneBtn = getYGAFunctionButtonView("打电话", R.drawable.yga_icon_ddh);
                callPhoneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone();
                    }
                });
                addYGAFunctionButtonView(callPhoneBtn, size);
            }
            if (controlModel.getSend_msg() == 1) {
                msgRedPointTv = getYGAFunctionButtonView("发消息", R.drawable.yga_icon_fxx);
                msgRedPointTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the badge, then opens the chat with the driver's identifier and
                        // name through the IM provider that ARouter resolves.
                        msgRedPointTv.setMessagenNumber(0);
                        ARouter.getInstance().navigation(YGSImProvider.class).startImChatActivity(data.getDriver_car_info().getIdentifier(),data.getDriver_car_info().getDriver_name());
                    }
                });
                addYGAFunctionButtonView(msgRedPointTv, size);
            }
            // Pads with a blank button. With size 5 the pad gets index 6 and fills the second row
            // to three equal cells. With size 4 it gets index 5, which addYGAFunctionButtonView
            // does not add.
            if (size > 3){
                addYGAFunctionButtonView(getYGAFunctionButtonView("",-1),size);
            }
        }
        // 0 buttons hides everything, exactly 5 shows both rows, and 1 to 4 show only the first
        // row.
        if (size == 0){
            control_ll_1.setVisibility(View.GONE);
            control_ll_2.setVisibility(View.GONE);
            controlLine_1.setVisibility(View.GONE);
            controlLine_2.setVisibility(View.GONE);
        }else if (size == 5){
            control_ll_1.setVisibility(View.VISIBLE);
            control_ll_2.setVisibility(View.VISIBLE);
            controlLine_1.setVisibility(View.VISIBLE);
            controlLine_2.setVisibility(View.VISIBLE);
        }else {
            control_ll_1.setVisibility(View.VISIBLE);
            controlLine_1.setVisibility(View.VISIBLE);
            control_ll_2.setVisibility(View.GONE);
            controlLine_2.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the same five conditions as initFuntionButton, so the two must stay in step. The
     * result ranges from 0 to 5.
     */
    public int getYGAFunctionButtonViewLength(YGSBookOrderDetailButtonControlModel controlModel){
        int buttonLength = 0;
        if (controlModel.isCallPlice())
            buttonLength ++;
        if (controlModel.isSharingJourney()) {
            buttonLength ++;
        }
        if (controlModel.getDriver_location() == 1) {
            buttonLength ++;
        }
        if (controlModel.getCall() == 1) {
            buttonLength ++;
        }
        if (controlModel.getSend_msg() == 1) {
            buttonLength ++;
        }
        return buttonLength;
    }

    /**
     * Builds a 1dp-wide, full-height divider that goes between neighbouring buttons in a row.
     */
    public TextView getLineView(){
        TextView lineView = new TextView(mActivity);
        lineView.setBackgroundResource(R.color.color_eeeeee);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(YGFScreenUtil.dip2px(mActivity, 1),
                LinearLayout.LayoutParams.MATCH_PARENT));
        return lineView;
    }
    /**
     * 1-based position of the last added button, shared with initFuntionButton, which resets it on
     * each rebuild.
     */
    int index = 0;
    public void addYGAFunctionButtonView(YGAFunctionButtonView buttonView , int length){
        index ++;
        // With five buttons, positions 1-3 fill the first row and 4-6 the second, with a divider
        // before every button except the first in each row. Otherwise positions 1-4 fill the first
        // row with dividers before 2, 3 and 4, and later positions are discarded.
        if (length == 5){
            if (index <= 3) {
                if (index == 2 || index == 3){
                    control_ll_1.addView(getLineView());
                }
                control_ll_1.addView(buttonView);
            }else {
                if (index == 5 || index == 6){
                    control_ll_2.addView(getLineView());
                }
                control_ll_2.addView(buttonView);
            }
        }else {
            if (index == 2 || index == 3 || index == 4){
                control_ll_1.addView(getLineView());
            }
            if (index <=4  ){
                control_ll_1.addView(buttonView);
            }
        }



    }
    public YGAFunctionButtonView getYGAFunctionButtonView(String title, int res) {
        YGAFunctionButtonView functionButtonView = new YGAFunctionButtonView(mActivity);
        functionButtonView.setTitleAndImage(title, res);
        setLayoutParms(functionButtonView);
        return functionButtonView;
    }

    public void setLayoutParms(YGAFunctionButtonView functionButtonView) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes the buttons share the row width equally.
        layoutParams.weight =1;
        functionButtonView.setLayoutParams(layoutParams);
    }
    @Override
    public void showEnable(boolean enable) {
        // Hides or shows the whole panel without changing its contents.
        contentLl.setVisibility(enable ? View.VISIBLE :  View.GONE);
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter; this controller fills its views directly.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceiver(Object event) {
        // An evaluation event marks the order as evaluated (status 7) and reruns update. This
        // switches the entry to its view-evaluation text and rebuilds the buttons.
        if (event instanceof CarRouteActivity.EvaluateEvent){
            data.getOrder_info().setOrder_status(7);
            update(data);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    protected void onDestory() {
        // The isRegistered checks here and in onCreate stop repeated lifecycle callbacks from
        // registering or unregistering twice.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Drops the unread-count listeners that update added.
        YGIMManager.getInstance().removeUnReadCounterListeners();
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
}
