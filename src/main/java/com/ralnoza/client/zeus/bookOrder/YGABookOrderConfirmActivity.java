/*
 * Shows the booking confirmation for a chosen car type and submits the order with the chosen
 * passenger, coupon, travel notes and payment method. initData reads three serializable extras and
 * fills the screen only when all are present, then sets up the passenger, coupon and service-type
 * sections from them. Changing the passenger or coupon opens other screens whose results arrive in
 * onActivityResult and overwrite the fields that commitOrder later hands to the presenter. Payment
 * outcomes from the base class end here in alipaySuccess or alipayFaile, each of which closes
 * YGAOrderSelectCarActivity if it is still open.
 */
package com.ralnoza.client.zeus.bookOrder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListData;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayData;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.ui.instantcar.activity.NewContactChooseActivity;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.ui.mine.coupon.CouponSelectedActivity;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.bookOrder.contract.YGABookOrderConfirmContract;
import com.ralnoza.client.zeus.bookOrder.presenter.YGABookOrderConfirmPaytPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * Extending the shared pay activity means the Alipay and WeChat flows, status polling and the
 * onStart failure redirect all apply to orders submitted from this screen.
 */
public class YGABookOrderConfirmActivity extends YGABasePayActivity<YGABookOrderConfirmPaytPresenter> implements View.OnClickListener, YGABookOrderConfirmContract.YGAView {
    /**
     * Request code for the contact chooser; the coupon screen uses the literal 115, so the two
     * must stay distinct for onActivityResult to tell them apart.
     */
    private static final int REQUEST_CODE_CHANGE_PEOPLE = 9527;
    View tv_order_commit;
    /**
     * Car list data; on this screen only its price mark is read, for the price description link,
     * and it is passed on when the order is committed.
     */
    YGSBookOrderCarTypeListData mData;
    /**
     * Search parameters that supply the service type, flight number, use time and city id.
     */
    RequestCarListBean requestBean;
    /**
     * The chosen car type, holding the prices, default coupon, addresses and cancellation info
     * shown here.
     */
    YGSBookCarTypeModel mYGSBookCarTypeModel;
    TextView tv_service_type, tv_car_type, tv_car_seats, tv_car_packings, tv_space_description, tv_plane_number, tv_time, tv_day_number,
            tv_start_address, tv_end_address, tv_passenger_name, tv_passenger_phone, tv_passenger_notice, tv_cancel_tips,
            tv_coupon_price, tv_coupon_tips, tv_real_price, tv_original_price;
    EditText et_travel_notes;
    View et_travel_notes_layout;
    View tv_zfb, tv_wx;
    ImageView tv_zfb_select, tv_wx_select;
    View tv_change_passenger;
    View tv_select_coupon;
    /**
     * Empty until initPassengerInfo copies the logged-in user's mobile and name, or the contact
     * chooser returns another passenger.
     */
    String passenger_name;
    String passenger_phone;
    /**
     * Alipay is preselected; tapping tv_zfb or tv_wx switches this value and swaps the two check
     * icons.
     */
    int defaultPayType = YGSOrderBookConfirmPayData.ALI_PAY;
    /**
     * Taken from the car type's default coupon in initCouponView or from the coupon screen result;
     * both values are sent with the order.
     */
    int couponId;
    String couponCode;


    @Override
    protected YGABookOrderConfirmPaytPresenter getImpPresenter() {
        return new YGABookOrderConfirmPaytPresenter(this);
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.firm_order);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_seats = (TextView) findViewById(R.id.tv_car_seats);
        tv_car_packings = (TextView) findViewById(R.id.tv_car_packings);
        tv_space_description = (TextView) findViewById(R.id.tv_space_description);
        tv_plane_number = (TextView) findViewById(R.id.tv_plane_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_day_number = (TextView) findViewById(R.id.tv_day_number);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_passenger_name = (TextView) findViewById(R.id.tv_passenger_name);
        tv_passenger_phone = (TextView) findViewById(R.id.tv_passenger_phone);
        tv_passenger_notice = (TextView) findViewById(R.id.tv_passenger_notice);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        tv_coupon_tips = (TextView) findViewById(R.id.tv_coupon_tips);
        tv_cancel_tips = (TextView) findViewById(R.id.tv_cancel_tips);
        et_travel_notes_layout = findViewById(R.id.et_travel_notes_layout);
        et_travel_notes = (EditText) findViewById(R.id.et_travel_notes);
        tv_zfb = findViewById(R.id.tv_zfb);
        tv_wx = findViewById(R.id.tv_wx);
        tv_zfb_select = (ImageView) findViewById(R.id.tv_zfb_select);
        tv_wx_select = (ImageView) findViewById(R.id.tv_wx_select);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        // Strikes through the original price so it reads as the price before the discount.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_order_commit = findViewById(R.id.tv_order_commit);
        tv_change_passenger = findViewById(R.id.tv_change_passenger);
        tv_select_coupon = findViewById(R.id.tv_select_coupon);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_book_order_confirm;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If any of the three extras is missing, none of the fields below are filled and the
        // coupon row never gets its click listener.
        mData = (YGSBookOrderCarTypeListData) intent.getSerializableExtra("car");
        requestBean = (RequestCarListBean) intent.getSerializableExtra("requestCar_params");
        mYGSBookCarTypeModel = (YGSBookCarTypeModel) intent.getSerializableExtra("bookCarType");
        if (null != mData && null != requestBean && null != mYGSBookCarTypeModel) {
            tv_car_type.setText(mYGSBookCarTypeModel.getCarTypeName());
            tv_car_seats.setText(mYGSBookCarTypeModel.getSeats() + "人座");
            tv_car_packings.setText(mYGSBookCarTypeModel.getBags() + "行李");
            tv_time.setText(mYGSBookCarTypeModel.getUseTime());
            tv_start_address.setText(mYGSBookCarTypeModel.getStartAddress());
            tv_end_address.setText(mYGSBookCarTypeModel.getEndAddress());
            initPassengerInfo();
            initCouponView();
            initViewServiceType();
            tv_cancel_tips.setText(mYGSBookCarTypeModel.getFreeCancelInfo());
            // Starts as the discount price; picking another coupon replaces it in onActivityResult
            // with order price minus the coupon's deduction.
            tv_real_price.setText("¥ " + mYGSBookCarTypeModel.getDiscountPrice());
        }
    }

    /**
     * 初始化优惠券信息
     */
    public void initCouponView() {
        // An empty coupon price means there is no usable coupon; in that case tv_select_coupon
        // gets no click listener, so the coupon screen cannot be opened.
        if (TextUtils.isEmpty(mYGSBookCarTypeModel.getCouponPrice())) {
            //没有优惠券的情况
            tv_coupon_price.setText("暂无可用优惠券");
            tv_coupon_tips.setText("");
            tv_original_price.setText("");
        } else {
            //有优惠券的情况
            //先设置默认的优惠券
            tv_select_coupon.setOnClickListener(this);
            couponId = mYGSBookCarTypeModel.getCouponId();
            couponCode = mYGSBookCarTypeModel.getCouponCode();
            tv_coupon_price.setText(mYGSBookCarTypeModel.getCouponPrice());
            tv_coupon_tips.setText(mYGSBookCarTypeModel.getCouponPriceInfo());
            // The struck-through original price is shown only when the discount price and the
            // order price differ; otherwise the row is cleared.
            if (mYGSBookCarTypeModel.getDiscountPrice() != mYGSBookCarTypeModel.getOrderPrice()) {
                tv_original_price.setText("原价： ¥ " + mYGSBookCarTypeModel.getOrderPrice());
            } else {
                tv_original_price.setText("");
            }
        }
    }

    @Override
    public void showPriceChangeDialog(String error) {
        // The dialog offers a single re-order button, which closes the car selection screen if it
        // is still open and then this screen.
        showSelectDialog("提示", error, null, null, "重新下单", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog mYGFSelectDialog) {
                YGFAppManager manager = YGFAppManager.getAppManager();
                Activity activity = manager.getActivityByClass(YGAOrderSelectCarActivity.class);
                if (null != activity) {
                    activity.finish();
                }
                finish();
            }
        });
    }

    public void initPassengerInfo() {
        // The user info comes from the shared store; if it is null, the passenger views stay
        // unchanged, even after a contact has been chosen.
        YGSUserInfoBean mInfoBean = YGUUserInfoStore.getInstance().getmUserInfo();
        if (mInfoBean != null) {
            //初始化
            if (TextUtils.isEmpty(passenger_phone)) {
                passenger_phone = mInfoBean.getMobile();
                passenger_name = mInfoBean.getName();
            }
            tv_passenger_name.setText(passenger_name);
            tv_passenger_phone.setText(passenger_phone);
        }
    }

    //按服务类型初始化展示
    public void initViewServiceType() {
        if (null != requestBean && null != mYGSBookCarTypeModel) {
            // Each known service code sets its own label, and codes not listed leave
            // tv_service_type as the layout has it. Only airport pickup (11) can show a flight
            // number, and only the rental codes 3 and 4 show notes, a day count and an end city.
            if (requestBean.getServiceType() == 15) {
                //预约用车的情况
                tv_service_type.setText("预约用车");
            } else if (requestBean.getServiceType() == 12) {
                //送机的情况
                tv_service_type.setText("送机");
            } else if (requestBean.getServiceType() == 11) {
                //接机的情况
                tv_service_type.setText("接机");
                // The flight number row is hidden when the request carries none.
                if (!TextUtils.isEmpty(requestBean.getFlightNum())) {
                    tv_plane_number.setText(requestBean.getFlightNum());
                    tv_plane_number.setVisibility(View.VISIBLE);
                } else {
                    tv_plane_number.setVisibility(View.GONE);
                }
            } else if (requestBean.getServiceType() == 22) {
                //送站的情况
                tv_service_type.setText("送站");
            } else if (requestBean.getServiceType() == 21) {
                //接站的情况
                tv_service_type.setText("接站");
            } else if (requestBean.getServiceType() == 3 || requestBean.getServiceType() == 4) {
                //日租的情况
                et_travel_notes_layout.setVisibility(View.VISIBLE);
                // Code 3 is labelled half-day rental and code 4 day rental.
                String name = requestBean.getServiceType() == 3 ? "半日租" : "日租";
                tv_service_type.setText(name);
                tv_day_number.setText(mYGSBookCarTypeModel.getServiceDays());
                tv_day_number.setVisibility(View.VISIBLE);
                Log.e("tester", "mYGSBookCarTypeModel.getEndCityName()=" + mYGSBookCarTypeModel.getEndCityName());
                // For rentals the end address set in initData is replaced by the end city name,
                // and the row is hidden when there is no city.
                if (!TextUtils.isEmpty(mYGSBookCarTypeModel.getEndCityName())) {
                    tv_end_address.setText(mYGSBookCarTypeModel.getEndCityName());
                    tv_end_address.setVisibility(View.VISIBLE);
                } else {
                    tv_end_address.setText("");
                    tv_end_address.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initAction() {
        // tv_select_coupon is not registered here; initCouponView attaches it only when a coupon
        // exists.
        tv_space_description.setOnClickListener(this);
        tv_order_commit.setOnClickListener(this);
        tv_zfb.setOnClickListener(this);
        tv_wx.setOnClickListener(this);
        tv_passenger_notice.setOnClickListener(this);
        tv_change_passenger.setOnClickListener(this);
        tv_real_price.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_space_description:
                //空间说明
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "confirm_space_description");
                YGSStartActivityManager.openWebViewActivity("空间说明", YGSH5UrlPathConstant.H5_URL_SPACE_DESCRIPTION);
                break;
            case R.id.tv_change_passenger:
                //乘车人
                changePassenger();
                break;
            case R.id.tv_select_coupon:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "confirm_coupon");
                //请求优惠券
                setSelectCoupon();
                break;
            case R.id.tv_passenger_notice:
                //乘车须知
                if (null != requestBean) {
                    // The service type is appended to the notice URL so the page matches the kind
                    // of booking.
                    YGSStartActivityManager.openWebViewActivity("乘车须知", YGSH5UrlPathConstant.H5_URL_PASSAGER_NOTICE + requestBean.getServiceType());
                }
                break;
            case R.id.tv_zfb:
                //选择支付宝
                defaultPayType = YGSOrderBookConfirmPayData.ALI_PAY;
                tv_zfb_select.setImageResource(R.drawable.icon_dh_xz);
                tv_wx_select.setImageResource(R.drawable.icon_dh_wxz);
                break;
            case R.id.tv_wx:
                //选择微信
                defaultPayType = YGSOrderBookConfirmPayData.WX_PAY;
                tv_zfb_select.setImageResource(R.drawable.icon_dh_wxz);
                tv_wx_select.setImageResource(R.drawable.icon_dh_xz);
                break;
            case R.id.tv_real_price:
                //预估价的说明
                if (null != mData && null != mYGSBookCarTypeModel && null != requestBean) {
                    // The estimate page gets the price mark, car type id and service type as query
                    // parameters, and it opens only when all three inputs were loaded.
                    YGSStartActivityManager.openWebViewActivity("预估价格详情",
                            YGSH5UrlPathConstant.H5_URL_ESTIMATED_PRICE_DESCRIPTION
                                    + "?pricemark=" + mData.getPriceMark()
                                    + "&carTypeId=" + mYGSBookCarTypeModel.getCarTypeId()
                                    + "&serviceType=" + requestBean.getServiceType());
                }
                break;
            case R.id.tv_order_commit:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(), "confirm_payment");
                //提交订单
                commitOrder();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mBasePresenter) {
            // Runs after the base class has removed the polling callback and nulled its handler,
            // then lets the presenter release its own work.
            mBasePresenter.onDestroy();
        }
    }

    /**
     * 编辑选定的优惠券
     */
    public void setSelectCoupon() {
        if (null != mYGSBookCarTypeModel && null != requestBean) {
            // The current couponCode, order price, use time, city and car type are passed as the
            // selection context; the chosen coupon returns under request code 115.
            CouponSelectedActivity.openCouponSelectedAcitivtyyNoOrderIdForResult(this,//
                    requestBean.getServiceType(),//
                    couponCode,//
                    mYGSBookCarTypeModel.getOrderPrice(),//
                    requestBean.getUseTime(),//
                    requestBean.getCityId(),//
                    mYGSBookCarTypeModel.getCarTypeId(),//
                    115);
        }
    }

    /**
     * 订单提交
     */
    public void commitOrder() {
        // The button is disabled before submitting so repeated taps cannot send duplicate orders;
        // bookOrderFaile re-enables it. Without a presenter it stays disabled.
        tv_order_commit.setClickable(false);
        if (null != mBasePresenter) {
            // The notes are read from the field whether or not initViewServiceType made the notes
            // layout visible.
            String notes = et_travel_notes.getText().toString();
            mBasePresenter.booKOrderCommit(notes,//
                    passenger_name,//
                    passenger_phone,//
                    couponId, couponCode, mData, requestBean,//
                    mYGSBookCarTypeModel, defaultPayType);
        }
    }

    /**
     * 更换乘车人
     */
    public void changePassenger() {
        Intent intent = new Intent();
        // The current passenger is passed only when both name and phone are set, so the chooser
        // receives both or neither.
        if (!TextUtils.isEmpty(passenger_phone) && !TextUtils.isEmpty(passenger_name)) {
            intent.putExtra("linkphone", passenger_phone);
            intent.putExtra("linkname", passenger_name);
        }
        // The intent targets the application context, but it is started from this activity so the
        // result comes back to onActivityResult here.
        intent.setClass(YGFBaseApplication.getInstance(), NewContactChooseActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_PEOPLE);
    }

    /**
     * alipaySuccess支付成功
     */
    @Override
    public void alipaySuccess() {
        // The car selection screen is closed first, then the presenter is asked for the booked
        // order's detail using the pay order id.
        YGFAppManager manager = YGFAppManager.getAppManager();
        Activity mYGAOrderSelectCarActivity = manager.getActivityByClass(YGAOrderSelectCarActivity.class);
        if (null != mYGAOrderSelectCarActivity) {
            mYGAOrderSelectCarActivity.finish();
        }
        if (null != mBasePresenter) {
            mBasePresenter.getBookOrderDetail("" + getPayOrderId());
        }
    }

    /**
     * alipayFaile支付失败
     */
    @Override
    public void alipayFaile() {
        // Without a presenter nothing happens; otherwise the user is moved to
        // YGABookOrderPayActivity for the same order and this screen closes.
        if (null != mBasePresenter) {
            YGFAppManager manager = YGFAppManager.getAppManager();
            Activity mYGAOrderSelectCarActivity = manager.getActivityByClass(YGAOrderSelectCarActivity.class);
            if (null != mYGAOrderSelectCarActivity) {
                mYGAOrderSelectCarActivity.finish();
            }
            // getPayOrderId returns the id stored on the presenter by openAliPay or openWeiXinPay,
            // so it is the order most recently opened for payment.
            YGABookOrderPayActivity.getYGABookOrderPayActivity(this, getPayOrderId());
            finish();
        }
    }

    @Override
    public void bookOrderFaile() {
        // Called when booking fails, so the user can submit again after commitOrder disabled the
        // button.
        tv_order_commit.setClickable(true);
    }

    @Override
    public void closeActivity() {
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which keeps the current passenger and coupon.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_PEOPLE: {
                // The chooser's name and phone replace the current ones. initPassengerInfo then
                // shows them, falling back to the user's own details if the returned phone is
                // empty.
                if (data != null) {
                    passenger_name = data.getStringExtra("linkname");
                    passenger_phone = data.getStringExtra("linkphone");
                    initPassengerInfo();
                }
                break;
            }
            case 115: {
                //修改优惠券
                Bundle bundle = data.getExtras();
                CouponListModel yGSUserCouponEntry = (CouponListModel) bundle.get("coupon");
                String couponPriceName = yGSUserCouponEntry.money;
                float discountMoney = yGSUserCouponEntry.deductionMoney;
                couponCode = yGSUserCouponEntry.couponCode;
                couponId = yGSUserCouponEntry.id;
                // An empty money label means no coupon was chosen, so the row reads as unused and
                // the tips are cleared.
                if (!TextUtils.isEmpty(couponPriceName)) {
                    tv_coupon_price.setText(couponPriceName);
                    tv_coupon_tips.setText(yGSUserCouponEntry.couponPriceInfo);
                } else {
                    tv_coupon_price.setText("未使用优惠券");
                    tv_coupon_tips.setText("");
                }
                // A zero deduction clears the original price row, because the real price then
                // equals the order price.
                if (discountMoney != 0) {
                    tv_original_price.setText("原价： ¥ " + mYGSBookCarTypeModel.getOrderPrice());
                } else {
                    tv_original_price.setText("");
                }
                // The real price is recomputed from the order price, not from the discount price
                // shown at start; for example, an order price of 100 with a deduction of 15 gives
                // a real price of 85.
                tv_real_price.setText("¥ " + (mYGSBookCarTypeModel.getOrderPrice() - discountMoney));
                break;
            }
            default:
                break;
        }

    }

}
