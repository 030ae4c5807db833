/*
 * A full-screen popup with one button that opens an emergency-alarm web page for the current
 * order. show stores the order detail and displays the popup at the bottom of the activity's decor
 * view. The button handler builds a query from the order id and number, the driver id and the
 * location held in the global location store. It then opens that page in a web view and dismisses
 * the popup. Without order info or driver-car info, a tap does nothing and the popup stays open.
 */
package com.ralnoza.client.zeus.view;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailInfoModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

public class YGACallPolicePopWindow extends PopupWindow {
    /**
     * Set only by show and read only by the button handler.
     */
    YGSBookOrderDetailData orderDedailModel;

    Activity mContext;
    View rootView;
    View call_police;

    public YGACallPolicePopWindow(Activity context) {

        this.mContext = context;
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // These pixel sizes are overwritten with MATCH_PARENT after the content view is set.
        this.setWidth(screenWidth);

        this.setHeight(screenHeight);

        rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_call_police_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        // 拦截弹层上的触摸事件
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch on the root keeps taps from reaching the screen beneath
                // the popup.
                return true;
            }
        });
        this.setContentView(rootView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setOutsideTouchable(true);// 设置外边可点击

        this.setFocusable(true);

        call_police = rootView.findViewById(R.id.call_police);

        call_police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开一键报警页面
                // All three are needed because the query reads the order id, the order number and
                // the driver id from them.
                if (null == orderDedailModel
                        || null == orderDedailModel.getOrder_info()
                        || null == orderDedailModel.getDriver_car_info()) {
                    return;
                }
                YGSBookOrderDetailInfoModel mBookOrderModel = orderDedailModel.getOrder_info();
                String order_id = mBookOrderModel.getOrder_id();
                String order_no = mBookOrderModel.getOrderNo();

                int driver_id = orderDedailModel.getDriver_car_info().getDriver_id();

                // The location is read when the button is tapped, not when the popup opened, so it
                // holds whatever the store has at that moment.
                double lat = YGAGlobalLbsStore.getInstance().getLocationLat();
                double lng = YGAGlobalLbsStore.getInstance().getLocationLng();
                String location = YGAGlobalLbsStore.getInstance().getLocationDetail();
                // The query is built in the order orderId, orderNo, driverId, lat, lng, location,
                // with the location text URL-encoded.
                YGSStartActivityManager.openWebViewActivity("一键报警", YGSH5UrlPathConstant.H5_URL_CALL_POLICE +
                        "?orderId=" + order_id + "&orderNo=" + order_no + "&driverId=" + driver_id + "&lat=" + lat + "&lng=" + lng + "&location=" + Uri.encode(location));
                dismiss();
            }
        });
    }

    public boolean isActivityFinishing() {
        // mContext is an Activity field, so this returns false only when it is null.
        if (mContext instanceof Activity) {
            return mContext.isFinishing();
        } else {
            return false;
        }
    }

    public void show(YGSBookOrderDetailData orderDedailModel) {
        // A null model is accepted here; the button handler then returns early.
        if (isActivityFinishing() || isShowing()) {
            return;
        }
        // Each show replaces the stored model, so the page always uses the most recent order
        // passed in.
        this.orderDedailModel = orderDedailModel;

        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 设置弹层的位置
    }

}
