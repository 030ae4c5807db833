/*
 * Shows the order-information block of an order detail screen. createController picks a concrete
 * subclass by the order's service type. initView binds the shared views, and initAction wires the
 * space-description and price-detail links. update fills the common fields and hands the rest to
 * the subclass's fillBookInfo. The order is kept in one field that the price-detail click reads,
 * so the link uses the order last passed to update with order info, or the constructor's data
 * before that.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseViewController;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.bookingcar.YGABookingCarOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.packagecar.YGAPackageCarOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.plane.YGAPlaneOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.station.YGAStationOrderInfoController;

/**
 * @action 订单详情-订单信息 抽象类，按服务类型创建具体实现
 */
public abstract class YGAAbsOrderInfoController extends YGFAbsBaseViewController implements YGAIBookOrderInfoObserver {
    //订单类型
    protected TextView tvOrderType;
    //车型
    protected TextView tvCarType;
    //座位数/行李数
    protected TextView tvSeatAndBags;
    //空间说明
    protected TextView tvSpaceExplan;
    protected LinearLayout llOrderInfos;
    //订单信息内容布局
    protected LinearLayout orderInfoContent;
    protected TextView tvRealPay;
    protected View rl_pay_view_tips;

    /**
     * Set by the constructor and replaced by update, and read when the price-detail row is
     * clicked.
     */
    private YGSBookOrderDetailData data;

    /**
     * Service type 21 or 22 gives the station controller, 15 the booking-car one, 3 or 4 the
     * package-car one, 11 or 12 the plane one, and any other code falls back to the booking-car
     * controller. data and its order info must be non-null, since both are dereferenced with no
     * check.
     */
    public static YGAAbsOrderInfoController createController(Activity activity, LifecycleRegistry parent, View rootView, YGSBookOrderDetailData data) {
        switch (data.getOrder_info().getService_type()) {
            case 21:
            case 22:
                return new YGAStationOrderInfoController(activity, parent, rootView, data);
            case 15:
                return new YGABookingCarOrderInfoController(activity, parent, rootView, data);
            case 3:
            case 4:
                return new YGAPackageCarOrderInfoController(activity, parent, rootView, data);
            case 11:
            case 12:
                return new YGAPlaneOrderInfoController(activity, parent, rootView, data);
        }
        return new YGABookingCarOrderInfoController(activity, parent, rootView, data);
    }

    public YGAAbsOrderInfoController(Activity activity, LifecycleRegistry parent, View rootView, YGSBookOrderDetailData data) {
        super(activity, parent, rootView);
        this.data = data;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        // Relies on initView having already assigned tvSpaceExplan and rl_pay_view_tips.
        tvSpaceExplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGSStartActivityManager.openWebViewActivity("空间说明", YGSH5UrlPathConstant.H5_URL_SPACE_DESCRIPTION);
            }
        });

        rl_pay_view_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored data may come from the constructor unchecked, so with no order info
                // the click does nothing. For order id 123 the page opened is the price-detail URL
                // followed by ?orderId=123.
                if (data != null && data.getOrder_info() != null) {
                    YGSStartActivityManager.openWebViewActivity("价格详情",
                            YGSH5UrlPathConstant.H5_URL_BOOKCAAR_PRICE_DETAIL + "?orderId=" + data
                                    .getOrder_info().getOrder_id());
                }
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        tvOrderType = rootView.findViewById(R.id.yga_orderdetail_bookcar_orderinfo_ordertype);
        tvCarType = rootView.findViewById(R.id.yga_orderdetail_bookcar_orderinfo_cartype);
        tvSeatAndBags = rootView.findViewById(R.id.yga_orderdetail_bookcar_orderinfo_seat_baggage_number);
        tvSpaceExplan = rootView.findViewById(R.id.yga_orderdetail_bookcar_orderinfo_explan);
        llOrderInfos = rootView.findViewById(R.id.yga_orderdetail_bookcar_orderinfo_infos);
        orderInfoContent = (LinearLayout) rootView.findViewById(R.id.orderinfo_content_layout);
        tvRealPay = rootView.findViewById(R.id.yga_tv_order_real_pay_value);
        rl_pay_view_tips = rootView.findViewById(R.id.rl_pay_view_tips);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_orderdetail_bookcar_orderinfo;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter is supplied; content arrives only through update.
        return null;
    }

    @Override
    public void showEnable(boolean enable) {
        this.orderInfoContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPayTipsViewHide() {
        rl_pay_view_tips.setVisibility(View.GONE);
    }

    //-------------------------------填充UI————————————————————————————————————
    @Override
    public void update(YGSBookOrderDetailData data) {
        // Input without order info is ignored entirely, leaving the previous text and stored data
        // in place.
        if (null != data && null != data.getOrder_info()) {
            this.data = data;
            //订单类别名称
            tvOrderType.setText(data.getOrder_info().getService_type_name());
            //设置车型
            tvCarType.setText(data.getOrder_info().getCar_type_name());
            // For 5 seats and 2 bags this reads "5人座 | 2行李".
            tvSeatAndBags.setText(data.getOrder_info().getSeats() + "人座 | " + data.getOrder_info().getBags() + "行李");
            // Subclass rows are filled after the shared text fields and before the paid amount.
            fillBookInfo(data);
            // A discount price printing as 88.5 shows as "￥ 88.5".
            tvRealPay.setText("￥ " + data.getOrder_info().getDiscount_price());
        }
    }

    /**
     * Implemented per service type to add its own details; update calls it only with data whose
     * order info is non-null.
     */
    public abstract void fillBookInfo(YGSBookOrderDetailData data);


}
