/*
 * An Android screen that shows a guide booking for the user to confirm and then sends it on to
 * payment. When the intent carries an order id, the screen loads that order's check data, shows a
 * cancel action and starts a countdown to the order's expiry. Without an order id, it loads data
 * by search and guide, and the pay button first creates an order and then commits it. Every server
 * reply comes back through onResponse, which routes it by comparing the reply's tag with the tag
 * fields set when each request was sent. Choices made on other screens and in the reassignment
 * picker are held in fields until the commit sends them. The protected request methods are the
 * only places that call the service, so a subclass can swap the service while keeping this flow.
 */
package com.ralnoza.client.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.event.ScheduleRefreshEvent;
import com.ralnoza.client.model.Coupon;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideOrder;
import com.ralnoza.client.model.GuideOrderCheck;
import com.ralnoza.client.model.GuideOrderCheckBySearchId;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.OrderDataGsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.ui.mine.coupon.CouponSelectedActivity;
import com.ralnoza.client.util.TimeUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ConfirmDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener, so every clickable view is handled by the one switch in
 * onClick. initData reads tv_order_canchange and the picker that initView sets up, so initView
 * must run before initData.
 */
public class GuideOrderCheckActivity extends BaseVolleyActivity implements View.OnClickListener {

    /**
     * Comes from the intent and is replaced by the guide in each check-info response.
     */
    private Guide guide;
    /**
     * Comes only from the intent and is never replaced; create requests and search-based check
     * requests read its search id.
     */
    private Search search;

    private OptionsPickerView op_order_canchange;
    /**
     * A position in this list is the options1 index the picker reports, and the text at that
     * position is mapped to an id by getCanChangeId.
     */
    private ArrayList<String> canChangeItems = new ArrayList<>();
    private View ll_header;
    /**
     * Tick period of the expiry countdown in milliseconds, so the remaining time is redrawn once a
     * second.
     */
    public static final int TIME_INTERVAL = 1000;
    /**
     * The "Type" extra, 0 when absent. With no order yet, 0 creates the order with isFreedom 0 and
     * 2 creates it with isFreedom 1, and only 2 requires the agreement checkbox; for any other
     * value the pay button sends nothing.
     */
    private int type;
    private View rl_order_contact;
    private View rl_order_coupon;
    private View rl_order_canchange;
    private View rl_order_address;
    private TextView partyAgreement;
    private LinearLayout checkBoxLayout;
    private TextView tv_left_time;
    private LinearLayout agreementLayout;
    private LinearLayout freeAgreementLayout;
    private TextView tv_guide_name;
    private TextView tv_guide_ability;
    private TextView tv_guide_score;
    private CustomDialog dialog;
    private RoundedImageView riv_guide_head;
    private ImageView iv_guide_auth;
    private RatingBar rb_guide_level;
    private TextView button_bar_tv_decrition_time_out;
    private TextView tv_order_city;
    private TextView tv_order_place;
    private TextView tv_order_address;
    private TextView tv_order_language;
    private TextView tv_order_time;

    private TextView tv_order_contacts;
    private TextView tv_order_coupon;
    private TextView tv_order_canchange;

    private TextView tv_price;
    private TextView tv_price_before;
    private TextView tv_pay;

    /**
     * Each request method stores a new RequestTag here, and onResponse compares tags by identity,
     * so a reply is handled only if its tag is the one the field holds now.
     */
    private RequestTag getGuideCheckInforTag;
    private RequestTag getGuideCheckInforBySearchIdAndGuideIdTag;
    private RequestTag orderCancelTag;
    private RequestTag createGuideOrderTag;
    private RequestTag commitOrderTag;
    private RequestTag guideOrderCancelTag;
    /**
     * Filled by the check-info responses; the address, contact, coupon and cancel actions all read
     * from it.
     */
    private GuideOrder guideOrder;
    /**
     * Rebuilt from the order's coupon code and price on each check response; a coupon picked later
     * changes only its code and name.
     */
    private Coupon selectedCoupon;
    /**
     * Start as the order's user name and mobile, are replaced by the contact chooser's result, and
     * are sent in the commit.
     */
    private String selectedContactName;
    private String selectedContactMobile;
    /**
     * Stays 0 until the picker fires or an existing order loads, so a new order's commit sends 0
     * when nothing was picked.
     */
    private int selectedCanChangeId;
    /**
     * Stays null until the address chooser returns; the commit then sends an empty address and
     * coordinates of 0, 0.
     */
    private PoiItem selectedPoiItem;
    private LinearLayout ll_price_before;
    private TextView toolbar_order_cancel;
    private ImageView view_header_back;
    private CheckBox checkBox;
    /**
     * Request codes for the three chooser screens, matched in onActivityResult.
     */
    private static final int REQUEST_ORDER_CONTACT = 1;
    private static final int REQUEST_ORDER_COUPON = 2;
    private static final int REQUEST_ORDER_ADDRESS = 3;

    // 订单ID
    private String orderId;

    @Override
    public void initView() {

        // The picker is built here so that initData can give it a title and items.
        op_order_canchange = new OptionsPickerView(this);
        ll_header = findViewById(R.id.ll_header);
        rl_order_contact = findViewById(R.id.rl_order_contact);
        rl_order_coupon = findViewById(R.id.rl_order_coupon);
        rl_order_canchange = findViewById(R.id.rl_order_canchange);
        rl_order_address = findViewById(R.id.rl_order_address);
        tv_guide_name = (TextView) findViewById(R.id.tv_guide_name);
        tv_guide_ability = (TextView) findViewById(R.id.tv_guide_ability);
        tv_guide_score = (TextView) findViewById(R.id.tv_guide_score);
        button_bar_tv_decrition_time_out = (TextView) findViewById(R.id.button_bar_tv_decrition_time_out);
        riv_guide_head = (RoundedImageView) findViewById(R.id.riv_guide_head);
        iv_guide_auth = (ImageView) findViewById(R.id.iv_guide_auth);

        tv_order_city = (TextView) findViewById(R.id.tv_order_city);
        toolbar_order_cancel = (TextView) findViewById(R.id.toolbar_order_cancel);
        tv_order_language = (TextView) findViewById(R.id.tv_order_language);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_place = (TextView) findViewById(R.id.tv_order_place);
        tv_order_address = (TextView) findViewById(R.id.tv_order_address);
        tv_order_contacts = (TextView) findViewById(R.id.tv_order_contacts);
        tv_order_coupon = (TextView) findViewById(R.id.tv_order_coupon);
        tv_order_canchange = (TextView) findViewById(R.id.tv_order_canchange);
        rb_guide_level = (RatingBar) findViewById(R.id.rb_guide_level);

        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_left_time = (TextView) findViewById(R.id.tv_left_time);
        agreementLayout = (LinearLayout) findViewById(R.id.guide_agreement_layout);
        freeAgreementLayout = (LinearLayout) findViewById(R.id.guide_free_agreement_layout);
        ll_price_before = (LinearLayout) findViewById(R.id.ll_price_before);
        tv_price_before = (TextView) findViewById(R.id.tv_price_before);
        checkBoxLayout = (LinearLayout) findViewById(R.id.check_box_selected_image_layout);
        checkBox = (CheckBox) findViewById(R.id.check_box_selected_image);
        partyAgreement = (TextView) findViewById(R.id.guided_practice_party_agreement);
        view_header_back = (ImageView) findViewById(R.id.view_header_back);
    }

    @Override
    public void initData() {
        // "OrderId" chooses the mode below. "Guide" and "Search" are needed for the search-based
        // mode and for creating an order.
        orderId = getIntent().getStringExtra("OrderId");
        guide = (Guide) getIntent().getSerializableExtra("Guide");
        search = (Search) getIntent().getSerializableExtra("Search");
        type = getIntent().getIntExtra("Type", 0);

        op_order_canchange.setTitle("改派其TA导游");
        // Clearing first keeps the list at four items if initData runs again.
        canChangeItems.clear();
        canChangeItems.add("不限导游性别");
        canChangeItems.add("希望男性导游");
        canChangeItems.add("希望女性导游");
        canChangeItems.add("不接受改派");
        op_order_canchange.setPicker(canChangeItems);
        op_order_canchange.setCyclic(false);
        // Shows the first item as the default while selectedCanChangeId is still 0.
        tv_order_canchange.setText(canChangeItems.get(0));

        dialog = new CustomDialog(this);

        // An order id loads the existing order. Otherwise the screen loads a preview by search and
        // guide, and no order exists until pay is pressed.
        if (!TextUtils.isEmpty(orderId)) {
            getGuideCheckInfo(orderId);
        } else {
            getGuideCheckInfoBySearchIdAndGuideId(search, guide);
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_order_cancel).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        ll_header.setOnClickListener(this);
        ll_header.setOnClickListener(this);
        rl_order_contact.setOnClickListener(this);
        rl_order_coupon.setOnClickListener(this);
        rl_order_canchange.setOnClickListener(this);
        rl_order_address.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        checkBoxLayout.setOnClickListener(this);
        partyAgreement.setOnClickListener(this);
        view_header_back.setOnClickListener(this);
        // The chosen text is both shown and turned into the id sent on commit. For example,
        // options1 2 gives the third item, which maps to id 2.
        op_order_canchange.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = canChangeItems.get(options1);
                tv_order_canchange.setText(tx);

                selectedCanChangeId = getCanChangeId(tx);
            }
        });
    }

    /**
     * Fills the guide header. For a guide with 5 work years, the ability line reads language, then
     * "5年", then company level, separated by "|". A score of 4.86 is shown as "4.9分". The auth
     * badge is shown only when isTrue is 1.
     */
    private void renderGuideView(final Guide guide) {
        if (guide == null) {
            return;
        }
        String ability = String.format("%s|%d年|%s",
                guide.getLanguageName(),
                guide.getWorkYears(),
                guide.getCompanyLevName());
        YGFViewUtil.setUserPic(this, riv_guide_head, guide.getPicUrl());
        tv_guide_name.setText(guide.getName());
        tv_guide_ability.setText(ability);
        tv_guide_score.setText(String.format("%.1f分", guide.getScore()));
        iv_guide_auth.setVisibility(guide.getIsTrue() == 1 ? View.VISIBLE : View.GONE);
        YGFViewUtil.setUserScoreRating(rb_guide_level, guide.getScore());
    }

    /**
     * Renders an existing order, including the meeting address and the reassignment text taken
     * from the server's canChange value. A coupon price of 30 is shown as "￥30", and 0 is shown as
     * an empty field.
     */
    private void renderOrderView(final GuideOrder guideOrder) {
        if (guideOrder == null) {
            return;
        }
        String orderTime = String.format("%s 共%d天", guideOrder.getStartDate(), guideOrder.getDays());
        String address = TextUtils.isEmpty(guideOrder.getAddress()) ? "" : guideOrder.getAddress();
        String canChange = getCanChangeText(guideOrder.getCanChange());
        String coupon = guideOrder.getCouponPrice() == 0 ? "" : String.format("￥%d", guideOrder.getCouponPrice());
        tv_order_city.setText(guideOrder.getCityName());
        tv_order_language.setText(guideOrder.getLanguageName());
        tv_order_time.setText(orderTime);
        tv_order_place.setText(guideOrder.getWantToGo());
        tv_order_address.setText(address);
        tv_order_contacts.setText(String.format("%s %s", guideOrder.getUserName(), guideOrder.getUserMobile()));
        tv_order_coupon.setText(coupon);
        tv_order_canchange.setText(canChange);
    }

    /**
     * Same as renderOrderView but leaves the address and reassignment fields alone. In the
     * search-based mode they keep their layout text and the picker default set in initData.
     */
    private void renderOrderView222(final GuideOrder guideOrder) {
        if (guideOrder == null) {
            return;
        }
        String orderTime = String.format("%s 共%d天", guideOrder.getStartDate(), guideOrder.getDays());
        String coupon = guideOrder.getCouponPrice() == 0 ? "" : String.format("￥%d", guideOrder.getCouponPrice());
        tv_order_city.setText(guideOrder.getCityName());
        tv_order_language.setText(guideOrder.getLanguageName());
        tv_order_time.setText(orderTime);
        tv_order_place.setText(guideOrder.getWantToGo());
        tv_order_contacts.setText(String.format("%s %s", guideOrder.getUserName(), guideOrder.getUserMobile()));
        tv_order_coupon.setText(coupon);
    }

    @Override
    public void onResponse(final GsonResult response, RequestTag tag) {
        super.onResponse(response, tag);

        dialog.dismiss();

        if (response == null) {
            return;
        }

        //已有未支付订单：去支付，或取消后重新下单
        if (response.getCode() == 502) {
            // For a 502 reply the response is treated as an OrderDataGsonResult whose order id
            // names the pending order.
            String message = response.getMessage();
            // "去支付" reloads the pending order's check info and so switches this screen into order
            // mode. "重新订" cancels that order, and the guideOrderCancelTag branch then creates a
            // new one.
            showConfirmDialog(message, "去支付", "重新订", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    OrderDataGsonResult r = (OrderDataGsonResult) response;
                    orderId = r.getOrderId();
                    getGuideCheckInfo(orderId);
                }
            }, new ConfirmDialog.OnCancelListener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    // 取消订单
                    OrderDataGsonResult r = (OrderDataGsonResult) response;
                    cancelGuideOrder(r.getOrderId());
                }
            });
            return;
        }

        if (response == null || response.getCode() != 200) {
            return;
        }

        // Order mode. The coupon is built before renderPriceBarView because that method does
        // nothing while selectedCoupon is null.
        if (tag == getGuideCheckInforTag) {
            GuideOrderCheck r = checkInfo(response);
            guide = r.getGuide();
            guideOrder = r.getGuideOrder();
            setViewVisible();
            initVisible();
            // 初始化优惠券
            selectedCoupon = new Coupon();
            selectedCoupon.setCode(guideOrder.getCouponCode());
            selectedCoupon.setPrice(guideOrder.getCouponPrice());
            // 初始化联系人
            selectedContactName = guideOrder.getUserName();
            selectedContactMobile = guideOrder.getUserMobile();
            //  初始化导游信息
            renderGuideView(guide);
            //  初始化订单
            renderOrderView(guideOrder);
            // Copies the server's choice so that a commit sends it unchanged if the picker is
            // never touched.
            selectedCanChangeId = guideOrder.getCanChange();
            renderPriceBarView();

            //剩余时间
            long time = guideOrder.getExpirationDate() * 1000L - System.currentTimeMillis();//剩余时间 ms
            // An order that has already expired gets a toast and the screen closes without
            // starting a timer.
            if (time < 1) {
                Toast.makeText(YGFBaseApplication.getInstance(), "订单已失效，请重新下单", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                startCountDownTimer(time);
            }

        } else if (tag == getGuideCheckInforBySearchIdAndGuideIdTag) {
            // Search mode. This reply's tag class makes it a GuideOrderCheckBySearchId. If it has
            // no search info, guideOrder keeps its previous value. Prices here come from the
            // guide, not from the order.
            GuideOrderCheckBySearchId r = (GuideOrderCheckBySearchId) response;
            guide = r.getGuide();
            //  初始化订单
            if (r.getSearchInfo() != null) {
                guideOrder = r.getSearchInfo();
            }
            setViewVisible();
            initInvisible();
            // 初始化优惠券
            selectedCoupon = new Coupon();
            selectedCoupon.setCode(guideOrder.getCouponCode());
            selectedCoupon.setPrice(guideOrder.getCouponPrice());
            // 初始化联系人
            selectedContactName = guideOrder.getUserName();
            selectedContactMobile = guideOrder.getUserMobile();
            //  初始化导游信息
            renderGuideView(guide);
            //  初始化订单
            renderOrderView222(guideOrder);
            renderPriceBarViewBySearchIdAndGuideId();
        }
        // The pending order from a 502 reply has been cancelled, so a new order is created with
        // isFreedom 1 for type 2 and 0 otherwise. Its reply then reaches the createGuideOrderTag
        // branch.
        if (tag == guideOrderCancelTag) {
            if (type == 2) {
                createGuideOrder(search, guide, 1);
            } else {
                createGuideOrder(search, guide, 0);
            }
        }
        // The user cancelled from the toolbar. The screen closes and a ScheduleRefreshEvent is
        // posted so subscribers can reload.
        if (tag == orderCancelTag) {
            NavHelper.finish(this);
            EventBus.getDefault().post(new ScheduleRefreshEvent());
        }
        // Create and commit are chained: the new order id is stored and then committed with the
        // current selections.
        if (tag == createGuideOrderTag) {
            OrderDataGsonResult r = (OrderDataGsonResult) response;
            orderId = r.getOrderId();
            commitOrderTag(orderId);
        }

        if (tag == commitOrderTag) {
            // Integer.valueOf needs orderId to be a decimal integer string.
            toPay(Integer.valueOf(orderId));
        }
    }

    /**
     * Hides the countdown and the timeout text, which search mode does not use. The cancel action
     * is set to INVISIBLE rather than GONE, so its space in the toolbar is kept.
     */
    private void initInvisible() {
        tv_left_time.setVisibility(View.GONE);
        toolbar_order_cancel.setVisibility(View.INVISIBLE);
        button_bar_tv_decrition_time_out.setVisibility(View.GONE);
    }

    private void initVisible() {
        tv_left_time.setVisibility(View.VISIBLE);
        toolbar_order_cancel.setVisibility(View.VISIBLE);
        button_bar_tv_decrition_time_out.setVisibility(View.VISIBLE);
    }


    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        super.onErrorResponse(error, tag);

        dialog.dismiss();
    }

    /**
     * Shows the loading dialog, which onResponse or onErrorResponse dismisses, and sends the
     * request under a fresh tag.
     */
    private void getGuideCheckInfo(String orderId) {
        dialog.show();
        getGuideCheckInforTag = new RequestTag();
        getGuideCheckInforTag.setInfo("getGuideCheckInfo");
        getGuideCheckInforTag.setCls(DataGsonResult.class);
        requestCheckInfo(getGuideCheckInforTag, orderId);
    }

    /**
     * Uses the same tag field as getGuideCheckInfo, so its reply is handled by the order-mode
     * branch. It sets the data type itself because it calls ApiRequests directly instead of
     * requestCheckInfo.
     */
    private void getGuideCheckInfoByCouponCode(String orderId, String couponCode) {
        dialog.show();
        getGuideCheckInforTag = new RequestTag();
        getGuideCheckInforTag.setInfo("getGuideCheckInfo");
        getGuideCheckInforTag.setCls(DataGsonResult.class);
        getGuideCheckInforTag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());
        ApiRequests.getGuideOrderCheckByCouponCode(getGuideCheckInforTag, orderId, couponCode, this, this);
    }


    /**
     * Unlike getGuideCheckInfo, this does not show the loading dialog.
     */
    private void getGuideCheckInfoBySearchIdAndGuideId(Search search, Guide guide) {
        getGuideCheckInforBySearchIdAndGuideIdTag = new RequestTag();
        getGuideCheckInforBySearchIdAndGuideIdTag.setInfo("getGuideCheckInfo");
        getGuideCheckInforBySearchIdAndGuideIdTag.setCls(GuideOrderCheckBySearchId.class);
        requestCheckInfo(getGuideCheckInforBySearchIdAndGuideIdTag, search, guide);
    }

    /**
     * Shares its tag field with getGuideCheckInfoBySearchIdAndGuideId, so the reply goes through
     * the search-mode branch.
     */
    private void getGuideCheckInfoBySearchIdAndGuideIdByCouponCode(Search search, Guide guide, String couponCode) {
        getGuideCheckInforBySearchIdAndGuideIdTag = new RequestTag();
        getGuideCheckInforBySearchIdAndGuideIdTag.setInfo("getGuideCheckInfo");
        getGuideCheckInforBySearchIdAndGuideIdTag.setCls(GuideOrderCheckBySearchId.class);
        ApiRequests.getGuideOrderCheckBySearchIdAndGuideIdByCouponCode(
                getGuideCheckInforBySearchIdAndGuideIdTag, search.getSearchId(), guide.getGuideId(), couponCode, this, this);
    }

    /**
     * cancelOrder and cancelGuideOrder make the same requestCancel call and differ only in the
     * tag. cancelOrder's tag makes onResponse close the screen, while cancelGuideOrder's tag leads
     * to a new order.
     */
    private void cancelOrder(String orderId) {
        orderCancelTag = new RequestTag();
        orderCancelTag.setInfo("cancelOrder");
        orderCancelTag.setCls(DataGsonResult.class);
        orderCancelTag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());
        requestCancel(orderCancelTag, orderId);
    }

    /**
     * isFreedom is 1 for type 2 and 0 for type 0, as chosen by the callers.
     */
    private void createGuideOrder(Search search, Guide guide, int isFreedom) {
        dialog.show();
        createGuideOrderTag = new RequestTag();
        createGuideOrderTag.setCls(OrderDataGsonResult.class);
        createGuideOrderTag.setInfo("createGuideOrder");
        requestCreate(createGuideOrderTag, search, guide, isFreedom);
    }

    /**
     * Gathers the pending selections. A null coupon is sent as an empty code, and a null meeting
     * point as an empty address with coordinates 0, 0. The address text is the PoiItem's toString.
     */
    private void commitOrderTag(String orderId) {
        dialog.show();
        commitOrderTag = new RequestTag();
        commitOrderTag.setInfo("commitOrder");
        commitOrderTag.setCls(DataGsonResult.class);
        commitOrderTag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());
        String couponCode = selectedCoupon == null ? "" : selectedCoupon.getCode();
        String meetAddr = selectedPoiItem == null ? "" : selectedPoiItem.toString();
        double meetLat = selectedPoiItem == null ? 0 : selectedPoiItem.getLatLonPoint().getLatitude();
        double meetLon = selectedPoiItem == null ? 0 : selectedPoiItem.getLatLonPoint().getLongitude();
        requestCommit(commitOrderTag, orderId, couponCode, String.format("%s", meetAddr), meetLat, meetLon, selectedContactName, selectedContactMobile, selectedCanChangeId);
    }

    private void cancelGuideOrder(String orderId) {
        guideOrderCancelTag = new RequestTag();
        guideOrderCancelTag.setInfo("cancelGuideOrder");
        guideOrderCancelTag.setCls(DataGsonResult.class);
        guideOrderCancelTag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());
        requestCancel(guideOrderCancelTag, orderId);
    }

    // The calls of the guide service. The guide-car screen (GuideCarOrderCheckActivity) overrides
    // them with the guide-car service's, on the same tags, so the flow above serves both.

    protected void requestCheckInfo(RequestTag tag, String orderId) {
        // This data type makes the reply parse as DataGsonResult<GuideOrderCheck>, which is the
        // type that checkInfo casts it back to, so the two must agree.
        tag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());
        ApiRequests.getGuideOrderCheck(tag, orderId, this, this);
    }

    /**
     * The guide and the order of a response to requestCheckInfo(tag, orderId).
     */
    protected GuideOrderCheck checkInfo(GsonResult response) {
        // The unchecked cast holds only for replies whose tag data type was set as in
        // requestCheckInfo.
        return ((DataGsonResult<GuideOrderCheck>) response).getData();
    }

    /**
     * Answered in a GuideOrderCheckBySearchId.
     */
    protected void requestCheckInfo(RequestTag tag, Search search, Guide guide) {
        // The tag's class must match the reply type the search-mode branch expects.
        ApiRequests.getGuideOrderCheckBySearchIdAndGuideId(tag, search.getSearchId(), guide.getGuideId(), this, this);
    }

    protected void requestCreate(RequestTag tag, Search search, Guide guide, int isFreedom) {
        ApiRequests.createGuideOrder(tag, search.getSearchId(), guide.getGuideId(), isFreedom, this, this);
    }

    protected void requestCommit(RequestTag tag, String orderId, String couponCode, String address, double lat, double lng,
                                 String contactName, String contactMobile, int canChange) {
        ApiRequests.commitGuideOrder(tag, orderId, couponCode, address, lat, lng, contactName, contactMobile, canChange, this, this);
    }

    protected void requestCancel(RequestTag tag, String orderId) {
        ApiRequests.cancelGuideOrder(tag, orderId, this, this);
    }

    protected void toPay(int orderId) {
        // Opens the payment screen for a result with the numeric order id.
        NavHelper.toPaytActivityForResult(this, orderId, 1, false);
    }

    /**
     * The order type under which the coupon list is asked for.
     */
    protected int couponOrderType() {
        // Passed to both coupon-selection entry points in toChooseCouponPage.
        return 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header:
                toGuideDetailPage(guide, guideOrder);
                break;
            case R.id.rl_order_address:
                toChooseAddressPage();
                break;
            case R.id.rl_order_contact:
                toChooseContactPage();
                break;
            case R.id.rl_order_coupon:
                toChooseCouponPage();
                break;
            case R.id.rl_order_canchange:
                op_order_canchange.show();
                break;
            case R.id.tv_agreement:
                NavHelper.toWebViewActivty(this, "https://app.example/v1/Rule/RefundRule.html", "退订规则");
                break;
            case R.id.check_box_selected_image_layout:
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.guided_practice_party_agreement:
                NavHelper.toWebViewActivty(this, "https://app.example/v1/Rule/CGuideFreedomAgreement.html", "导游自由执业三方协议");
                break;
            case R.id.view_header_back:
                onBackPressed();
                break;
            case R.id.tv_pay:
                // Runs only after check passes. With no order, it creates one, and the commit
                // follows in onResponse. With an order, it commits directly.
                if (check()) {
                    if (TextUtils.isEmpty(orderId)) {
                        if (type == 0) {
                            createGuideOrder(search, guide, 0);
                        } else if (type == 2) {
                            createGuideOrder(search, guide, 1);
                        }
                    } else {
                        commitOrderTag(orderId);
                    }
                }
                break;
            case R.id.toolbar_order_cancel:
                showConfirmDialog("您确认要取消本次预订吗？", "确认取消", "不取消", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // Cancels the id from the server's order data, not the orderId field.
                        cancelOrder(guideOrder.getOrderId());
                    }
                });
                break;
            default:
                break;
        }
    }

    private boolean check() {
        // Only type 2 requires the three-party agreement box to be ticked.
        if (type == 2 && !checkBox.isChecked()) {
            ToastUtil.show("请您勾选自由执业导游三方协议！");
            return false;
        }
        return true;
    }

    protected void toGuideDetailPage(Guide g, GuideOrder guideOrder) {
        if (g == null) {
            return;
        }
        // Builds a Search from the order's search id, so it uses the order's data rather than the
        // intent's search.
        NavHelper.toGuideDetailActivty(this, 0, new Search(guideOrder.getSearchId()), g, 0, false);
    }

    private void toChooseContactPage() {
        NavHelper.toContactChooseActivty(this, guideOrder.getUserName(), guideOrder.getUserMobile(), REQUEST_ORDER_CONTACT);
    }

    private void toChooseCouponPage() {
        // Prefers the selected coupon's non-empty code and otherwise falls back to the order's
        // couponCode field.
        String couponCode = selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getCode()) ? selectedCoupon.getCode() : guideOrder.couponCode;
        // Without an order, the chooser gets the order and guide data. With an order, it gets the
        // order id parsed as an int.
        if (TextUtils.isEmpty(orderId)) {
            CouponSelectedActivity.openCouponSelectedActivityNoOrderIdForResult(activity, couponOrderType(), guideOrder, guide, couponCode, REQUEST_ORDER_COUPON);
        } else {
            CouponSelectedActivity.openCouponSelectedActivityHasOrderIdForResult(activity, couponOrderType(), Integer.parseInt(orderId), couponCode, REQUEST_ORDER_COUPON);
        }
    }

    private void toChooseAddressPage() {
        NavHelper.toAddressChooseActivty(this, guideOrder.getCityName(), false, R.string.address_meet, REQUEST_ORDER_ADDRESS);
    }

    /**
     * With no coupon, only the order price is shown. With a coupon, orderPrice 500 and afterPrice
     * 450 show "￥450" with "￥500" struck through. selectedCoupon's price was copied from
     * couponPrice just before, so both checks see the same number, and a negative value matches
     * neither branch and leaves the bar as it was.
     */
    private void renderPriceBarView() {
        if (selectedCoupon == null) {
            return;
        }

        if (selectedCoupon.getPrice() == 0) {
            String salePriceStr = String.format("￥%d", guideOrder.getOrderPrice());
            tv_price.setText(salePriceStr);
            ll_price_before.setVisibility(View.GONE);
        } else if (guideOrder.getCouponPrice() > 0) {
            ll_price_before.setVisibility(View.VISIBLE);
            String salePriceStr = String.format("￥%d", guideOrder.getAfterPrice());
            tv_price.setText(salePriceStr);
            String priceStr = String.format("￥%d", guideOrder.getOrderPrice());
            tv_price_before.setText(priceStr);
            // setFlags replaces the paint's flags with the strike-through flag alone.
            tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The search-mode version of renderPriceBarView: both the plain and the struck prices come
     * from the guide's price and afterPrice.
     */
    private void renderPriceBarViewBySearchIdAndGuideId() {
        if (selectedCoupon == null) {
            return;
        }

        if (selectedCoupon.getPrice() == 0) {
            String salePriceStr = String.format("￥%d", guide.getPrice());
            tv_price.setText(salePriceStr);
            ll_price_before.setVisibility(View.GONE);
        } else if (guideOrder.getCouponPrice() > 0) {
            ll_price_before.setVisibility(View.VISIBLE);
            String priceStr = String.format("￥%d", guide.getPrice());
            tv_price_before.setText(priceStr);
            tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            String salePriceStr = String.format("￥%d", guide.getAfterPrice());
            tv_price.setText(salePriceStr);
        }
    }

    /**
     * Turns picker text into the id sent on commit. The ids 0 to 3 match getCanChangeText, and any
     * text not compared here gives 0.
     */
    private int getCanChangeId(final String tx) {
        int id = 0;
        if ("不限制导游性别".equals(tx)) {
            id = 0;
        } else if ("希望男性导游".equals(tx)) {
            id = 1;
        } else if ("希望女性导游".equals(tx)) {
            id = 2;
        } else if ("不接受改派".equals(tx)) {
            id = 3;
        }
        return id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers return early, so the current selections stay unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 9527:
                if (data != null) {
                    // Reloads in order mode from the returned id. If the extra is missing, orderId
                    // becomes "-1".
                    orderId = "" + data.getIntExtra("OrderId", -1);
                    getGuideCheckInfo(orderId);
                }
                break;
            case REQUEST_ORDER_CONTACT:
                if (data != null) {
                    // The contact chooser returns "linkname" and "linkphone". Both are shown
                    // together and sent in the next commit.
                    selectedContactName = data.getStringExtra("linkname");
                    selectedContactMobile = data.getStringExtra("linkphone");
                    tv_order_contacts.setText(String.format("%s %s", selectedContactName, selectedContactMobile));
                }

                break;
            case REQUEST_ORDER_COUPON:
                if (data != null) {
                    CouponListModel coupon = (CouponListModel) data.getSerializableExtra("coupon");

                    // A result without a coupon leaves the current coupon and prices untouched.
                    if (coupon == null) {
                        return;
                    }

                    // Only the code and name change, and the code is what the commit sends. The
                    // price shown is worked out below instead of coming from selectedCoupon.
                    selectedCoupon.setCode(coupon.couponCode);
                    selectedCoupon.setName(coupon.title);

                    tv_order_coupon.setText(coupon.money);
                    // Uses the guide's price when it is known and non-zero, and otherwise the
                    // order's orderPrice. For example, orderPrice 600 and deductionMoney 100 show
                    // "￥500" with "￥600" struck through.
                    int orderPrice = (guide == null || guide.getPrice() == 0) ? guideOrder.orderPrice : guide.getPrice();
                    // An empty money text is treated as no discount.
                    if (TextUtils.isEmpty(coupon.money)) {
                        String salePriceStr = String.format("￥%d", orderPrice);
                        tv_price.setText(salePriceStr);
                        ll_price_before.setVisibility(View.GONE);
                    } else {
                        ll_price_before.setVisibility(View.VISIBLE);
                        String priceStr = String.format("￥%d", orderPrice);
                        tv_price_before.setText(priceStr);
                        tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        String salePriceStr = String.format("￥%d", orderPrice - coupon.deductionMoney);
                        tv_price.setText(salePriceStr);
                    }
                }
                break;
            case REQUEST_ORDER_ADDRESS:
                if (data != null) {
                    // The chosen point is shown through its toString, and commitOrderTag sends the
                    // same text along with its coordinates.
                    selectedPoiItem = data.getParcelableExtra("poi");
                    tv_order_address.setText(String.format("%s", selectedPoiItem.toString()));
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that its onFinish cannot close the screen after it has been
        // destroyed.
        super.onDestroy();
        if (orderCountDownTimer != null) orderCountDownTimer.cancel();
    }

    /**
     * Counts down from the remaining milliseconds and redraws once every TIME_INTERVAL. The new
     * timer is stored in orderCountDownTimer so that onDestroy can cancel it.
     */
    private void startCountDownTimer(long time) {
        orderCountDownTimer = new CountDownTimer(time, TIME_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The long is cast to int before the division. For example, 600000 ms left gives
                // 600 seconds for TimeUtil.toTime.
                int secs = (int) millisUntilFinished / 1000;
                String countDownTime = TimeUtil.toTime(secs);
                tv_left_time.setText(countDownTime);
            }

            @Override
            public void onFinish() {
                // 倒计时结束，关闭页面
                NavHelper.finish(GuideOrderCheckActivity.this);
            }
        };
        orderCountDownTimer.start();
    }

    /**
     * Non-null only after an order-mode load has started the countdown.
     */
    private CountDownTimer orderCountDownTimer = null;

    /**
     * A freedom order (isFreedom 1) gets the alternate auth icon and the free-practice agreement
     * block. Other orders get the standard agreement. Both branches call this before
     * renderGuideView, which then sets whether the badge is visible.
     */
    public void setViewVisible() {
        if (guideOrder == null) {
            return;
        }

        if (guideOrder.getIsFreedom() == 1) {
            iv_guide_auth.setImageResource(R.drawable.ic_already_auth1);
            agreementLayout.setVisibility(View.GONE);
            freeAgreementLayout.setVisibility(View.VISIBLE);
        } else {
            iv_guide_auth.setImageResource(R.drawable.ic_already_auth);
            agreementLayout.setVisibility(View.VISIBLE);
            freeAgreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps canChange 0 to 3 to the texts that getCanChangeId maps back. Any other value gives an
     * empty string.
     */
    private String getCanChangeText(int canChange) {
        String canChangeTx = "";
        switch (canChange) {
            case 0:
                canChangeTx = "不限制导游性别";
                break;
            case 1:
                canChangeTx = "希望男性导游";
                break;
            case 2:
                canChangeTx = "希望女性导游";
                break;
            case 3:
                canChangeTx = "不接受改派";
                break;
            default:
                break;
        }
        return canChangeTx;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_order_check_guide;
    }
}
