/*
 * Shows a car-booking order before payment: it picks one of three layouts from the order's user
 * type and fills it with car, route, contact, coupon and price details. A countdown to the order's
 * expiration closes the screen when it runs out. The contact, coupon and remark rows open other
 * screens for a result, and onActivityResult writes the returned values into the shared orderInfo,
 * so the pay request sends the edited values. Paying first refreshes the order on the server and
 * then opens the payment screen. Back, the toolbar arrow and the cancel button all cancel the
 * order on the server, then either close this screen or reload car prices and open a car choice
 * screen.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CancelCarOrderInfo;
import com.ralnoza.client.model.CarOrderCheck;
import com.ralnoza.client.model.PickupCarPrice;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.model.WholeDayCarPrice;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.common.ContactChooseActivity;
import com.ralnoza.client.ui.common.PayActivity;
import com.ralnoza.client.ui.common.PickupCarChooseActivity;
import com.ralnoza.client.ui.common.WholeDayCarChooseActivity;
import com.ralnoza.client.ui.dialog.CustomDialogNotCancel;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.ui.mine.coupon.CouponSelectedActivity;
import com.ralnoza.client.util.TimeUtil;
import com.squareup.picasso.Picasso;

/**
 * 订单详情
 */
public class CarOrderCheckActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_car_pic;
    private TextView tv_car_type;
    private TextView tv_maxseats;
    private TextView tv_maxbags;
    private TextView tv_car_des;
    private TextView tv_usecar_type;
    private TextView car_time;
    private TextView tv_address;
    private TextView tv_address_value;
    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_coupon;
    private TextView tv_agreement;
    private TextView tv_left_time;
    private TextView tv_order_status;
    private TextView tv_price;
    private TextView tv_price_before;
    private LinearLayout ll_price_before;
    private TextView tv_max_coupon;
    private TextView tv_pay;
    private TextView tv_cancel;
    private ImageView toolbar_back;
    private TextView tv_station;//站点名称
    private TextView tv_station_value;//站点名称值
    private TextView tv_flight_num;//航班号
    private TextView tv_terminal;//航站楼（航班名称）
    private TextView tv_airport;//机场、送往机场

    private TextView tv_start_city;//记时当前城市
    private TextView tv_end_city;//记时到达城市
    private TextView toEndLineTv;//记时之间的线

    private RelativeLayout rl_car_date;//用车日期长度不定
    private RelativeLayout rl_flight_num;//航班号隐藏
    private LinearLayout ll_car_date;//用车日期

    private RelativeLayout rl_order_remark;//订单备注
    private TextView tv_order_remark;//订单备注内容


    private RelativeLayout rl_coupon;
    private RelativeLayout rl_contact;
    /**
     * Read from the intent in setLayout and used by every later step, so setLayout must run first.
     * Contact, coupon code and remark edits are written into it, and refreshOrderInfo sends them
     * from here.
     */
    private CarOrderCheck.DataBean orderInfo;

    /**
     * Server-side coupon deduction, read once in initData to choose between the discounted and the
     * plain price display. A coupon picked later does not update it.
     */
    private int couponPrice;
    /**
     * Blocking progress dialog shown while a network request runs; each response and error path
     * cancels it, except a successful cancel, which leaves it to the callback.
     */
    private CustomDialogNotCancel dialogNotCancel;

    //取消订单计时器
    public final static int TIME_INTERVAL = 1000;
    /**
     * Kept in a field so onDestroy can stop it before onFinish fires on a destroyed screen.
     */
    private CountDownTimer orderCountDownTimer = null;

    // 查询车型参数
    private RequestCarListBean requestCarParams;
    /**
     * Chooses the pickup price request and chooser over the whole-day ones in requestCarList.
     */
    private boolean isPickup;

    @Override
    public int setLayout() {
        // The "order_check" extra is required; if it is missing, the next line throws a
        // NullPointerException.
        orderInfo = (CarOrderCheck.DataBean) getIntent().getSerializableExtra("order_check");
        // User type 1 gets the airport layout, 2 and 15 share the station layout, and 3 and 4
        // share the whole-day layout.
        switch(orderInfo.getOrderModel().getUserType()){
            case 1:
                return R.layout.activity_order_detail_jieji;
            case 2:
            case 15:
                return R.layout.activity_order_detail_jiezhan;
            case 3:
            case 4:
                return R.layout.activity_order_detail_quanri;
        }

        return 0;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_order_detail);
        dialogNotCancel = new CustomDialogNotCancel(this);
        iv_car_pic = (ImageView) findViewById(R.id.iv_car_pic);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_maxseats = (TextView) findViewById(R.id.tv_maxSeats);
        tv_maxbags = (TextView) findViewById(R.id.tv_maxBags);
        tv_car_des = (TextView) findViewById(R.id.tv_car_type_des);
        tv_usecar_type = (TextView) findViewById(R.id.tv_ordercar_type);
        car_time = (TextView) findViewById(R.id.tv_usecar_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address_value = (TextView) findViewById(R.id.tv_address_value);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_max_coupon = (TextView) findViewById(R.id.tv_max_coupon);
        tv_left_time = (TextView) findViewById(R.id.tv_left_time);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_before = (TextView) findViewById(R.id.tv_price_before);
        ll_price_before = (LinearLayout) findViewById(R.id.ll_price_before);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
        toEndLineTv = (TextView) findViewById(R.id.toEndLineTv);

        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);

        // Only views that exist in the chosen layout are looked up, so the fields for other user
        // types stay null; initData and onActivityResult must touch them only for matching types.
        switch(orderInfo.getOrderModel().getUserType()){
            case 1:
                rl_flight_num = (RelativeLayout) findViewById(R.id.rl_flight_num);
                tv_airport = (TextView) findViewById(R.id.tv_airport);
                tv_flight_num = (TextView) findViewById(R.id.tv_flight_num);
                tv_terminal = (TextView) findViewById(R.id.tv_terminal);
                // Pattern 1 is a pickup: the Duse address fills the airport row and the Ause
                // address fills the delivery row. Pattern 2 swaps the two.
                if(orderInfo.getOrderModel().getPatternType() == 1){
                    tv_usecar_type.setText("接机");
                    rl_flight_num.setVisibility(View.VISIBLE);
                    tv_airport.setText("出发机场");
                    tv_address.setText("送达地址");
                    // The flight number is written only when present, so an empty value leaves the
                    // layout's default text.
                    if(!TextUtils.isEmpty(orderInfo.getOrderModel().getFilghtNumber())){
                        tv_flight_num.setText(orderInfo.getOrderModel().getFilghtNumber());
                    }
                    tv_terminal.setText(orderInfo.getOrderModel().getDuseLocationDetailAddress());
                    tv_address_value.setText(orderInfo.getOrderModel().getAuseLocationDetailAddress());
                }else if(orderInfo.getOrderModel().getPatternType() == 2){
                    tv_usecar_type.setText("送机");
                    // A drop-off has no inbound flight, so the flight number row is hidden.
                    rl_flight_num.setVisibility(View.GONE);
                    tv_airport.setText("送往机场");
                    tv_address.setText("出发地址");
                    tv_terminal.setText(orderInfo.getOrderModel().getAuseLocationDetailAddress());
                    tv_address_value.setText(orderInfo.getOrderModel().getDuseLocationDetailAddress());
                }
                break;
            case 2:
                tv_station = (TextView) findViewById(R.id.tv_station);
                tv_station_value = (TextView) findViewById(R.id.tv_station_value);
                if(orderInfo.getOrderModel().getPatternType() == 1){
                    tv_usecar_type.setText("接站");
                    tv_station.setText("出发车站");
                    tv_address.setText("送达地址");
                    tv_station_value.setText(orderInfo.getOrderModel().getDuseLocationDetailAddress());
                    tv_address_value.setText(orderInfo.getOrderModel().getAuseLocationDetailAddress());
                    // Each known pattern breaks out here, so only other pattern values reach the
                    // code below.
                    break;
                }else if(orderInfo.getOrderModel().getPatternType() == 2){
                    tv_usecar_type.setText("送站");
                    tv_station.setText("到达车站");
                    tv_address.setText("出发地址");
                    tv_station_value.setText(orderInfo.getOrderModel().getAuseLocationDetailAddress());
                    tv_address_value.setText(orderInfo.getOrderModel().getDuseLocationDetailAddress());
                    break;
                }
                // 其他 patternType 继续执行下面 case 3 的分支
            case 3:
                // Half-day orders hide the date list and show only the departure address. The
                // remark row is wired to onClick, which opens OrderRemarkActivity with request
                // code 120.
                rl_car_date = (RelativeLayout) findViewById(R.id.rl_car_date);
                rl_order_remark = (RelativeLayout) findViewById(R.id.rl_order_remark);
                tv_order_remark = (TextView) findViewById(R.id.tv_remark_content);

                tv_start_city = (TextView) findViewById(R.id.tv_start_place);
                tv_end_city = (TextView) findViewById(R.id.tv_end_place);

                rl_order_remark.setOnClickListener(this);

                rl_car_date.setVisibility(View.GONE);
                tv_address_value.setText(orderInfo.getOrderModel().getDuseLocationDetailAddress());
                break;
            case 4:
                rl_car_date = (RelativeLayout) findViewById(R.id.rl_car_date);
                ll_car_date = (LinearLayout) findViewById(R.id.ll_car_date);

                tv_start_city = (TextView) findViewById(R.id.tv_start_place);
                tv_end_city = (TextView) findViewById(R.id.tv_end_place);

                tv_order_remark = (TextView) findViewById(R.id.tv_remark_content);
                rl_order_remark = (RelativeLayout) findViewById(R.id.rl_order_remark);
                rl_order_remark.setOnClickListener(this);
                // Whole-day orders show the date list row, filled below from useTimeList.
                rl_car_date.setVisibility(View.VISIBLE);
                tv_address_value.setText(orderInfo.getOrderModel().getDuseLocationDetailAddress());

                // useTimeList is a comma-separated string, and each entry becomes one row. For
                // example, "d1,d2" adds two rows; an empty string still splits into one empty
                // entry and adds one blank row.
                String[] useTimes = orderInfo.getOrderModel().getUseTimeList().split(",");
                for (String useTime : useTimes) {
                    TextView view = (TextView) View.inflate(YGFBaseApplication.getInstance(), R.layout.item_car_wholeday_date, null);
                    view.setText(useTime);
                    ll_car_date.addView(view);
                }
                break;
            case 15:
                tv_station = (TextView) findViewById(R.id.tv_station);
                tv_station_value = (TextView) findViewById(R.id.tv_station_value);
                // Type 15 reuses the station layout but relabels both rows as plain departure and
                // delivery addresses.
                tv_usecar_type.setText("预约用车");
                tv_station.setText("出发地址");
                tv_address.setText("送达地址");
                tv_station_value.setText(orderInfo.getOrderModel().getDuseLocationDetailAddress());
                tv_address_value.setText(orderInfo.getOrderModel().getAuseLocationDetailAddress());
                break;
        }
    }

    @Override
    public void initData() {
        // Without the extra this defaults to false, so requestCarList would use the whole-day
        // request.
        isPickup = getIntent().getBooleanExtra("isPickup", false);
        requestCarParams = (RequestCarListBean) getIntent().getSerializableExtra("requestCar_params");
        // The expiration date is in seconds, and 1000L turns the product into a long number of
        // milliseconds. For example, an expiry 600 s from now gives 600000. A date already passed
        // gives a negative value, and CountDownTimer then calls onFinish at start, closing the
        // screen at once.
        long left_time = orderInfo.getOrderModel().getExpirationDate() * 1000L - System.currentTimeMillis();
        startCountDownTimer(left_time);

        // Picasso loads the picture only for a non-empty URL; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(orderInfo.getCarModel().getPicUrl())) {
            Picasso.with(YGFBaseApplication.getInstance()).load(orderInfo.getCarModel().getPicUrl()).into(iv_car_pic);
        }
        tv_maxbags.setText("≤" + orderInfo.getCarModel().getMaxBags() + "件");
        tv_maxseats.setText("≤" + orderInfo.getCarModel().getMaxSeat() + "人");
        tv_car_type.setText(orderInfo.getCarModel().getVehicleName());
        tv_car_des.setText(orderInfo.getCarModel().getVehicleRemark());

        // This overwrites the label set in initView for types 1 and 2, treating every pattern
        // other than 1 as a drop-off. Type 15 has no case here, so its initView label stays.
        switch(orderInfo.getOrderModel().getUserType()){
            case 1:
                if(orderInfo.getOrderModel().getPatternType() == 1){
                    tv_usecar_type.setText("接机");
                }else{
                    tv_usecar_type.setText("送机");
                }
                break;
            case 2:
                if(orderInfo.getOrderModel().getPatternType() == 1){
                    tv_usecar_type.setText("接站");
                }else{
                    tv_usecar_type.setText("送站");
                }
                break;
            case 3:
                tv_usecar_type.setText("半日租");
                tv_start_city.setText(orderInfo.getOrderModel().getCityName());
                tv_end_city.setText(orderInfo.getOrderModel().getArriveCityName());
                // The line between the two cities is hidden when there is no arrival city, so only
                // the start city shows.
                if(TextUtils.isEmpty(orderInfo.getOrderModel().getArriveCityName())){
                    toEndLineTv.setVisibility(View.GONE);
                }else{
                    toEndLineTv.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                tv_usecar_type.setText("日租");
                tv_start_city.setText(orderInfo.getOrderModel().getCityName());
                tv_end_city.setText(orderInfo.getOrderModel().getArriveCityName());
                if(TextUtils.isEmpty(orderInfo.getOrderModel().getArriveCityName())){
                    toEndLineTv.setVisibility(View.GONE);
                }else{
                    toEndLineTv.setVisibility(View.VISIBLE);
                }
                break;
        }
        car_time.setText(orderInfo.getOrderModel().getUseTime());
        tv_name.setText(orderInfo.getOrderModel().getName());
        // The mobile number is trimmed only for display; orderInfo keeps the raw value that
        // refreshOrderInfo sends.
        tv_tel.setText(orderInfo.getOrderModel().getMobile().trim());
        couponPrice = orderInfo.getOtherModel().getCouponPrice();
        // The coupon's display text is read straight from the field; an empty value shows the
        // no-coupon label.
        String s = orderInfo.getOtherModel().Denomination;
        if(!TextUtils.isEmpty(s)){
            tv_coupon.setText(s);
        }else{
            tv_coupon.setText("未使用优惠券");
        }

        // With a deduction, the after-coupon price becomes the main price and the original price
        // is shown struck through. For example, an order price of 300, an afterPrice of 270 and
        // couponPrice 30 show ￥270, a struck ￥300 and a note that up to 30 元 can be deducted.
        if(couponPrice>0){
            ll_price_before.setVisibility(View.VISIBLE);
            tv_price.setText("￥" + YGUCommonUtils.doubletoInt(orderInfo.getOrderModel().getAfterPrice()));
            tv_price_before.setText("￥" + YGUCommonUtils.doubletoInt(orderInfo.getOrderModel().getOrderPrice()));
            tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_max_coupon.setText("您选择的优惠券最多可以抵扣"+couponPrice+"元");
            tv_max_coupon.setVisibility(View.VISIBLE);
        }else{
            ll_price_before.setVisibility(View.GONE);
            tv_price.setText("  ￥" + YGUCommonUtils.doubletoInt(orderInfo.getOrderModel().getOrderPrice()));
            tv_max_coupon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        // The remark row's listener is set in initView instead, because only types 3 and 4 (and
        // 2's fall-through) have it.
        tv_pay.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        toolbar_back.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent into the cancel flow, so back never leaves this screen
        // without a cancel request.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getCancelAmount();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the branches that build an intent launch an activity below; the others start their
        // own flows and leave intent null.
        Intent intent = null;
        int requestCode = 0;
        switch (view.getId()) {
            case R.id.tv_pay:
                refreshOrderInfo();
                break;
            //优惠券选择
            case R.id.rl_coupon:
                // With no otherModel, an empty coupon code is passed. The result comes back under
                // request code 115 in onActivityResult.
                String couponCode = "";
                if(orderInfo.getOtherModel()!=null){
                    couponCode = orderInfo.getOtherModel().getCouponCode();
                }
                CouponSelectedActivity.openCouponSelectedActivityHasOrderIdForResult(activity, 1, orderInfo.getOrderModel().getOrderId(), couponCode, 115);
                break;
            //取消订单
            case R.id.tv_cancel:
                getCancelAmount();
                break;
            case R.id.ygf_toolbar_back:
                getCancelAmount();
                break;
            case R.id.rl_contact:
                intent = new Intent(YGFBaseApplication.getInstance(), ContactChooseActivity.class);
                intent.putExtra("linkname", orderInfo.getOrderModel().getName());
                intent.putExtra("linkphone", orderInfo.getOrderModel().getMobile());
                // 114 routes the chosen contact back to onActivityResult.
                requestCode = 114;
                break;
            case R.id.tv_agreement:
                intent = new Intent(YGFBaseApplication.getInstance(), BaseWebViewActivity.class);
                intent.putExtra("url", orderInfo.getOtherModel().getBookInfoUrl());
                intent.putExtra("Title", "预订规则");
                // No request code is set here, so the web page opens with the default 0, which
                // onActivityResult ignores.
                break;
            case R.id.rl_order_remark:
                intent = new Intent(YGFBaseApplication.getInstance(), OrderRemarkActivity.class);
                // 120 routes the edited remark back to onActivityResult.
                requestCode = 120;
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    private void refreshOrderInfo() {
        // The dialog stays up until one of the two listeners below cancels it.
        dialogNotCancel.show();
        RequestTag tag = new RequestTag();
        tag.setInfo("RefreshOrderInfo");
        tag.setCls(GsonResult.class);
        // The current coupon code, name, mobile and remark are sent, including any changes made
        // through onActivityResult, so the server has the final values before payment.
        ApiRequests.refreshOrderInfo(tag, orderInfo.getOrderModel().getOrderId(), orderInfo.getOtherModel().getCouponCode(), orderInfo.getOrderModel().getName(), orderInfo.getOrderModel().getMobile(), (String) orderInfo.getOrderModel().getRemark(), new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                dialogNotCancel.cancel();
                GsonResult result = (GsonResult) response;
                if (result != null) {
                    // Only code 200 opens PayActivity with the order id and OrderType 2. Any other
                    // result just closes the dialog and leaves this screen open.
                    if (result.getCode() == 200) {
                        Intent pay = new Intent(YGFBaseApplication.getInstance(), PayActivity.class);
                        pay.putExtra("OrderId", orderInfo.getOrderModel().getOrderId());
                        pay.putExtra("OrderType", 2);
                        startActivity(pay);
                    }
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                dialogNotCancel.cancel();
            }
        });
    }

    /**
     * 取消订单的回调
     */
    interface CancelOrderCallBack {
        /**
         * Called only after the cancel request returns code 200, with the progress dialog still
         * showing.
         */
        void onCancelSucess();
    }

    /**
     * Posts an empty message instead of cancelling inline, so the cancel request starts from the
     * handler's message loop.
     */
    private void getCancelAmount() {
        Message msg = Message.obtain();
        handler.sendMessage(msg);
    }

    /**
     * A Handler built without a Looper binds to the thread that creates this activity, the main
     * thread, so the cancel and its callback UI work run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancelOrder(new CancelOrderCallBack() {
                @Override
                public void onCancelSucess() {
                    // With no search parameters, the dialog is closed and the app manager removes
                    // this activity class.
                    if (requestCarParams == null) {
                        dialogNotCancel.cancel();
                        // 关闭对应activity
                        YGFAppManager.getAppManager().killActivity(CarOrderCheckActivity.class);
                    } else {
                        // The dialog stays open here; requestCarList closes it when its response
                        // or error arrives.
                        requestCarList(requestCarParams, isPickup);
                    }
                }
            });
        }
    };

    private void cancelOrder(final CancelOrderCallBack callBack) {
        dialogNotCancel.show();
        RequestTag tag = new RequestTag();
        tag.setCls(CancelCarOrderInfo.class);
        tag.setInfo("cancelOrder");
        // The order is cancelled with an empty string as the second argument.
        ApiRequests.cancelOrder(tag, orderInfo.getOrderModel().getOrderId(), "", new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                CancelCarOrderInfo data = (CancelCarOrderInfo) response;
                // On success the dialog is left open for the callback to handle; on a null or
                // non-200 reply it is closed and the screen stays.
                if (data != null && data.getCode() == 200) {
                    callBack.onCancelSucess();
                } else {
                    dialogNotCancel.cancel();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                dialogNotCancel.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result returns null data, which leaves the order unchanged.
        if (data == null) {
            return;
        }
        // Both the model and the views are updated, so the next pay request sends the chosen
        // contact.
        if (requestCode == 114) {
            String mOrderMaster = data.getStringExtra("linkname");
            String mOrderMobile = data.getStringExtra("linkphone");
            orderInfo.getOrderModel().setMobile(mOrderMobile);
            orderInfo.getOrderModel().setName(mOrderMaster);
            tv_tel.setText(mOrderMobile);
            tv_name.setText(mOrderMaster);
        } else if (requestCode == 115) {
            // The coupon code is stored before the check, so even a coupon with no money text
            // replaces the previous code that refreshOrderInfo sends.
            CouponListModel couponListModel = (CouponListModel) data.getExtras().get("coupon");
            String couponDeno = couponListModel.money;
            String couponNo = couponListModel.couponCode;
            orderInfo.getOtherModel().setCouponCode(couponListModel.couponCode);
            // The price is recomputed locally as order price minus deductionMoney. For example,
            // 300 - 30 shows ￥270 with ￥300 struck through. couponPrice is not updated by this.
            if(!TextUtils.isEmpty(couponDeno)){
                ll_price_before.setVisibility(View.VISIBLE);
                tv_price.setText("￥" + YGUCommonUtils.doubletoInt(orderInfo.getOrderModel().getOrderPrice()-couponListModel.deductionMoney));
                tv_price_before.setText("￥" + YGUCommonUtils.doubletoInt(orderInfo.getOrderModel().getOrderPrice()));
                tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_max_coupon.setText("您选择的优惠券最多可以抵扣"+couponListModel.deductionMoney+"元");
                tv_max_coupon.setVisibility(View.VISIBLE);
                tv_coupon.setText(couponDeno);
            }else{
                ll_price_before.setVisibility(View.GONE);
                tv_coupon.setText("未使用优惠券");
                tv_price.setText("  ￥" + YGUCommonUtils.doubletoInt(orderInfo.getOrderModel().getOrderPrice()));
                tv_max_coupon.setVisibility(View.GONE);
            }
        } else if (requestCode == 120) {
            // The remark is also stored in the model so refreshOrderInfo sends it with the pay
            // request.
            String orderRemark = data.getStringExtra("order_remark");
            tv_order_remark.setText(orderRemark);
            orderInfo.getOrderModel().setRemark(orderRemark);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer prevents onTick writing to views and onFinish closing an already
        // destroyed activity.
        if (orderCountDownTimer != null) {
            orderCountDownTimer.cancel();
        }
    }

    /**
     * 启动订单失效倒计时
     */
    private void startCountDownTimer(long time) {
        orderCountDownTimer = new CountDownTimer(time, TIME_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns milliseconds into whole seconds before formatting. For
                // example, 125400 ms gives 125.
                int minute_left = (int) millisUntilFinished / 1000;
                String mTime = TimeUtil.toTime(minute_left);
                tv_left_time.setText(mTime);
            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero, the order has expired and the screen is closed
                // through NavHelper.
                NavHelper.finish(CarOrderCheckActivity.this);
            }
        };

        orderCountDownTimer.start();
    }

    /**
     * Runs only after a successful cancel that had search parameters; it fetches fresh prices so
     * the user can pick another car.
     */
    private void requestCarList(final RequestCarListBean requestCarParams, final boolean isPickup) {
        final CarRequest carRequest = new CarRequest(YGFBaseApplication.getInstance());
        if (isPickup) {// 接机
            carRequest.pickupRequest(requestCarParams);
        } else {// 一日租赁
            carRequest.oneDayTourRequest(requestCarParams);
        }
        carRequest.setOnResponse(new CarRequest.OnResponse() {
            @Override
            public void onResponse(Object response) {
                // Every response closes the dialog left open by the cancel flow.
                dialogNotCancel.cancel();
                if (isPickup) {
                    PickupCarPrice carList = (PickupCarPrice) response;
                    // Only code 200 removes this screen and opens the pickup chooser with the
                    // parameters and the price list. Otherwise the screen stays open.
                    if (carList != null && carList.getCode() == 200) {
                        // 关闭对应activity
                        YGFAppManager.getAppManager().killActivity(CarOrderCheckActivity.class);
                        Intent intent = new Intent(YGFBaseApplication.getInstance(), PickupCarChooseActivity.class);
                        intent.putExtra("requestCar_params", requestCarParams);
                        intent.putExtra("car", carList);
                        // The pickup flag is passed only to the pickup chooser; the whole-day
                        // chooser below gets just parameters and prices.
                        intent.putExtra( "isPickup", isPickup);
                        startActivity(intent);
                    }
                } else {
                    WholeDayCarPrice carList = (WholeDayCarPrice) response;
                    if (carList != null && carList.getCode() == 200) {
                        // 关闭对应activity
                        YGFAppManager.getAppManager().killActivity(CarOrderCheckActivity.class);
                        Intent intent = new Intent(YGFBaseApplication.getInstance(), WholeDayCarChooseActivity.class);
                        intent.putExtra("requestCar_params", requestCarParams);
                        intent.putExtra("car", carList);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onErrorResponse() {
                // Only the dialog is closed; the order was already cancelled on the server before
                // this request started.
                dialogNotCancel.cancel();
            }
        });
    }
}
