/*
 * Shows the row of order actions (message, phone, online service, cancel) and routes their clicks.
 * The constructors inflate the layout and wire the clicks. initData then stores the order model
 * and picks which buttons show from its status. Message and cancel clicks go out through the
 * FunctionToolCallBack set by the host. Phone and online service are handled here from the stored
 * model, so they do nothing useful until initData has received a non-null model.
 */
package com.ralnoza.client.zeus.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.jryghq.basicservice.entity.order.YGSDriverModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.itingchunyu.badgeview.BadgeTextView;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.util.ToastUtil;

public class YGAOrderFunctionToolView extends LinearLayout implements View.OnClickListener {

    public YGAOrderFunctionToolView(Context context) {
        super(context);
        initView(context,null);
    }

    public YGAOrderFunctionToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public YGAOrderFunctionToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Looked up once in initView; the ll_left_line_* views get no click listener and are only
     * shown or hidden.
     */
    View ll_send_message;
    View ll_phone;
    View ll_left_line_phone;
    View ll_lxkf;
    View ll_left_line_lxkf;
    View ll_cancel_order;
    View ll_left_line_cancel_order;
    BadgeTextView mBadgeView;

    /**
     * Inflates view_order_function into this layout and caches its children. It must run before
     * initData or onClick, since both dereference these fields.
     */
    public void initView(Context context, AttributeSet attributeSet){
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_function, this, true);
        ll_send_message = findViewById(R.id.ll_send_message);
        ll_phone = findViewById(R.id.ll_phone);
        ll_left_line_phone = findViewById(R.id.ll_left_line_phone);
        ll_lxkf = findViewById(R.id.ll_lxkf);
        ll_left_line_lxkf = findViewById(R.id.ll_left_line_lxkf);
        ll_cancel_order = findViewById(R.id.ll_cancel_order);
        ll_left_line_cancel_order = findViewById(R.id.ll_left_line_cancel_order);

        ll_send_message.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_lxkf.setOnClickListener(this);
        ll_cancel_order.setOnClickListener(this);
        // The badge has no target until initData attaches it to the message button.
        mBadgeView = new BadgeTextView(context);
    }



    /**
     * Keeps the model for later clicks and shows the buttons that fit its status; a null model is
     * ignored and leaves any earlier model in place. Statuses 1 and 101 show message and cancel, 2
     * and 3 show only message, and both groups also show ll_left_line_phone. Any other status
     * changes no visibility, so views keep whatever state they had.
     */
    public void initData(YGSOrderDedailModel model){
        if(model==null){
            return;
        }
        this.model = model;
        switch (model.getOrderStatus()) {
            case 1:
            case 101: {
                ll_send_message.setVisibility(VISIBLE);
                ll_left_line_phone.setVisibility(VISIBLE);
                ll_cancel_order.setVisibility(VISIBLE);
                ll_left_line_cancel_order.setVisibility(VISIBLE);
                // Attaches the badge to the message button with 10 dp of right and top padding,
                // converted to pixels, and starts it hidden.
                mBadgeView.setTargetView(ll_send_message);
                mBadgeView.setmDefaultRightPadding(YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10));
                mBadgeView.setmDefaultTopPadding(YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10));
                mBadgeView.setBadgeShown(false);

                break;
            }
            case 2:
            case 3: {
                ll_send_message.setVisibility(VISIBLE);
                ll_left_line_phone.setVisibility(VISIBLE);
                mBadgeView.setTargetView(ll_send_message);
                mBadgeView.setmDefaultRightPadding(YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10));
                mBadgeView.setmDefaultTopPadding(YGFScreenUtil.dip2px(YGFBaseApplication.getInstance(), 10));
                mBadgeView.setBadgeShown(false);
            }
            break;
        }
    }

    public View getLl_send_message() {
        return ll_send_message;
    }

    /**
     * Replacing the view here does not move the click listener or the badge, which stay on the
     * view found in initView.
     */
    public void setLl_send_message(View ll_send_message) {
        this.ll_send_message = ll_send_message;
    }

    /**
     * May stay null, in which case message and cancel clicks do nothing.
     */
    FunctionToolCallBack functionToolCallBack;
    YGSOrderDedailModel model;

    public void setFunctionCallBack(FunctionToolCallBack _functionToolCallBack) {
        functionToolCallBack = _functionToolCallBack;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_send_message: {//消息
                if (functionToolCallBack != null) {
                    functionToolCallBack.sendMessage();
                }
                break;
            }
            case R.id.ll_phone: {//电话
                phone();
                break;
            }
            case R.id.ll_lxkf: {//在线客服
                onLineService(0);
                break;
            }
            case R.id.ll_cancel_order: {//取消订单
                // Cancel needs both a callback and a model, because the order id comes from the
                // model stored by initData.
                if (functionToolCallBack != null && model != null) {
                    functionToolCallBack.cancelOrder(model.getOrderId());
                }
                break;
            }
        }
    }
    public interface FunctionToolCallBack {
        void sendMessage();

        void cancelOrder(int orderId);
    }

    /**
     * Asks for CALL_PHONE first. The call happens only in onContinue, and a refusal just shows a
     * toast.
     */
    public void phone() {
        YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new YGFPermissionManager.CallBack() {
            @Override
            public void onContinue() {
                if (model != null && model.getDriver() != null) {
                    YGSDriverModel driver = model.getDriver();
                    // A driver who allows calls goes through YGACallPhonePopWindow with the
                    // driver's flags and number. Otherwise ACTION_CALL dials the fixed number
                    // prefixed with Constants.TEL, started from the topmost activity.
                    if (driver != null && driver.isCanCallMobile()) {
                        YGACallPhonePopWindow.callPhone(driver.isCanCallMobile(), driver.isShowVisualMobile(), driver.getMobile(), YGFAppManager.getAppManager().getTopActivity());
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(com.ralnoza.client.app.Constants.TEL+"400-000-0000"));
                        YGFAppManager.getAppManager().getTopActivity().startActivity(intent);
                    }

                }
            }

            @Override
            public void onInterrupt(String message) {
                ToastUtil.show("应用没有拨打电话权限");
            }
        });
    }

    /**
     * Opens the online service page in a web view, passing the service type and the current order
     * status as query parameters. With serviceType 0 and status 2, the URL ends in
     * "service_type=0&orderStatus=2". Does nothing while no model is set.
     */
    public void onLineService(int serviceType) {
        if (model != null) {
            YGSStartActivityManager.openWebViewActivity("在线客服",
                    YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE + "service_type=" + serviceType + "&orderStatus=" + model.getOrderStatus());
        }
    }


}
