/*
 * Shows the status screen for one car-hire order whose detail arrives as a serialized extra, and
 * lets the user call the driver, cancel, complain, open the full detail page or rate a finished
 * trip. setLayout unpacks the order into sub-models and status codes. initView then chooses which
 * blocks are visible from payStatus, orderStatus, isConfirm and isReviews. Cancelling is a chain:
 * fetch the refund remark, show it in a confirm dialog through the handler, send the cancel,
 * reload the order and redraw the cancelled layout. Rating uses label lists per score, read from
 * preferences in the constructor, and ends in a read-only summary once the review is accepted.
 */
package com.ralnoza.client.ui.scheduling.car;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.android.volley.VolleyError;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CancelCarOrderInfo;
import com.ralnoza.client.model.CarOrderCancelAmount;
import com.ralnoza.client.model.CarOrderDetail;
import com.ralnoza.client.model.CarOrderDetailTour;
import com.ralnoza.client.model.Labels;
import com.ralnoza.client.model.LabelsBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.complaint.ComplaintActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.FlowLayout;
import com.ralnoza.client.zeus.view.YGACallPhonePopWindow;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick method serves every clickable view by switching on its id. One onCheckedChanged
 * method serves all ten label boxes.
 */
public class CarRouteActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout rl_driver_info;
    private RelativeLayout rl_car_info;
    private LinearLayout ll_comment1_block;
    private LinearLayout ll_comment2_block;
    private LinearLayout ll_cancel_block;
    private RelativeLayout rl_cancel_block_part1;
    private RelativeLayout rl_cancel_block_part2;
    private FrameLayout fl_line1;
    private FrameLayout fl_line2;
    private RelativeLayout rl_first_block;
    private RelativeLayout rl_second_block;
    private RelativeLayout rl_third_block;
    private RelativeLayout rl_order_detail;
    private ImageView iv_order_status, iv_car_pic;// 订单状态图标
    private ImageView iv_auth;
    private TextView tv_order_status; // 订单状态
    private TextView tv_order_price; // 订单金额
    private TextView tv_line1_content; // 支付状态
    private TextView tv_line2_content; // 服务状态
    private TextView tv_driver_name; // 司机名字
    private TextView tv_car_brand; // 司机车型
    private TextView tv_car_type; // 车型  豪华商务
    private TextView tv_car_des; //说明
    private TextView tv_car_color; // 司机车辆颜色
    private TextView tv_maxseats;
    private TextView tv_maxbags;
    private ImageView iv_callDriver; // 一键拨号
    private RoundedImageView riv_driver_header;// 司机头像
    private TextView tv_order_status_des;   // 状态描述文字
    private TextView tv_system_prompt; // 系统提示文案
    private TextView tv_order_detail;  // 订单详情
    private TextView tv_cancel; // 取消订单
    private RatingBar rb_stars; // 司机星级
    private TextView tv_grade; // 评分
    private FlowLayout flow_stars;
    private TextView tv_star_describe;
    private EditText et_route_back; // 描述吐槽
    private TextView tv_describe; // 显示评论

    private TextView tv_commit; // 提交评论
    private LinearLayout ll_service_status; // 服务状态区域
    private LinearLayout ll_stars; // 星级评价目录
    private LinearLayout ll_driver_info_ca;
    private FlowLayout fl_route_content_select;
    private TextView tv_refund_amount;  //退款金额
    private TextView tv_breach_amount; //违约金
    private TextView tv_refund_status; // 退款状态
    private TextView tv_refund_rule; // 退订规则
    private TextView tv_breach_reason; // 违约原因
    private TextView tv_cancel_remark; // 取消说明
    private TextView tv_cancel_rule;  // 取消规则
    /*--  评分 --*/
    private RadioButton radio_star1;
    private RadioButton radio_star2;
    private RadioButton radio_star3;
    private RadioButton radio_star4;
    private RadioButton radio_star5;

    private CheckBox cb_route_1;
    private CheckBox cb_route_2;
    private CheckBox cb_route_3;
    private CheckBox cb_route_4;
    private CheckBox cb_route_5;
    private CheckBox cb_route_6;
    private CheckBox cb_route_7;
    private CheckBox cb_route_8;
    private CheckBox cb_route_9;
    private CheckBox cb_route_0;

    /**
     * Ordered from one star to five, so position i stands for a score of i+1. setStarMath and the
     * submit counting both rely on this order.
     */
    private List<RadioButton> starView;
    /**
     * Holds the ten label boxes in the order cb_route_1 to cb_route_9, then cb_route_0. setSelect
     * fills them from index 0, so label i of a list lands in box i.
     */
    private List<CheckBox> checkBoxes;

    private String descripcommit;
    private int starnum;

    /**
     * Set while a cancel-amount request is outstanding and cleared by both of its callbacks, so
     * repeated taps on cancel send only one request.
     */
    private boolean isRequesting;
    private CheckBox iv_guidcar_collect;
    private int orderStatus;
    private int isConfirm;
    private int payStatus;
    private int isReviews; // 是否已经评论 0 未评论 1 已评论
    private int isComplaints; //是不是 已经投诉过 0 没有 1 已经投诉

    /**
     * The full order detail from the intent. The sub-models and status codes below are taken from
     * it once in setLayout and are not refreshed later; after a cancellation only the fresh cancel
     * data is drawn.
     */
    private CarOrderDetail.DataBean order;
    private CarOrderDetail.DataBean.OrderModelBean orderModel;
    private CarOrderDetail.DataBean.CarModelBean carModel;
    private CarOrderCancelAmount cancelAmount;
    private CarOrderDetail.DataBean.DriverModelBean driverModel;
    private boolean hasDriver;
    private CarOrderDetail.DataBean.CancelModelBean cancelModel;
    private CarOrderDetail.DataBean.ReviewsModelBean reviewsModel;
    private CarOrderDetail.DataBean.ReviewsModelBean reviewsModel1;
    private CarOrderDetail.DataBean.UserModelBean userModel;

    private RoundedImageView riv_driver_gender;

    /**
     * Stays true until the first star tap. That tap calls showComment, which sets it false, so the
     * comment area is revealed only once.
     */
    boolean flag = true;
    private boolean isOrderConfirm = true;

    @Override
    public int setLayout() {
        // Callers must put a CarOrderDetail.DataBean under "order_detail". Every model read below,
        // and everything initView draws, comes from this object.
        order = (CarOrderDetail.DataBean) getIntent().getSerializableExtra("order_detail");
        orderModel = order.getOrderModel();
        carModel = order.getCarModel();
        cancelModel = order.getCancelModel();
        driverModel = order.getDriverModel();
        reviewsModel = order.getReviewsModel();
        userModel = order.getUserModel();
        // The status codes are copied into fields because initView, the cancel button and onClick
        // all branch on them long after this method returns.
        orderStatus = orderModel.getOrderStatus();
        /*
         * 0    等待排单  支付成功
         * 1    已排单   已经排单， 可以联系
         * 2    已确认
         * */
        isConfirm = orderModel.getIsConfirm();
        isReviews = orderModel.getIsReviews();
        payStatus = orderModel.getPayStatus();
        isComplaints = orderModel.IsComplaints;
        // 是否展现司机信息
        hasDriver = (payStatus == 1 && isConfirm == 0 && orderStatus == 1) || (payStatus == 1 && isConfirm == 2)
                || (payStatus == 0 && (orderStatus == 5 || orderStatus == 6));
        return R.layout.activity_car_detail;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_routedetill);

        // Both lists must exist before the star buttons and label boxes are added to them further
        // down.
        starView = new ArrayList<>();
        checkBoxes = new ArrayList<>();
        tv_cancel_remark = (TextView) findViewById(R.id.tv_routedtill_back_describe);
        rl_cancel_block_part1 = (RelativeLayout) findViewById(R.id.rl_select_rule);
        rl_cancel_block_part2 = (RelativeLayout) findViewById(R.id.rl_routedetill_money);
        rl_driver_info = (LinearLayout) findViewById(R.id.rl_driver_info);
        ll_driver_info_ca = (LinearLayout) findViewById(R.id.ll_driver_info_ca);
        rl_car_info = (RelativeLayout) findViewById(R.id.rl_car_info);
        ll_comment1_block = (LinearLayout) findViewById(R.id.route_content_3);
        ll_comment2_block = (LinearLayout) findViewById(R.id.route_content_4);
        ll_cancel_block = (LinearLayout) findViewById(R.id.route_content_5);
        ll_service_status = (LinearLayout) findViewById(R.id.route_content_2);
        ll_stars = (LinearLayout) findViewById(R.id.ll_star);
        flow_stars = (FlowLayout) findViewById(R.id.fl_route_content_select);

        /* 指南车司机信息区域 */
        riv_driver_header = (RoundedImageView) findViewById(R.id.riv_routedetill_head);
        tv_driver_name = (TextView) findViewById(R.id.tv_name);
        tv_car_brand = (TextView) findViewById(R.id.tv_car_type1);
        tv_car_color = (TextView) findViewById(R.id.tv_car_color);
        rb_stars = (RatingBar) findViewById(R.id.rb_stars);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        iv_callDriver = (ImageView) findViewById(R.id.iv_callDriver);

        iv_callDriver.setOnClickListener(this);
        // driverModel is dereferenced here without a check, so the order must carry a driver model
        // even in states where no driver is shown.
        YGFViewUtil.setUserHead(this, riv_driver_header, driverModel.getPicUrl());

        /* 指南车车信息区域 */
        iv_car_pic = (ImageView) findViewById(R.id.iv_car_pic);
        tv_maxseats = (TextView) findViewById(R.id.tv_maxSeats);
        tv_maxbags = (TextView) findViewById(R.id.tv_maxBags);
        tv_car_des = (TextView) findViewById(R.id.tv_car_type_des);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_type.setText(carModel.getVehicleName());
        tv_car_des.setText(carModel.getVehicleRemark());
        Picasso.with(YGFBaseApplication.getInstance()).load(carModel.getPicUrl()).into(iv_car_pic);
        // Seat and bag limits are shown with a "≤" prefix, e.g. maxBags 3 gives "≤3件".
        tv_maxbags.setText("≤" + carModel.getMaxBags() + "件");
        tv_maxseats.setText("≤" + carModel.getMaxSeat() + "人");
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // This visibility is only provisional. The status branches below and the final tv_cancel
        // block both set it again.
        tv_cancel.setVisibility(View.VISIBLE);
        if (orderStatus == 5) {
            // 已取消
            tv_cancel.setVisibility(View.GONE);
            tv_cancel.setText("");
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText("取消订单");
        }

        fl_line1 = (FrameLayout) findViewById(R.id.rl_line1);
        fl_line2 = (FrameLayout) findViewById(R.id.rl_line2);
        rl_second_block = (RelativeLayout) findViewById(R.id.rl_second_block);
        rl_first_block = (RelativeLayout) findViewById(R.id.rl_first_block);
        tv_line1_content = (TextView) findViewById(R.id.tv_line1_content);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
        iv_order_status = (ImageView) findViewById(R.id.iv_route_down_sure);
        tv_order_status = (TextView) findViewById(R.id.tv_down_sure);
        tv_order_status_des = (TextView) findViewById(R.id.tv_down_describe);

        tv_system_prompt = (TextView) findViewById(R.id.tv_system_prompt);
        tv_order_price.setText("￥" + YGUCommonUtils.doubletoInt(orderModel.getOrderPrice()));
        tv_line1_content.setText("支付成功");
        tv_line2_content = (TextView) findViewById(R.id.tv_line2_content);
        tv_line2_content.setText(orderModel.getServiceStatusName());
        // Joins name and plate with "·" and turns each empty part into "". For example, a name "X"
        // with an empty plate gives "X·".
        tv_driver_name.setText((TextUtils.isEmpty(driverModel.getName()) ? "" : driverModel.getName()) + "·" + (TextUtils.isEmpty(driverModel.getVehicleNumber()) ? "" : driverModel.getVehicleNumber()));
        tv_car_brand.setText(driverModel.getVehicleTypeBrand());
        tv_car_color.setText(driverModel.getCarColour());
        // The star count of the bar and the grade text both come from the integer score, e.g. a
        // score of 4 gives four stars and "4.0分".
        rb_stars.setNumStars(driverModel.getScore());
        tv_grade.setText(driverModel.getScore() + ".0分");

        radio_star1 = (RadioButton) findViewById(R.id.radio_star1);
        radio_star2 = (RadioButton) findViewById(R.id.radio_star2);
        radio_star3 = (RadioButton) findViewById(R.id.radio_star3);
        radio_star4 = (RadioButton) findViewById(R.id.radio_star4);
        radio_star5 = (RadioButton) findViewById(R.id.radio_star5);
        // Added in score order so that list index = score − 1.
        starView.add(radio_star1);
        starView.add(radio_star2);
        starView.add(radio_star3);
        starView.add(radio_star4);
        starView.add(radio_star5);

        cb_route_1 = (CheckBox) findViewById(R.id.cb_route_1);
        cb_route_2 = (CheckBox) findViewById(R.id.cb_route_2);
        cb_route_3 = (CheckBox) findViewById(R.id.cb_route_3);
        cb_route_4 = (CheckBox) findViewById(R.id.cb_route_4);
        cb_route_5 = (CheckBox) findViewById(R.id.cb_route_5);
        cb_route_6 = (CheckBox) findViewById(R.id.cb_route_6);
        cb_route_7 = (CheckBox) findViewById(R.id.cb_route_7);
        cb_route_8 = (CheckBox) findViewById(R.id.cb_route_8);
        cb_route_9 = (CheckBox) findViewById(R.id.cb_route_9);
        cb_route_0 = (CheckBox) findViewById(R.id.cb_route_0);
        // cb_route_0 is added last, so it is the tenth box and receives label index 9.
        checkBoxes.add(cb_route_1);
        checkBoxes.add(cb_route_2);
        checkBoxes.add(cb_route_3);
        checkBoxes.add(cb_route_4);
        checkBoxes.add(cb_route_5);
        checkBoxes.add(cb_route_6);
        checkBoxes.add(cb_route_7);
        checkBoxes.add(cb_route_8);
        checkBoxes.add(cb_route_9);
        checkBoxes.add(cb_route_0);

        // The same listener serves every box; onCheckedChanged rescans all of them on any change,
        // so it doesn't matter which box fired.
        cb_route_1.setOnCheckedChangeListener(this);
        cb_route_2.setOnCheckedChangeListener(this);
        cb_route_3.setOnCheckedChangeListener(this);
        cb_route_4.setOnCheckedChangeListener(this);
        cb_route_5.setOnCheckedChangeListener(this);
        cb_route_6.setOnCheckedChangeListener(this);
        cb_route_7.setOnCheckedChangeListener(this);
        cb_route_8.setOnCheckedChangeListener(this);
        cb_route_9.setOnCheckedChangeListener(this);
        cb_route_0.setOnCheckedChangeListener(this);


        et_route_back = (EditText) findViewById(R.id.et_route_back);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_star_describe = (TextView) findViewById(R.id.tv_star_describe);
        tv_commit.setOnClickListener(this);
        fl_route_content_select = (FlowLayout) findViewById(R.id.fl_route_content_select);

        tv_refund_amount = (TextView) findViewById(R.id.tv_back_money);
        tv_breach_amount = (TextView) findViewById(R.id.tv_cancel_money);
        tv_refund_status = (TextView) findViewById(R.id.tv_refund_status);
        tv_refund_rule = (TextView) findViewById(R.id.tv_cancel_rule);
        // Only the refund-rule text gets its click listener here. The detail, cancel and
        // certification listeners are set in setListener, and the stars only in the pending-review
        // branch.
        tv_refund_rule.setOnClickListener(this);
        rl_third_block = (RelativeLayout) findViewById(R.id.rl_third_block);
        tv_breach_reason = (TextView) findViewById(R.id.tv_breach_reason);

        // Only the first branch that matches runs. For example, payStatus 1, isConfirm 2,
        // orderStatus 5 is handled by the paid-and-cancelled branch and never reaches the
        // isConfirm 2 branch at the end. A combination that matches no branch keeps the layout's
        // default visibility.
        if (payStatus == 1 && isConfirm == 0 && orderStatus == 1) {
            // 已付款
            // 已预定成功，等待安排司机
            rl_driver_info.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
            ll_service_status.setVisibility(View.VISIBLE);
            iv_order_status.setImageResource(R.drawable.ic_beconfirmed_hourglass);
            tv_order_status.setText("已预订成功，等待安排司机");
            tv_order_status_des.setText("客服会尽快帮您确认订单，将以短信通知您");

        } else if (payStatus == 0 && (orderStatus == 5 || orderStatus == 6)) {
            // 支付超时
            rl_driver_info.setVisibility(View.GONE);
            ll_service_status.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.INVISIBLE);
            fl_line1.setVisibility(View.GONE);
            // 展现 订单取消区域
            ll_cancel_block.setVisibility(View.VISIBLE);
            rl_cancel_block_part1.setVisibility(View.GONE);
            rl_cancel_block_part2.setVisibility(View.GONE);
            rl_first_block.setVisibility(View.GONE);
            tv_cancel_remark.setText("支付超时＆客人取消");
        } else if (payStatus == 1 && (orderStatus == 5 || orderStatus == 6)) {
            // 已支付   已取消
            if (isConfirm == 0) {
                // 下单成功之后，未安排司机就取消
                rl_driver_info.setVisibility(View.GONE);
            } else {
                // 安排完 司机之后， 取消
                rl_car_info.setVisibility(View.GONE);
                iv_callDriver.setVisibility(View.INVISIBLE);
                tv_cancel.setVisibility(View.INVISIBLE);
            }
            rl_first_block.setVisibility(View.GONE);
            fl_line1.setVisibility(View.GONE);
            ll_service_status.setVisibility(View.GONE);
            // 展现 订单取消区域

            rl_third_block.setVisibility(View.VISIBLE);
            ll_cancel_block.setVisibility(View.VISIBLE);
            tv_refund_amount.setText("￥" + cancelModel.getBackPrice());
            tv_breach_amount.setText(TextUtils.isEmpty(cancelModel.getCancelPrice() + "") ? "": "￥" + cancelModel.getCancelPrice());
            tv_refund_status.setText(cancelModel.getRefundStatus());
            tv_breach_reason.setText(cancelModel.getDeductReason());
        } else if (payStatus == 1 && isConfirm == 1 && orderStatus == 1) {
            // 已支付             已确认
            rl_car_info.setVisibility(View.GONE);
            ll_service_status.setVisibility(View.VISIBLE);
            iv_callDriver.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            iv_order_status.setImageResource(R.drawable.ic_forservice_right);
            tv_order_status.setText("已安排司机");
            tv_order_status_des.setText("请同司机确认具体的行程");

        } else if (orderStatus == 3 && payStatus == 1 && isConfirm == 1) {
            // 钱付成功，           已确认         订单进行中
            rl_car_info.setVisibility(View.GONE);
            iv_callDriver.setVisibility(View.VISIBLE);
            ll_service_status.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.INVISIBLE);
            iv_order_status.setImageResource(R.drawable.ic_beconfirmed_hourglass);
            tv_order_status.setText("车辆服务中");
            tv_order_status_des.setText("愉快游览吧，祝您玩的开心");

        } else if (payStatus == 1 && (orderStatus == 7 || orderStatus == 2) && isReviews == 0) {
            // 状态为 已完成、待点评，并且未评论 展示 评论界面
            rl_car_info.setVisibility(View.GONE);
            ll_comment1_block.setVisibility(View.VISIBLE);
            // The call icon follows the driver's can-call flag and stays hidden when there is no
            // driver model.
            if (driverModel != null) {
                if (driverModel.isCan_call_mobile()) {
                    iv_callDriver.setVisibility(View.VISIBLE);
                } else {
                    iv_callDriver.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_callDriver.setVisibility(View.INVISIBLE);
            }

            tv_star_describe.setText("您对这次服务满意？打个分吧～～");
            radio_star1.setOnClickListener(this);
            radio_star2.setOnClickListener(this);
            radio_star3.setOnClickListener(this);
            radio_star4.setOnClickListener(this);
            radio_star5.setOnClickListener(this);

        } else if (payStatus == 1 && (orderStatus == 7 || orderStatus == 2) && isReviews == 1) {
            // 状态为 已完成、待点评，并且已经评论 展示 评论界面

            if (driverModel != null) {
                if (driverModel.isCan_call_mobile()) {
                    iv_callDriver.setVisibility(View.VISIBLE);
                } else {
                    iv_callDriver.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_callDriver.setVisibility(View.INVISIBLE);
            }
            // Read-only view of an existing review. Stars, labels and text are restored from
            // reviewsModel and then disabled so they can't be changed.
            rl_car_info.setVisibility(View.GONE);
            flow_stars.setVisibility(View.VISIBLE);
            ll_comment1_block.setVisibility(View.VISIBLE);
            ll_comment2_block.setVisibility(View.VISIBLE);
            fl_route_content_select.setVisibility(View.VISIBLE);

            // The enclosing branch already requires isReviews 1, so this check sets "已完成".
            if (orderModel.getIsReviews() == 1) {
                //  已完成
                tv_line2_content.setText("已完成");
            } else if (orderModel.getIsReviews() == 0) {
                //   待点评
                tv_line2_content.setText("待点评");
            }

            tv_describe.setVisibility(View.VISIBLE);
            fl_route_content_select.setVisibility(View.VISIBLE);
            // No button is passed, so the index is the stored score minus one; a stored score of 4
            // checks the first four stars.
            setStarMath(null, reviewsModel.getScore() - 1);
            for (int i = 0; i < starView.size(); i++) {
                starView.get(i).setEnabled(false);
            }
            // The false flag shows every stored label at once, with no load-more box.
            setSelect(reviewsModel.getLables(), false);
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setEnabled(false);
            }
            tv_describe.setText(reviewsModel.getContent());
        } else if (payStatus == 1 && isConfirm == 2) {
            // 已支付                已确认       需要安排司机
            rl_driver_info.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
            ll_service_status.setVisibility(View.VISIBLE);
            iv_order_status.setImageResource(R.drawable.ic_forservice_right);
            tv_order_status.setText("您的订单已确认");
            tv_order_status_des.setText("将在您用车服务前30分钟内将司机告知您");
        }

        // Runs after the status chain and overrides its tv_cancel visibility. Only a paid order
        // with orderStatus 1 keeps the cancel button; for example, payStatus 1, isConfirm 1,
        // orderStatus 3 ends up invisible.
        if (payStatus == 1 && orderStatus == 1) {
            // 已付款
            // 已预定成功，等待安排司机
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText("取消订单");

        } else if (orderStatus == 3 && isComplaints == 0 || (orderStatus == 2 || orderStatus == 7) && isComplaints == 0) {
            // 服务中或已完成，未投诉
            tv_cancel.setVisibility(View.INVISIBLE);
            tv_cancel.setText("");
        } else {
            tv_cancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {
        // The certification area shows only when auth info exists and its isAuth is 1. Each level
        // is checked for null first, so a missing driver or missing auth info hides it.
        if (driverModel != null && driverModel.getDriverAuthInfo() != null && driverModel.getDriverAuthInfo().getIsAuth() == 1) {
            ll_driver_info_ca.setVisibility(View.VISIBLE);
        } else {
            ll_driver_info_ca.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListener() {
        // These three listeners complete the wiring started in initView, which must already have
        // found these views.
        tv_order_detail.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_driver_info_ca.setOnClickListener(this);
    }

    /**
     * Receives the refund remark from requestCancelAmount as msg.obj and shows it in a confirm
     * dialog. Only confirming goes on to cancelOrder; "不取消" just closes the dialog. The handler is
     * built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String content = (String) msg.obj;
            // Message, confirm label, cancel label and listener are set again on each message
            // before the dialog is shown.
            final ConfirmDialog confirmDialog = getConfirmDialog();
            confirmDialog.setMessage(content);
            confirmDialog.setConfirm("确认取消");
            confirmDialog.setCancel("不取消");
            confirmDialog.setOnConfirmistener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    cancelOrder();
                }
            });
            confirmDialog.show();
        }
    };

    @Override
    public void onClick(View v) {
        // Every click arrives here and is dispatched by view id; the rating stars and the commit
        // button share the switch with the order actions.
        switch (v.getId()) {
            case R.id.iv_callDriver:
                // The call is made only after CALL_PHONE is granted, using the driver's number and
                // both mobile flags. A denial shows a message and places no call.
                YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new YGFPermissionManager.CallBack() {
                    @Override
                    public void onContinue() {
                        YGACallPhonePopWindow.callPhone(driverModel.isCan_call_mobile(), driverModel.isUse_visual_mobile(), driverModel.getMobile(), CarRouteActivity.this);
                    }

                    @Override
                    public void onInterrupt(String permission) {
                        showMessageDialog("应用没有拨打电话权限");
                    }
                });
                break;
            case R.id.tv_order_detail:
                // 请求CarOrderDetailTour 接口，拿到之后跳转detail页面
                requestCarOrderDetail();
                break;
            case R.id.tv_cancel_rule:
                // 取消规则，跳转h5页面
                NavHelper.toWebViewActivty(this, cancelModel.getCancelUrl(), "退订规则");
                break;
            case R.id.tv_cancel:
                // Uses the same test as the tv_cancel block in initView. A trip in service or
                // finished with no complaint yet opens the complaint page, with OrderId and
                // OrderType 2, and returns before the cancel path.
                if ((orderStatus == 3 && isComplaints == 0) || ((orderStatus == 2 || orderStatus == 7) && isComplaints == 0)) {
                    // 投诉: 支付成功，车辆服务中
                    Intent intent = new Intent(this, ComplaintActivity.class);
                    intent.putExtra("OrderId", orderModel.getOrderId());
                    intent.putExtra("OrderType", 2);
                    startActivity(intent);
                    return;
                }
                // Otherwise cancelling starts by fetching the refund remark; the confirm dialog
                // only follows from the handler once that request succeeds.
                if (!isRequesting) {
                    // 取消订单，请求取消金额
                    requestCancelAmount();
                }
                break;
            case R.id.ll_driver_info_ca:
                //司机认证信息
                if (driverModel != null && driverModel.getDriverAuthInfo() != null) {
                    DriverAuthenticationActivity.launchAct(this, driverModel.getDriverAuthInfo().getLicenseUrl(), driverModel.getDriverAuthInfo().getTransportUrl(), driverModel.getDriverAuthInfo().getCarUrl());
                }
                break;

            // 服务星级单选选择
            case R.id.radio_star1:
                // The 0 argument is ignored because a button is given. setStarMath finds the
                // button's own position in starView, here 0.
                setStarMath(radio_star1, 0);
                // Replaces the boxes with the label list for this score and unchecks them all.
                setSelect(starlist1);
                // Only the first star tap opens the comment area, because showComment clears flag.
                if (flag)
                    showComment();
                // One or two stars need a label before the review can be sent, so the flag is set
                // and commit starts disabled. The prompt is set after setSelect because unchecking
                // boxes there may already have fired onCheckedChanged with the previous star's
                // flag.
                oneStarOrTwostar = true;
                displayPrompt();
                break;
            case R.id.radio_star2:
                setStarMath(radio_star2, 0);
                setSelect(starlist2);
                if (flag)
                    showComment();
                oneStarOrTwostar = true;
                displayPrompt();
                break;
            case R.id.radio_star3:
                setStarMath(radio_star3, 0);
                setSelect(starlist3);
                if (flag)
                    showComment();
                // Three or more stars clear the flag and enable commit at once, whether or not
                // labels are checked.
                oneStarOrTwostar = false;
                hidePrompt();
                break;
            case R.id.radio_star4:
                setStarMath(radio_star4, 0);
                setSelect(starlist4);
                if (flag)
                    showComment();
                oneStarOrTwostar = false;
                hidePrompt();
                break;
            case R.id.radio_star5:
                setStarMath(radio_star5, 0);
                setSelect(starlist5);
                if (flag)
                    showComment();
                oneStarOrTwostar = false;
                hidePrompt();
                break;
            // 提交评论
            case R.id.tv_commit:
                // Counts the checked stars. setStarMath always checks a run from the first star,
                // so the count equals the chosen score, 0 to 5.
                int radioButtonsCheckCounter = 0;
                // 问题描述  & 评分
                String labelIds = "";
                String describString = et_route_back.getText().toString().trim();
                for (RadioButton view : starView) {
                    if (view.isChecked()) {
                        radioButtonsCheckCounter++;
                    }
                }
                List<Labels> labelslist = new ArrayList<>();

                // Each case compares the checked box texts with the label names of the chosen
                // score's list. A count of 0 matches no case and leaves both the ids and the list
                // empty.
                switch (radioButtonsCheckCounter) {
                    case 1:
                        // 一分
                        for (CheckBox view : checkBoxes) {
                            if (view.isChecked()) {
                                String string = view.getText().toString().trim();
                                for (int i = 0; i < starlist1.size(); i++) {
                                    if (starlist1.get(i).getName().equals(string)) {
                                        labelslist.add(starlist1.get(i));
                                        // Each matched id is followed by a comma. For example, ids
                                        // 7 and 9 build "7,9,", and the cut after the loop leaves
                                        // "7,9".
                                        labelIds += starlist1.get(i).getId();
                                        if (i < starlist1.size()) {
                                            labelIds += ",";
                                        }
                                    }
                                }
                            }
                        }
                        // The cut is skipped when nothing matched, so an empty string is never cut
                        // short.
                        if (!"".equals(labelIds)) {
                            labelIds = labelIds.substring(0, labelIds.length() - 1);
                        }
                        break;
                    case 2:
                        // 两分
                        for (CheckBox view : checkBoxes) {
                            if (view.isChecked()) {
                                String string = view.getText().toString().trim();
                                for (int i = 0; i < starlist2.size(); i++) {
                                    if (starlist2.get(i).getName().equals(string)) {
                                        labelslist.add(starlist2.get(i));
                                        labelIds += starlist2.get(i).getId();
                                        if (i < starlist2.size()) {
                                            labelIds += ",";
                                        }
                                    }
                                }
                            }
                        }
                        if (!"".equals(labelIds)) {
                            labelIds = labelIds.substring(0, labelIds.length() - 1);
                        }
                        break;
                    case 3:
                        // 三分
                        for (CheckBox view : checkBoxes) {
                            if (view.isChecked()) {
                                String string = view.getText().toString().trim();
                                for (int i = 0; i < starlist3.size(); i++) {
                                    if (starlist3.get(i).getName().equals(string)) {
                                        labelslist.add(starlist3.get(i));
                                        labelIds += starlist3.get(i).getId();
                                        if (i < starlist3.size()) {
                                            labelIds += ",";
                                        }
                                    }
                                }
                            }
                        }
                        if (!"".equals(labelIds)) {
                            labelIds = labelIds.substring(0, labelIds.length() - 1);
                        }
                        break;
                    case 4:
                        // 四分
                        for (CheckBox view : checkBoxes) {
                            if (view.isChecked()) {
                                String string = view.getText().toString().trim();
                                for (int i = 0; i < starlist4.size(); i++) {
                                    if (starlist4.get(i).getName().equals(string)) {
                                        labelslist.add(starlist4.get(i));
                                        labelIds += starlist4.get(i).getId();
                                        if (i < starlist4.size()) {
                                            labelIds += ",";
                                        }
                                    }
                                }
                            }
                        }
                        if (!"".equals(labelIds)) {
                            labelIds = labelIds.substring(0, labelIds.length() - 1);
                        }
                        break;
                    case 5:
                        // 五分
                        for (CheckBox view : checkBoxes) {
                            if (view.isChecked()) {
                                String string = view.getText().toString().trim();
                                for (int i = 0; i < starlist5.size(); i++) {
                                    if (starlist5.get(i).getName().equals(string)) {
                                        labelslist.add(starlist5.get(i));
                                        labelIds += starlist5.get(i).getId();
                                        if (i < starlist5.size()) {
                                            labelIds += ",";
                                        }
                                    }
                                }
                            }
                        }
                        if (!"".equals(labelIds)) {
                            labelIds = labelIds.substring(0, labelIds.length() - 1);
                        }
                        break;

                }
                // 判断 评论 不能为空
                if (radioButtonsCheckCounter <= 3 && TextUtils.isEmpty(describString) && (labelslist == null || labelslist.size() == 0)) {
                    ToastUtil.show("请填写原因以便更好的为您服务!");
                    return;
                } else {
                    requestCommitAssess(driverModel.getDriverId() + "", labelIds, describString, orderModel.getOrderId() + "", radioButtonsCheckCounter, "25", "2", labelslist);
                }
                break;
        }
    }

    /**
     * 取消
     */
    private void requestCancelAmount() {
        // Set before sending so onClick ignores further cancel taps until one of the callbacks
        // below clears it.
        isRequesting = true;
        RequestTag tag = new RequestTag();
        tag.setInfo("getOrderCarCancelAmount");
        tag.setCls(CarOrderCancelAmount.class);
        ApiRequests.getOrderCarCancelAmount(tag, orderModel.getOrderId(), new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                isRequesting = false;
                cancelAmount = (CarOrderCancelAmount) response;
                // Only a non-null response with code 200 posts the remark to the handler; any
                // other result just clears isRequesting and shows no dialog.
                if (cancelAmount != null && cancelAmount.getCode() == 200) {
                    Message message = Message.obtain();
                    message.obj = cancelAmount.getData().getRemark();
                    handler.sendMessage(message);
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                isRequesting = false;
            }
        });
    }

    /**
     * 用车前  点击取消订单，安排司机时 请求的接口
     */
    private void cancelOrder() {
        RequestTag tag = new RequestTag();
        tag.setCls(CancelCarOrderInfo.class);
        tag.setInfo("cancelOrder");
        ApiRequests.cancelOrder(tag, orderModel.getOrderId(), "", new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                CancelCarOrderInfo info = (CancelCarOrderInfo) response;
                // On code 200 the order is fetched again so the cancelled layout can show the
                // refund data; any other result leaves the screen as it was.
                if (info != null && info.getCode() == 200) {
                    getOrderDetail();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
            }
        });
    }

    /**
     * 取消后重新获取订单详情，改成已取消
     */
    public void getOrderDetail() {
        RequestTag tag = new RequestTag();
        tag.setCls(CarOrderDetail.class);
        tag.setInfo("OrderDetail");
        ApiRequests.getCarOrderDetail(tag, orderModel.getOrderId(), new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                CarOrderDetail orderDetail = (CarOrderDetail) response;
                // Only the cancel model of the fresh detail is used. The status fields read in
                // setLayout keep their old values, so later taps are still judged by the old
                // status.
                if (orderDetail != null && orderDetail.getCode() == 200) {
                    // 已支付取消详情
                    showPaiedCancelPage(orderDetail.getData().getCancelModel());
                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
            }
        });
    }

    /**
     * 取消订单后展示已取消状态
     */
    private void showPaiedCancelPage(CarOrderDetail.DataBean.CancelModelBean bean) {
        // Redraws the screen in place as a paid cancellation, like the matching initView branch,
        // with the call icon and cancel button hidden. Unlike initView, the deduction amount is
        // always prefixed with "￥".
        iv_callDriver.setVisibility(View.INVISIBLE);
        tv_cancel.setVisibility(View.INVISIBLE);

        rl_first_block.setVisibility(View.GONE);
        fl_line1.setVisibility(View.GONE);
        ll_service_status.setVisibility(View.GONE);
        // 展现 订单取消区域
        rl_third_block.setVisibility(View.VISIBLE);
        ll_cancel_block.setVisibility(View.VISIBLE);
        tv_refund_amount.setText("￥" + bean.getBackPrice());
        tv_breach_amount.setText("￥" + bean.getCancelPrice());
        tv_refund_status.setText(bean.getRefundStatus());
        tv_breach_reason.setText(bean.getDeductReason());
    }

    /**
     * A tapped star: the labels of its score, shown in part at first. A score whose stored labels
     * are empty has a null list and shows none.
     */
    public void setSelect(List<Labels> star) {
        // The true flag selects the partial display with a load-more box, which the star taps
        // need.
        setSelect(star == null ? new ArrayList<Labels>() : star, true);
    }

    /**
     * 点评 标签选择
     */
    public void setSelect(List<Labels> star, boolean boo) {
        // True shows part of the list plus a load-more box, for choosing labels while rating.
        // False shows every label, for the read-only summaries.
        if (boo) {
            // An empty list has no first label and shows none.
            int item = star.isEmpty() ? 0 : star.get(0).getScore();
            int selectNumber = 0;
            // 判断数据大小
            if (star.size() > 3) {
                switch (item) {
                    case 1:
                        selectNumber = 4;
                        break;
                    case 2:
                        selectNumber = 4;
                        break;
                    case 3:
                        selectNumber = 5;
                        break;
                    case 4:
                        selectNumber = 4;
                        break;
                    case 5:
                        selectNumber = 6;
                        break;
                    default:
                        selectNumber = 0;
                        break;
                }
            } else {
                selectNumber = 0;
            }
            // Every box is hidden and unchecked before refilling, so labels from an earlier star
            // tap don't remain.
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setVisibility(View.GONE);
                checkBoxes.get(i).setChecked(false);
            }
            // selectNumber must not exceed the list size. Score 3 asks for five labels and score 5
            // for six, while the size check above only ensures four, so it is capped here.
            selectNumber = Math.min(selectNumber, star.size());
            // Box selectNumber−1 becomes the load-more box, so only boxes before it show labels.
            // For example, score 3 with 7 labels shows labels 0 to 3 in boxes 0 to 3, and box 4
            // reads "点击加载更多".
            for (int i = 0; i < selectNumber; i++) {
                checkBoxes.get(i).setVisibility(View.VISIBLE);
                checkBoxes.get(i).setText(star.get(i).getName());
                // upOrDown 0 and 1 each pick a different right-hand selector drawable; any other
                // value leaves the box's earlier drawable in place.
                if (star.get(i).getUpOrDown() == 0) {
                    // setCompoundDrawables draws using the drawable's own bounds, so the bounds
                    // are set first to its minimum size; otherwise it would have no size.
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.selector_drawable_right);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    checkBoxes.get(i).setCompoundDrawables(
                            null, null, drawable, null);
                } else if (star.get(i).getUpOrDown() == 1) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.selector_drawable_right_up);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    checkBoxes.get(i).setCompoundDrawables(
                            null, null, drawable, null);
                }
                if (i == (selectNumber - 1)) {
                    // The load-more box index is kept in a field so its click listener can uncheck
                    // it, because tapping a CheckBox also toggles its checked state.
                    lastbx = selectNumber - 1;
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.ic_comment_triangle);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    checkBoxes.get(i).setCompoundDrawables(
                            null, null, drawable, null);
                    // The label that belongs at this position is replaced by the prompt and gets
                    // its real name back once the list is expanded.
                    checkBoxes.get(selectNumber - 1).setText("点击加载更多");
                    checkBoxes.get(selectNumber - 1).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    checkBoxes.get(lastbx).setChecked(false);
                                    // Expanding rewrites every label from box 0 onward, including
                                    // the load-more box, with its own name and drawable.
                                    for (int k = 0; k < star.size(); k++) {
                                        checkBoxes.get(k).setVisibility(View.VISIBLE);
                                        checkBoxes.get(k).setText(star.get(k).getName());
                                        if (star.get(k).getUpOrDown() == 0) {
                                            Drawable drawable = getResources()
                                                    .getDrawable(
                                                            R.drawable.selector_drawable_right);
                                            drawable.setBounds(0, 0,
                                                    drawable.getMinimumWidth(),
                                                    drawable.getMinimumHeight());
                                            checkBoxes.get(k).setCompoundDrawables(null, null,
                                                    drawable, null);
                                        } else if (star.get(k).getUpOrDown() == 1) {
                                            Drawable drawable = getResources()
                                                    .getDrawable(
                                                            R.drawable.selector_drawable_right_up);
                                            drawable.setBounds(0, 0,
                                                    drawable.getMinimumWidth(),
                                                    drawable.getMinimumHeight());
                                            checkBoxes.get(k).setCompoundDrawables(null, null,
                                                    drawable, null);
                                        }
                                    }
                                    // With the click listeners removed, later taps only toggle the
                                    // boxes and the list can't be expanded twice. The
                                    // checked-change listener stays in place.
                                    for (int k = 0; k < checkBoxes.size(); k++) {
                                        // 取消所有点击监听
                                        checkBoxes.get(k).setOnClickListener(null);
                                    }
                                }
                            });
                }
            }
        } else {
            // Read-only path: each label in list order fills a box, and any box past the end of
            // the list stays hidden.
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setVisibility(View.GONE);
                checkBoxes.get(i).setChecked(false);
            }
            for (int i = 0; i < star.size(); i++) {
                checkBoxes.get(i).setVisibility(View.VISIBLE);
                checkBoxes.get(i).setText(star.get(i).getName());
                if (star.get(i).getUpOrDown() == 0) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.selector_drawable_right);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    checkBoxes.get(i).setCompoundDrawables(
                            null, null, drawable, null);
                } else if (star.get(i).getUpOrDown() == 1) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.selector_drawable_right_up);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    checkBoxes.get(i).setCompoundDrawables(
                            null, null, drawable, null);
                }
            }
        }
    }

    /**
     * Holds no data; a successful review is signalled by posting an instance of this type on the
     * default EventBus.
     */
    public class EvaluateEvent {

    }

    /**
     * 用车后 提交评论
     */
    public void requestCommitAssess(String guidId, String labelIds, String remark, String orderId, int reviewType, String reviewSourceid, String reviewSite, final List<Labels> labelslist) {
        // Sends the review. On code 200 it shows a toast, posts EvaluateEvent and turns the form
        // into a read-only summary; other responses and errors leave the form as it was so the
        // user can try again.
        RequestTag tag = new RequestTag();
        tag.setInfo("MemberAddGuideReview");
        tag.setCls(GsonResult.class);
        ApiRequests.getAddCarReview(tag, guidId, labelIds, remark, orderId, reviewType, reviewSourceid, reviewSite, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                GsonResult res = (GsonResult) response;
                if (res != null && res.getCode() == 200) {
                    // 提交成功，切换评论状态
                    ToastUtil.show("提交成功");
                    EventBus.getDefault().post(new EvaluateEvent());
                    // remark and labelslist are the values the user just submitted, so the summary
                    // is drawn without fetching the order again.
                    showOrderOverPage(remark, reviewType, labelslist);

                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);

            }
        });
    }

    /**
     * 用车后 点评完成，定义当前的界面结构
     */
    private void showOrderOverPage(String remark, int reviewType, List<Labels> labelslist) {

        // Same read-only layout as the reviewed branch of initView, but filled from the submitted
        // values. The commit button and the input field are hidden as well.
        rl_car_info.setVisibility(View.GONE);
        flow_stars.setVisibility(View.VISIBLE);
        ll_comment1_block.setVisibility(View.VISIBLE);
        ll_comment2_block.setVisibility(View.VISIBLE);
        fl_route_content_select.setVisibility(View.VISIBLE);
        tv_commit.setVisibility(View.GONE);
        et_route_back.setVisibility(View.GONE);
        tv_describe.setVisibility(View.VISIBLE);
        tv_line2_content.setText("已完成");
        // reviewType carries the star count, so subtracting one gives the star index; 5 checks all
        // five stars.
        setStarMath(null, reviewType - 1);
        for (int i = 0; i < starView.size(); i++) {
            starView.get(i).setEnabled(false);
        }
        setSelect(labelslist, false);
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setEnabled(false);
        }
        tv_describe.setText(remark);
    }

    /**
     * Label lists per score, filled in the constructor. A list stays null when its stored
     * preference string is empty.
     */
    private LabelsBean star1bean;
    private List<Labels> starlist1;
    private LabelsBean star2bean;
    private List<Labels> starlist2;
    private LabelsBean star3bean;
    private List<Labels> starlist3;
    private LabelsBean star4bean;
    private List<Labels> starlist4;
    private LabelsBean star5bean;
    private List<Labels> starlist5;

    /**
     * Index of the current load-more box, written by setSelect and read by that box's click
     * listener.
     */
    public int lastbx;

    /**
     * Runs when the activity object is created, before any view exists. It reads five JSON strings
     * from preferences under keys "21" to "25" and parses each with Gson into a LabelsBean,
     * keeping its data list. "21" fills starlist1 and so on up to "25" for starlist5.
     */
    public CarRouteActivity() {
        Gson gson = new Gson();
        SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil.getInstance();
        String star1 = sharePreferenceUtil.getStar("21");
        // An empty string skips parsing, so both the bean and its list stay null.
        if (!"".equals(star1)) {
            star1bean = gson.fromJson(star1, LabelsBean.class);
            starlist1 = star1bean.getData();
        }

        String star2 = sharePreferenceUtil.getStar("22");
        if (!"".equals(star2)) {
            star2bean = gson.fromJson(star2, LabelsBean.class);
            starlist2 = star2bean.getData();
        }

        String star3 = sharePreferenceUtil.getStar("23");
        if (!"".equals(star3)) {
            star3bean = gson.fromJson(star3, LabelsBean.class);
            starlist3 = star3bean.getData();
        }

        String star4 = sharePreferenceUtil.getStar("24");
        if (!"".equals(star4)) {
            star4bean = gson.fromJson(star4, LabelsBean.class);
            starlist4 = star4bean.getData();
        }
        String star5 = sharePreferenceUtil.getStar("25");
        if (!"".equals(star5)) {
            star5bean = gson.fromJson(star5, LabelsBean.class);
            starlist5 = star5bean.getData();
        }
    }

    /**
     * Checks a run of stars from the first and shows a default review text. When a button is
     * passed, its position in starView replaces starIndex; with null, starIndex is used as given.
     */
    public void setStarMath(RadioButton ratingBar, int starIndex) {
        if (ratingBar != null) {
            for (int i = 0; i < starView.size(); i++) {
                if (starView.get(i).getId() == ratingBar.getId())
                    starIndex = i;
            }
        }
        // For example, index 2 checks stars 1 to 3 and unchecks 4 and 5; an index below 0 unchecks
        // all five.
        for (int j = 0; j < starView.size(); j++) {
            if (j <= starIndex)
                starView.get(j).setChecked(true);
            else
                starView.get(j).setChecked(false);
        }
        // Index 0 to 4 picks the list for score index+1 and shows the default review of its entry
        // at that same position, e.g. index 2 reads starlist3.get(2). Any other index leaves the
        // text unchanged.
        switch (starIndex) {
            case 0:
                tv_star_describe.setText(starlist1.get(starIndex).getDefaultReview());
                break;
            case 1:
                tv_star_describe.setText(starlist2.get(starIndex).getDefaultReview());
                break;
            case 2:
                tv_star_describe.setText(starlist3.get(starIndex).getDefaultReview());
                break;
            case 3:
                tv_star_describe.setText(starlist4.get(starIndex).getDefaultReview());
                break;
            case 4:
                tv_star_describe.setText(starlist5.get(starIndex).getDefaultReview());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the editable comment form and hides the first block and its line, so the form replaces
     * the status header.
     */
    public void showComment() {
        // Cleared first so onClick skips this call on later star taps.
        flag = false;
        flow_stars.setVisibility(View.VISIBLE);
        fl_line1.setVisibility(View.GONE);
        rl_first_block.setVisibility(View.GONE);
        ll_comment1_block.setVisibility(View.VISIBLE);
        ll_comment2_block.setVisibility(View.VISIBLE);
        tv_commit.setVisibility(View.VISIBLE);
        et_route_back.setVisibility(View.VISIBLE);
        fl_route_content_select.setVisibility(View.VISIBLE);

        if (orderModel.getIsReviews() == 1) {
            //  已完成
            tv_line2_content.setText("已完成");
        } else if (orderModel.getIsReviews() == 0) {
            //   待点评
            tv_line2_content.setText("待点评");
        }
    }

    private boolean oneStarOrTwostar = false; // 若选1、2星 未选择标签则提交不了

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean boo = false;
        for (CheckBox view : checkBoxes) {
            if (view.isChecked()) {
                boo = true;
            }
        }

        if (!boo && oneStarOrTwostar) {
            displayPrompt();
        } else {
            hidePrompt();
        }
    }

    /**
     * 导向页-跳转到订单详情
     */
    private void requestCarOrderDetail() {
        // On code 200 opens CarOrderDetailActivity with the tour data under "orderDetailTour" and
        // the original order under "order_detail"; failures open nothing.
        RequestTag tag = new RequestTag();
        tag.setInfo("getCarOrderDetailTour");
        tag.setCls(CarOrderDetailTour.class);

        ApiRequests.getCarOrderDetailTour(tag, orderModel.getOrderId(), new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                CarOrderDetailTour carOrderDetailTour = (CarOrderDetailTour) response;
                if (carOrderDetailTour != null && carOrderDetailTour.getCode() == 200) {

                    Intent intent = new Intent(YGFBaseApplication.getInstance(), CarOrderDetailActivity.class);
                    intent.putExtra("orderDetailTour", carOrderDetailTour.getData());
                    intent.putExtra("order_detail", order);
                    startActivity(intent);
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
            }
        });
    }

    /**
     * Shows the hint and greys and disables commit; hidePrompt undoes all three, so the two always
     * leave the button in matching states.
     */
    private void displayPrompt() {
        tv_system_prompt.setVisibility(View.VISIBLE);
        tv_commit.setBackgroundColor(getResources().getColor(R.color.ygf_actionsheet_gray));
        tv_commit.setEnabled(false);
    }

    private void hidePrompt() {
        tv_system_prompt.setVisibility(View.GONE);
        // Restores the orange rounded background that displayPrompt replaced with a flat grey
        // colour.
        tv_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.ygu_bg_orange_radius3));
        tv_commit.setEnabled(true);
    }
}
