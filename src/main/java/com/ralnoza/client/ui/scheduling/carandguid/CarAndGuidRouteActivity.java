/*
 * Shows one guide-and-car order and lets the user cancel it, rate the guide, mark the guide as a
 * favorite, call the guide or open more order detail. initData parses the order JSON from the
 * intent into the guide, order, review, cancel and car models. It then posts to handler, which
 * draws every section from those fields according to order status and the confirm, paid and review
 * flags. Each network reply updates the shared model fields and posts to a Handler to redraw:
 * handler after a detail fetch, handler1 after a review is posted, handler3 after a cancel, and
 * handler6 to confirm a cancel. The five star buttons and ten check boxes are grouped into
 * starView and checkBoxes, and label lists read from preferences in the constructor decide which
 * labels the boxes show for each star count.
 */
package com.ralnoza.client.ui.scheduling.carandguid;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.ui.picasso.YGFRoundedTransformation;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CancelModelBean;
import com.ralnoza.client.model.CarModelbean;
import com.ralnoza.client.model.CarOrderCancelAmount;
import com.ralnoza.client.model.GuidRouteDetill;
import com.ralnoza.client.model.GuidRouteDetillBean;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideModelBean;
import com.ralnoza.client.model.Labels;
import com.ralnoza.client.model.LabelsBean;
import com.ralnoza.client.model.OrderCancelBean;
import com.ralnoza.client.model.OrderDetailTourBean;
import com.ralnoza.client.model.OrderModelBean;
import com.ralnoza.client.model.ReviewsModelBean;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.complaint.ComplaintActivity;
import com.ralnoza.client.ui.scheduling.guid.GuidRouteDetillActivity;
import com.ralnoza.client.ui.scheduling.guid.GuidRouteDetillActivity1;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.AlertDialog;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on the BaseActivity hooks: setLayout supplies activity_guidroute, initView binds the views
 * and reads HasCar, and initData builds the view lists and starts the first draw. initData adds
 * the radio buttons and check boxes bound in initView to its lists, so those lists hold nulls
 * unless initView has run first.
 */
public class CarAndGuidRouteActivity extends BaseActivity {


    /**
     * JSON of a GuidRouteDetill taken from the "Orderdate" intent extra and parsed once in
     * initData.
     */
    private String Orderdate;
    /**
     * Review text from the last review post that got a 200 reply. requestCommitAssess sets it
     * before handler1 shows it.
     */
    private String descripcommit;

    /**
     * Parsed intent payload. initData copies the five model fields below and isfavorites from it,
     * and requestGuidRouteDetill(String) later replaces all of them except carmodel.
     */
    private GuidRouteDetill data;
    private GuideModelBean guidemodel;
    private OrderModelBean ordermodel;
    private ReviewsModelBean reviewsmodel;
    private CancelModelBean cancelmodel;
    private CarModelbean carmodel;
    /**
     * HasCar intent extra, 0 when absent. It is passed to the detail, cancel-price and cancel
     * requests. When it equals 1, the order type sent with a review or a tour detail request
     * becomes "1" instead of the caller's value.
     */
    private int hasCar;

    /**
     * Star count of the review just posted. handler1 turns it back into a star index.
     */
    private int starnum;
    /**
     * Labels of the review just posted, kept so handler1 can show them read-only.
     */
    private List<Labels> labelss;


    private ImageView iv_routedetill_logo;

    private TextView tv_detill_1;
    private TextView tv_detill_2;
    private TextView tv_detill_3;
    private TextView tv_detill_4;
    private TextView tv_detill_5;

    private ImageView iv_guidcar_phone;
    private CheckBox iv_guidcar_collect;

    private LinearLayout ll_guid_head_right;
    private LinearLayout ll_select_detill;
    private FrameLayout fl_guidroute_up_line;
    private TextView tv_up_line_content;
    private FrameLayout fl_guidroute_down_line;
    private TextView tv_down_line_content;

    private TextView tv_route_money;
    private TextView tv_content_up;

    private TextView tv_content_detill;


    private ImageView iv_route_down_sure;
    private TextView tv_down_sure;
    private TextView tv_down_describe;

    /**
     * In starView order, the button at index i stands for i + 1 stars.
     */
    private RadioButton radio_star1, radio_star2, radio_star3, radio_star4, radio_star5;
    /**
     * setStarMath checks every button up to the chosen index, so the number of checked buttons
     * equals the rating.
     */
    private List<RadioButton> starView;
    private TextView tv_star_describe;

    private CheckBox cb_route_1, cb_route_2, cb_route_3, cb_route_4, cb_route_5, cb_route_6, cb_route_7, cb_route_8, cb_route_9, cb_route_0;
    private EditText et_route_back;
    private TextView tv_describe;
    private TextView tv_commit;

    private FlowLayout fl_route_content_select;
    private TextView tv_content_down;


    private ImageView iv_routedtill_cancle;
    private TextView tv_routedtill_cancle;


    private TextView tv_routedtill_back_describe;
    private TextView tv_back_disret;
    private TextView tv_back_money;
    private TextView tv_cancel_money1;
    private TextView tv_cancel_money;
    private TextView tv_cancel_rule;


    /**
     * The ten label boxes in the order cb_route_1 to cb_route_9, then cb_route_0. setSelect fills
     * them by index from a label list.
     */
    private List<CheckBox> checkBoxes;

    private TextView tv_carandguid_1;
    private TextView tv_carandguid_2;


    /**
     * 1 when the guide is a favorite and 0 when not. Only a 200 reply in changeGuideFavorite
     * changes it. The tap handler reads it to choose add or remove, and failures read it to
     * restore the box.
     */
    private int isfavorites;

    private RelativeLayout rl_route_detill;

    private LinearLayout route_content_1;
    private LinearLayout route_content_2;
    private LinearLayout route_content_3;
    private LinearLayout route_content_4;
    private LinearLayout route_content_5;

    /**
     * Parsed label beans for one to five stars. Each stays null when its stored string is empty.
     */
    private LabelsBean star1bean;
    private LabelsBean star2bean;
    private LabelsBean star3bean;
    private LabelsBean star4bean;
    private LabelsBean star5bean;

    /**
     * Label lists shown when the matching star is tapped and matched by name when the review is
     * submitted.
     */
    private List<Labels> starlist1;
    private List<Labels> starlist2;
    private List<Labels> starlist3;
    private List<Labels> starlist4;
    private List<Labels> starlist5;
    private TextView tv_cancle;

    private LinearLayout ic_carguid_loge;
    private LinearLayout ll_star;

    private RatingBar rb_routedetill_review_level;
    private TextView tv_routedetill_review_score;

    private RelativeLayout rl_routedetill_money;
    private RelativeLayout rl_select_rule;
    private TextView tv_reason;
    private TextView tv_refund_status;



    private LinearLayout ll_head;
    private RoundedImageView riv_routedetill_head;
    private TextView text_up_name;
    private RoundedImageView riv_routedetill_gender;
    private ImageView iv_auth;


    /**
     * Runs before any view exists, so it only reads cached label JSON. Key "11" feeds starlist1,
     * and so on up to "15" for starlist5. Each empty value is skipped, which leaves that bean and
     * its list null.
     */
    public CarAndGuidRouteActivity() {
        Gson gson = new Gson();
        SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil.getInstance();

        String star1 = sharePreferenceUtil.getStar("11");
        if (!"".equals(star1)) {
            // The parsed bean's getData becomes the list that setSelect shows for this star count.
            star1bean = gson.fromJson(star1, LabelsBean.class);
            starlist1 = star1bean.getData();
        }
        String star2 = sharePreferenceUtil.getStar("12");
        if (!"".equals(star2)) {
            star2bean = gson.fromJson(star2, LabelsBean.class);
            starlist2 = star2bean.getData();
        }
        String star3 = sharePreferenceUtil.getStar("13");
        if (!"".equals(star3)) {
            star3bean = gson.fromJson(star3, LabelsBean.class);
            starlist3 = star3bean.getData();
        }
        String star4 = sharePreferenceUtil.getStar("14");
        if (!"".equals(star4)) {
            star4bean = gson.fromJson(star4, LabelsBean.class);
            starlist4 = star4bean.getData();
        }
        String star5 = sharePreferenceUtil.getStar("15");
        if (!"".equals(star5)) {
            star5bean = gson.fromJson(star5, LabelsBean.class);
            starlist5 = star5bean.getData();
        }
    }
    /**
     * True until the first star tap. showComment sets it false, so the comment form is opened only
     * once.
     */
    boolean flag=true;
    /**
     * Draws the whole screen from the current model fields. The no-argument Handler binds to the
     * looper of the thread that builds the activity, so handleMessage runs on the main thread,
     * where view changes are allowed. Every new message sets the click listeners again, and each
     * setOnClickListener replaces the earlier listener rather than adding one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A message that arrives before any order model is set is ignored.
            if (ordermodel == null) {
                return;
            }

            //取消订单/投诉按钮
            tv_cancle.setVisibility(View.VISIBLE);
            if (ordermodel.getOrderStatus() == 5) {
                tv_cancle.setText("");
                tv_cancle.setVisibility(View.GONE);
            } else if (ordermodel.getOrderStatus() == 1||ordermodel.getOrderStatus() == 3||ordermodel.getOrderStatus() == 8) {
                tv_cancle.setText("取消订单");
            }else {

                tv_cancle.setVisibility(View.GONE);
            }

            // Local copies of the flags read by the branches below. The nested checks inside those
            // branches read the same values again from ordermodel.
            int status = ordermodel.getOrderStatus();
            int isReviews = ordermodel.getIsReviews();
            int isconfrim = ordermodel.getIsConfirm();
            int isPaid = ordermodel.getIsPaid();

            //shape 头像
            if (guidemodel.getPicUrl() != null && !"".equals(guidemodel.getPicUrl())) {
            Picasso.with(CarAndGuidRouteActivity.this).load(guidemodel.getPicUrl()).placeholder( R.drawable.ygu_ic_trip_head).error(R.drawable.ygu_ic_trip_head).transform(new YGFRoundedTransformation(100, 0)).fit().into(riv_routedetill_head);
           }
            // The car logo view is made visible only when a logo URL exists, with the aircraft
            // icon as placeholder and error image.
            if (carmodel.getCarLogo()!= null && !"".equals(carmodel.getCarLogo())) {
                iv_routedetill_logo.setVisibility(View.VISIBLE);
                Picasso.with(CarAndGuidRouteActivity.this).load(carmodel.getCarLogo()).placeholder( R.drawable.ic_pickup_aircraft).error(R.drawable.ic_pickup_aircraft).transform(new YGFRoundedTransformation(100, 0)).fit().into(iv_routedetill_logo);

            }
            //车的信息
            ic_carguid_loge.setVisibility(View.VISIBLE);
            tv_carandguid_1.setVisibility(View.VISIBLE);
            // Appending "" turns a null car type or seat remark into the text null instead of
            // throwing.
            tv_carandguid_1.setText(carmodel.getCarTypeName()+"");
            tv_carandguid_2.setVisibility(View.VISIBLE);
            tv_carandguid_2.setText(carmodel.getSeatNumRemark()+"");

                //性别
                if ("男".equals(guidemodel.getGender().trim())) {
                    riv_routedetill_gender.setVisibility(View.VISIBLE);
                    riv_routedetill_gender.setImageResource(R.drawable.ic_comment_male);
                } else if ("女".equals(guidemodel.getGender().trim())) {
                    riv_routedetill_gender.setVisibility(View.VISIBLE);
                    riv_routedetill_gender.setImageResource(R.drawable.ic_comment_woman);
                }  else if ("不限".equals(guidemodel.getGender().trim())) {
                    riv_routedetill_gender.setVisibility(View.INVISIBLE);
                }

              text_up_name.setText(guidemodel.getName()+"");
//认证
            if (guidemodel.getRenZheng() == 0) {
                iv_auth.setVisibility(View.INVISIBLE);
            } else if (guidemodel.getRenZheng() == 1) {
                iv_auth.setVisibility(View.VISIBLE);
            }

            //导游信息
            tv_detill_1.setText(guidemodel.getLanguageName()+"");
            // Zero work years gives an empty text. For 6 years the text reads 6年.
            tv_detill_2.setText(guidemodel.getWorkYears() == 0 ? "" : guidemodel.getWorkYears() + "年");
            tv_detill_3.setText(guidemodel.getCompanyLevName()+"");

            // Reads back the texts just set, so the separator next to an empty field is hidden.
            // For example, workYears 0 hides tv_detill_4, and an empty company level hides
            // tv_detill_5.
            if ("".equals(tv_detill_2.getText().toString().trim())) {
                tv_detill_4.setVisibility(View.INVISIBLE);
            }
            if ("".equals(tv_detill_3.getText().toString().trim())) {
                tv_detill_5.setVisibility(View.INVISIBLE);
            }

            // The bar gets only the whole-number part of the score, so a score of 4.8 shows four
            // stars while the text beside it reads 4.8.
            rb_routedetill_review_level.setRating((int) guidemodel.getScore());
            tv_routedetill_review_score.setText(guidemodel.getScore()+"");
            // When the guide is a favorite, a tap sends "2" to remove it, and when it is not, a
            // tap sends "1" to add it. Any other isfavorites value sends nothing.
            iv_guidcar_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isfavorites == 1) {
                        // The box is disabled until the favorite request answers, so repeated taps
                        // cannot send overlapping requests. changeGuideFavorite enables it again
                        // when a reply or an error arrives.
                        iv_guidcar_collect.setEnabled(false);
                        changeGuideFavorite("2", guidemodel.getGuideId() + "");
                    } else if (isfavorites == 0) {
                        iv_guidcar_collect.setEnabled(false);
                        changeGuideFavorite("1", guidemodel.getGuideId() + "");
                    }
                }
            });



            // Shows the guide's mobile number in a dialog. Only the 呼叫 button tries to dial, and
            // the 取消 button's listener does nothing.
            iv_guidcar_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog(CarAndGuidRouteActivity.this).builder().setMsg(guidemodel.getMobile()).setPositiveButton("呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guidemodel.getMobile()));
                            // ACTION_CALL needs CALL_PHONE. Without that permission the tap asks
                            // for it, and a later tap starts the call.
                            if (ActivityCompat.checkSelfPermission(CarAndGuidRouteActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(CarAndGuidRouteActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);

                                return;
                            }
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            });


            // Chooses the header action. The phone shows for status 3, 8 or 9 when the order is
            // both confirmed and paid. The detail link shows for status 1 or an unconfirmed status
            // 3. Any other case shows the favorite box. Each branch shows one of the three and
            // hides the other two. Example: status 3, confirmed, isPaid 0 fails both tests and
            // gets the favorite box.
            if ((status == 3 || status == 8||status ==9)&& (isconfrim == 1) && isPaid == 1) {
                iv_guidcar_phone.setVisibility(View.VISIBLE);
                iv_guidcar_collect.setVisibility(View.GONE);
                ll_select_detill.setVisibility(View.GONE);
            } else if (status == 1 || (status == 3 && isconfrim == 0)) {
                ll_select_detill.setVisibility(View.VISIBLE);
                iv_guidcar_phone.setVisibility(View.GONE);
                iv_guidcar_collect.setVisibility(View.GONE);
            } else {
                iv_guidcar_phone.setVisibility(View.GONE);
                iv_guidcar_collect.setVisibility(View.VISIBLE);
                ll_select_detill.setVisibility(View.GONE);
                // The box follows isfavorites. The checked state is then redrawn here on every
                // render.
                if (isfavorites == 1) {
                    iv_guidcar_collect.setChecked(true);
                } else if (isfavorites == 0) {
                    iv_guidcar_collect.setChecked(false);
                }

            }
            // Opens the guide detail page with a Guide built from the guide model, using the
            // search id of this order.
            ll_select_detill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // sex is 1 for 男 and 2 for 女. It stays 0 for 不限 or any other text.
                    int sex = 0;
                    if ("男".equals(guidemodel.getGender().trim())) {
                        sex = 1;
                    } else if ("女".equals(guidemodel.getGender().trim())) {
                        sex = 2;
                    } else if ("不限".equals(guidemodel.getGender().trim())) {

                    }
                    Guide guide = new Guide(0, guidemodel.getGuideId(), guidemodel.getName(), guidemodel.getGender(), sex, guidemodel.getPicUrl(), guidemodel.getWorkYears(), guidemodel.getCompanyLevName(), guidemodel.getScore(), 103, 1, guidemodel.getLanguageName(), null, null, 0, 0, 0, null, null, null, null);

                    NavHelper.toGuideDetailActivty(CarAndGuidRouteActivity.this, 1, new Search(ordermodel.getSearchId()), guide, 1, false);

                }
            });
            // Status 5 opens ComplaintActivity with the order id and OrderType 3. Any other status
            // first asks for the cancel amount, which leads to the confirm dialog in handler6 and
            // only then to requestcancle.
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ordermodel.getOrderStatus() == 5) {
                        Intent intent = new Intent(CarAndGuidRouteActivity.this, ComplaintActivity.class);
                        intent.putExtra("OrderId", ordermodel.getOrderId());
                        intent.putExtra("OrderType", 3);
                        startActivity(intent);

                    } else {
                        requestCancelAmount();
                    }
                }
            });
            //订单状态
            if (status == 5 && isReviews == 0) {
                ll_guid_head_right.setVisibility(View.VISIBLE);
                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                // IsPaid 0 and 1 choose the payment text. Other values leave the text as it was.
                if (ordermodel.getIsPaid() == 0) {
                    tv_up_line_content.setText("待支付");
                } else if (ordermodel.getIsPaid() == 1) {
                    tv_up_line_content.setText("支付成功");
                }
                route_content_1.setVisibility(View.VISIBLE);
                tv_route_money.setText("¥" + ordermodel.getOrderPrice());
                tv_content_down.setVisibility(View.VISIBLE);

                // Tapping the price row fetches the tour detail with type "3" and opens one of two
                // detail screens, as decided in requestGuidRouteDetill(String, String).
                rl_route_detill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGuidRouteDetill(ordermodel.getOrderId() + "", "3");
                    }
                });

                fl_guidroute_down_line.setVisibility(View.VISIBLE);
                // This branch requires isReviews 0, so the 待点评 text is the one that shows here.
                if (ordermodel.getIsReviews() == 1) {
                    tv_down_line_content.setText("已完成");
                } else if (ordermodel.getIsReviews() == 0) {
                    tv_down_line_content.setText("待点评");
                }
                route_content_3.setVisibility(View.VISIBLE);

                // Each star tap checks that star and all before it, loads the labels for that star
                // count into the boxes, and opens the comment form on the first tap. For example,
                // tapping radio_star2 checks stars 1 and 2, shows starlist2 and sets the text to
                // 不满意.
                radio_star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStarMath(radio_star1, 0);
                        setSelect(starlist1,true);
                        if(flag){
                        showComment();
                        }
                    }
                });
                radio_star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStarMath(radio_star2, 0);
                        setSelect(starlist2,true);
                        if(flag){
                            showComment();}
                    }
                });
                radio_star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStarMath(radio_star3, 0);
                        setSelect(starlist3,true);
                        if(flag){
                            showComment();}
                    }
                });
                radio_star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStarMath(radio_star4, 0);
                        setSelect(starlist4,true);
                        if(flag){
                            showComment();}
                    }
                });
                radio_star5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStarMath(radio_star5, 0);
                        setSelect(starlist5,true);
                        if(flag){
                            showComment();}
                    }
                });


                // This prompt is set after the listeners are attached, and setStarMath replaces it
                // on the first star tap.
                tv_star_describe.setText("您对这次服务满意？打个分吧～～");

                tv_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The form is read only when submit is tapped.
                        String content = et_route_back.getText().toString().trim();
                        String ids = "";
                        List<Labels> list = new ArrayList<>();
                        int reviewNum = 0;
                        // setStarMath keeps the checked stars as a prefix, so this count is the
                        // rating. With no star checked, reviewNum is 0, no case below runs, and
                        // ids stays empty.
                        for (RadioButton btn : starView) {

                            if (btn.isChecked()) {
                                reviewNum++;
                            }
                        }

                        // Each case matches the texts of checked boxes against the label list for
                        // the same star count and collects the matching Labels and a comma-joined
                        // id string. A box showing 点击加载更多, or any text that matches no label, adds
                        // nothing. Example: checked labels with ids 4 and 7 build "4," and then
                        // "4,7,".
                        switch (reviewNum) {

                            case 1:
                                for (CheckBox cb : checkBoxes) {
                                    if (cb.isChecked()) {
                                        String name = cb.getText().toString().trim();
                                        for (int j = 0; j < starlist1.size(); j++) {
                                            if (starlist1.get(j).getName().equals(name)) {
                                                list.add(starlist1.get(j));
                                                ids = ids + starlist1.get(j).getId();
                                                if (j < starlist1.size()) {
                                                    ids = ids + ",";
                                                }
                                            }
                                        }

                                    }
                                }
                                // Drops the one trailing comma, so "4,7," becomes "4,7". An empty
                                // ids string is skipped so that substring is never asked for a
                                // negative end.
                                if (!"".equals(ids)) {
                                  ids = ids.substring(0, ids.length() - 1);
                                }
                                break;
                            case 2:
                                for (CheckBox cb : checkBoxes) {
                                    if (cb.isChecked()) {
                                        String name = cb.getText().toString().trim();
                                        for (int j = 0; j < starlist2.size(); j++) {
                                            if (starlist2.get(j).getName().equals(name)) {
                                                list.add(starlist2.get(j));
                                                ids = ids + starlist2.get(j).getId();
                                                if (j < starlist2.size()) {
                                                    ids = ids + ",";
                                                }
                                            }
                                        }

                                    }
                                }
                                if (!"".equals(ids)) {
                                    ids = ids.substring(0, ids.length() - 1);
                                }
                                break;
                            case 3:
                                for (CheckBox cb : checkBoxes) {
                                    if (cb.isChecked()) {
                                        String name = cb.getText().toString().trim();
                                        for (int j = 0; j < starlist3.size(); j++) {
                                            if (starlist3.get(j).getName().equals(name)) {
                                                list.add(starlist3.get(j));
                                                ids = ids + starlist3.get(j).getId();
                                                if (j < starlist3.size()) {
                                                    ids = ids + ",";
                                                }
                                            }
                                        }

                                    }
                                }
                                if (!"".equals(ids)) {
                                    ids = ids.substring(0, ids.length() - 1);
                                }
                                break;
                            case 4:
                                for (CheckBox cb : checkBoxes) {
                                    if (cb.isChecked()) {
                                        String name = cb.getText().toString().trim();
                                        for (int j = 0; j < starlist4.size(); j++) {
                                            if (starlist4.get(j).getName().equals(name)) {
                                                list.add(starlist4.get(j));
                                                ids = ids + starlist4.get(j).getId();
                                                if (j < starlist4.size()) {
                                                    ids = ids + ",";
                                                }
                                            }
                                        }

                                    }
                                }
                                if (!"".equals(ids)) {
                                    ids = ids.substring(0, ids.length() - 1);
                                }
                                break;
                            case 5:
                                for (CheckBox cb : checkBoxes) {
                                    if (cb.isChecked()) {
                                        String name = cb.getText().toString().trim();
                                        for (int j = 0; j < starlist5.size(); j++) {
                                            if (starlist5.get(j).getName().equals(name)) {
                                                list.add(starlist5.get(j));
                                                ids = ids + starlist5.get(j).getId();
                                                if (j < starlist5.size()) {
                                                    ids = ids + ",";
                                                }
                                            }
                                        }

                                    }
                                }
                                if (!"".equals(ids)) {
                                    ids = ids.substring(0, ids.length() - 1);
                                }
                                break;
                        }


                        // A rating of three stars or fewer needs a reason, either some text or at
                        // least one label. Four or five stars send even an empty form. list is
                        // always a new ArrayList here, so only its size matters.
                        if (reviewNum <= 3 && TextUtils.isEmpty(content) && (list == null || list.size() == 0)) {
                            ToastUtil.show("请填写原因以便更好的为您服务!");
                            return;
                        }
                        // The guide and order ids are sent as strings. Both flag and orderType are
                        // "3", and requestCommitAssess changes the type to "1" when hasCar is 1.
                        requestCommitAssess(guidemodel.getGuideId() + "", ids, content, ordermodel.getOrderId() + "", reviewNum, "3", "3", list);

                    }
                });

            } else if (status == 8 && isconfrim == 1) {
                tv_cancle.setVisibility(View.VISIBLE);
                ll_guid_head_right.setVisibility(View.VISIBLE);
                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                fl_guidroute_down_line.setVisibility(View.VISIBLE);
                if (ordermodel.getIsPaid() == 0) {
                    tv_up_line_content.setText("待支付");
                } else if (ordermodel.getIsPaid() == 1) {
                    tv_up_line_content.setText("支付成功");
                }
                route_content_1.setVisibility(View.VISIBLE);
                tv_route_money.setText("¥" + ordermodel.getOrderPrice());
                tv_content_down.setVisibility(View.VISIBLE);

                rl_route_detill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGuidRouteDetill(ordermodel.getOrderId() + "", "3");
                    }
                });

                // The lower timeline line takes the status name sent by the server.
                tv_down_line_content.setText(ordermodel.getOrderServerStatusName());
                route_content_2.setVisibility(View.VISIBLE);

                if (ordermodel.getIsConfirm() == 1) {
                    iv_route_down_sure.setImageResource(R.drawable.ic_forservice_right);
                    tv_down_sure.setText("导游已确认");
                    tv_down_describe.setText("请同导游确认具体的行程，接您的地点");
                } else if (ordermodel.getIsConfirm() == 0) {
                    tv_down_sure.setText("待确认");
                    iv_route_down_sure.setImageResource(R.drawable.ic_beconfirmed_hourglass);
                    tv_down_describe.setText("30分钟内未确认，客服将帮您联系");
                }
            } else if (status == 3 && (isconfrim == 0 || isconfrim == 2)) {
//                                        没确认
                tv_cancle.setVisibility(View.VISIBLE);
                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                fl_guidroute_down_line.setVisibility(View.VISIBLE);
                if (ordermodel.getIsPaid() == 0) {
                    tv_up_line_content.setText("待支付");
                } else if (ordermodel.getIsPaid() == 1) {
                    tv_up_line_content.setText("支付成功");
                }
                route_content_1.setVisibility(View.VISIBLE);
                tv_route_money.setText("¥" + ordermodel.getOrderPrice());
                tv_content_down.setVisibility(View.VISIBLE);

                rl_route_detill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGuidRouteDetill(ordermodel.getOrderId() + "", "3");
                    }
                });

                tv_down_line_content.setText(ordermodel.getOrderServerStatusName());
                route_content_2.setVisibility(View.VISIBLE);


                if (ordermodel.getIsConfirm() == 1) {
                    iv_route_down_sure.setImageResource(R.drawable.ic_forservice_right);
                    tv_down_sure.setText("导游已确认");
                    tv_down_describe.setText("请同导游确认具体的行程，接您的地点");
                } else if (ordermodel.getIsConfirm() == 0) {
                    tv_down_sure.setText("待导游确认");
                    iv_route_down_sure.setImageResource(R.drawable.ic_beconfirmed_hourglass);
                    tv_down_describe.setText("30分钟内未确认，客服将帮您联系");
                } else if (ordermodel.getIsConfirm() == 2) {
                    tv_down_sure.setText("待导游确认");
                    iv_route_down_sure.setImageResource(R.drawable.ic_beconfirmed_hourglass);
                    tv_down_describe.setText("30分钟内未确认，客服将帮您联系");
                }

            } else if (status == 9) {
                ll_guid_head_right.setVisibility(View.VISIBLE);
                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                fl_guidroute_down_line.setVisibility(View.VISIBLE);
                if (ordermodel.getIsPaid() == 0) {
                    tv_up_line_content.setText("待支付");
                } else if (ordermodel.getIsPaid() == 1) {
                    tv_up_line_content.setText("支付成功");
                }
                route_content_1.setVisibility(View.VISIBLE);
                tv_route_money.setText("¥" + ordermodel.getOrderPrice());
                tv_down_line_content.setText(ordermodel.getOrderServerStatusName());
                route_content_2.setVisibility(View.VISIBLE);

                rl_route_detill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGuidRouteDetill(ordermodel.getOrderId() + "", "3");
                    }
                });

                tv_down_sure.setText(ordermodel.getOrderServerStatusName());
                iv_route_down_sure.setImageResource(R.drawable.ic_beconfirmed_hourglass);
                tv_content_down.setVisibility(View.VISIBLE);
                tv_down_describe.setText("和导游一起愉快游览吧，祝您玩的开心");

            } else if ((status == 13 ||status==14) && isPaid > 0) {
                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                fl_guidroute_down_line.setVisibility(View.VISIBLE);
                tv_up_line_content.setText("已取消");
                route_content_5.setVisibility(View.VISIBLE);
                tv_down_line_content.setText("原因");
                tv_reason.setVisibility(View.VISIBLE);
                tv_cancel_money.setText("¥" + YGUCommonUtils.doubletoInt(cancelmodel.getCancelPrice()));
                tv_back_money.setText("¥" + YGUCommonUtils.doubletoInt(cancelmodel.getBackPrice()));
                // A null remark leaves the reason text as the layout set it.
                if (cancelmodel.getCancelRemark() != null) {
                    tv_reason.setText(cancelmodel.getCancelRemark() + "");
                }

                tv_refund_status.setText(cancelmodel.getRefundStatus() + "");
                // The rule row opens the cancelUrl from cancelmodel in a web view with an empty
                // title.
                rl_select_rule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YGSStartActivityManager.openWebViewActivity("", cancelmodel.getCancelUrl());
                    }
                });
            }else if ((status==14) && isPaid ==0) {
                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                tv_up_line_content.setText("已取消");
                route_content_5.setVisibility(View.VISIBLE);
                rl_select_rule.setVisibility(View.INVISIBLE);
                rl_routedetill_money.setVisibility(View.INVISIBLE);
                // The cancel remark goes into the back-describe text. Without a remark that text
                // is hidden.
                if (cancelmodel.getCancelRemark() != null) {
                    tv_routedtill_back_describe.setText(cancelmodel.getCancelRemark() + "");
                }else {
                    tv_routedtill_back_describe.setVisibility(View.INVISIBLE);
                }
            }else if (status == 5) {
                ll_guid_head_right.setVisibility(View.GONE);
                fl_route_content_select.setVisibility(View.VISIBLE);
                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                fl_guidroute_down_line.setVisibility(View.VISIBLE);

                if (ordermodel.getIsPaid() == 0) {
                    tv_up_line_content.setText("待支付");
                } else if (ordermodel.getIsPaid() == 1) {
                    tv_up_line_content.setText("支付成功");
                }
                route_content_1.setVisibility(View.VISIBLE);
                tv_route_money.setText("¥" + ordermodel.getOrderPrice());
                tv_content_down.setVisibility(View.VISIBLE);

                rl_route_detill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGuidRouteDetill(ordermodel.getOrderId() + "", "3");
                    }
                });
                tv_down_line_content.setText("已完成");
                route_content_4.setVisibility(View.VISIBLE);
                tv_describe.setVisibility(View.VISIBLE);
                tv_describe.setText(reviewsmodel.getContent());
                route_content_3.setVisibility(View.VISIBLE);
                // A score of 4 gives index 3, so stars 1 to 4 are checked and the text reads 满意. A
                // score outside 1 to 5 checks a different prefix and leaves the text unchanged:
                // for example, 0 checks none.
                int count = reviewsmodel.getScore() - 1;

                setStarMath(null, count);
                for (int i = 0; i < starView.size(); i++) {
                    starView.get(i).setEnabled(false);
                }
                List<Labels> labels = reviewsmodel.getLables();
                fl_route_content_select.setVisibility(View.VISIBLE);
                // With flag false, every saved label is shown at once without the load-more box,
                // and the box listeners are cleared.
                setSelect(labels,false);
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setEnabled(false);
                }

            }
        }
    };
    /**
     * Index of the box that shows 点击加载更多. Its click listener reads it to uncheck that box.
     */
    public int lastbx;


    /**
     * Swaps the order summary for the comment form. It hides the payment line and price row and
     * shows the review area, the input and the submit button. Clearing flag means later star taps
     * change only the rating.
     */
    public void showComment() {
        flag = false;
        fl_guidroute_up_line.setVisibility(View.GONE);
        route_content_1.setVisibility(View.GONE);
        route_content_4.setVisibility(View.VISIBLE);
        tv_commit.setVisibility(View.VISIBLE);
        et_route_back.setVisibility(View.VISIBLE);
        fl_route_content_select.setVisibility(View.VISIBLE);

    }

    /**
     * Turns the review that was just posted into a read-only view. It acts only on arg1 1, which
     * requestCommitAssess sets after a 200 reply.
     */
    public Handler handler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.arg1 == 1) {

                fl_guidroute_up_line.setVisibility(View.VISIBLE);
                tv_up_line_content.setVisibility(View.VISIBLE);
                if (ordermodel.getIsPaid() == 0) {
                    tv_up_line_content.setText("待支付");
                } else if (ordermodel.getIsPaid() == 1) {
                    tv_up_line_content.setText("支付成功");
                }
                tv_commit.setVisibility(View.GONE);
                et_route_back.setVisibility(View.GONE);
                tv_describe.setVisibility(View.VISIBLE);
                route_content_1.setVisibility(View.VISIBLE);
                tv_describe.setText(descripcommit);
                tv_down_line_content.setText("已完成");

                // starnum is the posted reviewNum, so a rating of 3 becomes index 2 and checks the
                // first three stars.
                setStarMath(null, starnum - 1);
                for (int i = 0; i < starView.size(); i++) {
                    starView.get(i).setEnabled(false);
                }

                // labelss is the list that was posted. An empty list leaves every box hidden.
                setSelect(labelss,false);
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setEnabled(false);
                }

            }
        }
    };
    @Override
    public void initView() {

        setupToolbar(true, R.string.title_routedetill);

        Intent intent=getIntent();
        // HasCar defaults to 0 when the intent lacks it.
        hasCar=intent.getIntExtra("HasCar",0);

        route_content_1 = (LinearLayout) findViewById(R.id.route_content_1);
        route_content_2 = (LinearLayout) findViewById(R.id.route_content_2);
        route_content_3 = (LinearLayout) findViewById(R.id.route_content_3);
        route_content_4 = (LinearLayout) findViewById(R.id.route_content_4);
        route_content_5 = (LinearLayout) findViewById(R.id.route_content_5);

        riv_routedetill_head = (RoundedImageView) findViewById(R.id.riv_routedetill_head);
        riv_routedetill_gender = (RoundedImageView) findViewById(R.id.riv_routedetill_gender);
        iv_routedetill_logo = (ImageView) findViewById(R.id.iv_routedetill_logo);
        text_up_name = (TextView) findViewById(R.id.text_up_name);
        iv_auth = (ImageView) findViewById(R.id.iv_auth);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);

        tv_detill_1 = (TextView) findViewById(R.id.tv_detill_1);
        tv_detill_2 = (TextView) findViewById(R.id.tv_detill_2);
        tv_detill_3 = (TextView) findViewById(R.id.tv_detill_3);
        tv_detill_4 = (TextView) findViewById(R.id.tv_detill_4);
        tv_detill_5 = (TextView) findViewById(R.id.tv_detill_5);


        rb_routedetill_review_level = (RatingBar) findViewById(R.id.rb_routedetill_review_level);
        tv_routedetill_review_score = (TextView) findViewById(R.id.tv_routedetill_review_score);

        tv_carandguid_1 = (TextView) findViewById(R.id.tv_carandguid_1);
        tv_carandguid_2 = (TextView) findViewById(R.id.tv_carandguid_2);
        ic_carguid_loge = (LinearLayout) findViewById(R.id.ic_carguid_loge);


        iv_guidcar_phone = (ImageView) findViewById(R.id.iv_guidcar_phone);
        iv_guidcar_collect = (CheckBox) findViewById(R.id.iv_guidcar_collect);


        ll_guid_head_right = (LinearLayout) findViewById(R.id.ll_guid_head_right);
        ll_select_detill = (LinearLayout) findViewById(R.id.ll_select_detill);
        fl_guidroute_up_line = (FrameLayout) findViewById(R.id.fl_guidroute_up_line);
        tv_up_line_content = (TextView) findViewById(R.id.tv_up_line_content);
        fl_guidroute_down_line = (FrameLayout) findViewById(R.id.fl_guidroute_down_line);
        tv_down_line_content = (TextView) findViewById(R.id.tv_down_line_content);


        tv_route_money = (TextView) findViewById(R.id.tv_route_money);
        tv_content_up = (TextView) findViewById(R.id.tv_content_up);
        tv_content_down = (TextView) findViewById(R.id.tv_content_down);
        tv_content_detill = (TextView) findViewById(R.id.tv_content_detill);
        rl_route_detill = (RelativeLayout) findViewById(R.id.rl_route_detill);


        iv_route_down_sure = (ImageView) findViewById(R.id.iv_route_down_sure);
        tv_down_sure = (TextView) findViewById(R.id.tv_down_sure);
        tv_down_describe = (TextView) findViewById(R.id.tv_down_describe);


        ll_star = (LinearLayout) findViewById(R.id.ll_star);
        radio_star1 = (RadioButton) findViewById(R.id.radio_star1);
        radio_star2 = (RadioButton) findViewById(R.id.radio_star2);
        radio_star3 = (RadioButton) findViewById(R.id.radio_star3);
        radio_star4 = (RadioButton) findViewById(R.id.radio_star4);
        radio_star5 = (RadioButton) findViewById(R.id.radio_star5);
        tv_star_describe = (TextView) findViewById(R.id.tv_star_describe);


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
        et_route_back = (EditText) findViewById(R.id.et_route_back);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_commit = (TextView) findViewById(R.id.tv_commit);

        fl_route_content_select = (FlowLayout) findViewById(R.id.fl_route_content_select);


        iv_routedtill_cancle = (ImageView) findViewById(R.id.iv_routedtill_cancle);
        tv_routedtill_cancle = (TextView) findViewById(R.id.tv_routedtill_cancle);


        tv_routedtill_back_describe = (TextView) findViewById(R.id.tv_routedtill_back_describe);
        tv_back_disret = (TextView) findViewById(R.id.tv_back_disret);
        tv_back_money = (TextView) findViewById(R.id.tv_back_money);
        tv_cancel_money1 = (TextView) findViewById(R.id.tv_cancel_money1);
        tv_cancel_money = (TextView) findViewById(R.id.tv_cancel_money);
        tv_cancel_rule = (TextView) findViewById(R.id.tv_cancel_rule);

        rl_routedetill_money = (RelativeLayout) findViewById(R.id.rl_routedetill_money);
        rl_select_rule = (RelativeLayout) findViewById(R.id.rl_select_rule);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_refund_status = (TextView) findViewById(R.id.tv_refund_status);
    }


    @Override
    public void initData() {

        Intent intent = getIntent();
        Orderdate = intent.getStringExtra("Orderdate");

        starView = new ArrayList<>();
        starView.add(radio_star1);
        starView.add(radio_star2);
        starView.add(radio_star3);
        starView.add(radio_star4);
        starView.add(radio_star5);

        checkBoxes = new ArrayList<>();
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

        // When the extra holds text, the JSON is parsed and the first draw is posted rather than
        // run inline, so it runs on a later turn of the main loop.
        if (!"".equals(Orderdate)) {
            data = new Gson().fromJson(Orderdate, GuidRouteDetill.class);
            guidemodel = data.getGuideModel();
            ordermodel = data.getOrderModel();
            reviewsmodel = data.getReviewsModel();
            cancelmodel = data.getCancelModel();
            isfavorites = data.getIsFavorites();
            carmodel=data.getCarModel();
            Message msg = android.os.Message.obtain();
            handler.sendMessage(msg);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_guidroute;
    }

    @Override
    public void setListener() {

    }

    /**
     * Reloads the order through the guide-car detail call and redraws through handler. handler3
     * uses it after a cancel. A reply without code 200 or without data leaves the screen as
     * handler3 left it. carmodel is not replaced, so the car section keeps the values from the
     * intent.
     */
    public void requestGuidRouteDetill(String OrderIds) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("guideCarOrderDetail");
        requestTag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidCarRouteDetill(requestTag, OrderIds,hasCar,new BaseListener() {

            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);

                GuidRouteDetillBean guiddetill = (GuidRouteDetillBean) response;

                if (guiddetill != null && guiddetill.getCode() == 200) {

                    if (guiddetill.getData() != null) {
                        guidemodel = guiddetill.getData().getGuideModel();
                        ordermodel = guiddetill.getData().getOrderModel();
                        reviewsmodel = guiddetill.getData().getReviewsModel();
                        cancelmodel = guiddetill.getData().getCancelModel();
                        isfavorites = guiddetill.getData().getIsFavorites();

                        Message msg = android.os.Message.obtain();
                        handler.sendMessage(msg);
                    }
                }
            }
        }, null);
    }

    /**
     * Posts a review. On a 200 reply it keeps the text, rating and labels in fields and asks
     * handler1 to lock the form. For any other code this listener does nothing beyond the base
     * call.
     */
    public void requestCommitAssess(String guideId, String guidlabIds, String Contence, String orderId, int reviewNum, String flag, String orderType, List<Labels> cancelLable) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("MemberAddGuideReview");
        requestTag.setCls(GsonResult.class);
        // When hasCar is 1, "1" is sent as the order type in place of orderType.
        ApiRequests.getAddGuidReview(requestTag, guideId, guidlabIds, Contence, orderId, reviewNum, flag, hasCar==1?"1":orderType, new BaseListener() {

            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);

                GsonResult guiddetill = (GsonResult) response;
                if (guiddetill != null && guiddetill.getCode() == 200) {
                    ToastUtil.show("提交成功");
                    // These fields are set before the message is sent, because handler1 reads them
                    // when it runs.
                    descripcommit = Contence;
                    starnum = reviewNum;
                    labelss = cancelLable;
                    Message msg = android.os.Message.obtain();
                    msg.arg1 = 1;
                    handler1.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {
            // Errors show a message, and the form stays editable so it can be sent again.
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                ToastUtil.show("提交失败");
            }
        });

    }

    /**
     * Checks the stars from the first up to an index and sets the rating words. A non-null button
     * replaces startIndex with its position in starView, so the 0 passed by the star listeners is
     * overwritten. With null, the given index is used: 2 checks three stars and shows 一般.
     */
    public void setStarMath(RadioButton radioButton, int startIndex) {
        if (radioButton != null) {
            for (int i = 0; i < starView.size(); i++) {
                // Buttons are matched by view id, so each star needs its own id.
                if (starView.get(i).getId() == radioButton.getId()) {
                    startIndex = i;
                }
            }
        }
        for (int j = 0; j < starView.size(); j++) {
            if (j <= startIndex) {
                starView.get(j).setChecked(true);
            } else {
                starView.get(j).setChecked(false);
            }
        }

        int star = startIndex + 1;

        // Only star counts 1 to 5 set a text. Any other value leaves tv_star_describe as it was.
        switch (star) {
            case 1:
                tv_star_describe.setText("非常不满意");
                break;
            case 2:
                tv_star_describe.setText("不满意");
                break;
            case 3:
                tv_star_describe.setText("一般");
                break;
            case 4:
                tv_star_describe.setText("满意");
                break;
            case 5:
                tv_star_describe.setText("非常满意");
                break;

        }
    }

    /**
     * Shows a label list in the ten check boxes. With flag true the boxes are selectable and the
     * last visible box becomes a load-more button. With flag false, every label is shown and the
     * listeners are cleared. Both paths first hide and uncheck every box, so earlier selections
     * are dropped.
     */
    public void setSelect(List<Labels> labels, boolean flag) {

            if (flag) {
            // Removes load-more listeners left by an earlier call, so a box that now holds a
            // normal label no longer acts as load-more.
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setOnClickListener(null);
            }
            // labels may be null, which shows no boxes, and hold no more than the ten boxes in
            // checkBoxes. Each label is shown in the box at the same index.
            int size = labels == null ? 0 : labels.size();
            for (int j = 0; j < checkBoxes.size(); j++) {
                checkBoxes.get(j).setVisibility(View.GONE);
                checkBoxes.get(j).setChecked(false);

            }
            for (int j = 0; j < size; j++) {
                checkBoxes.get(j).setVisibility(View.VISIBLE);
                checkBoxes.get(j).setText(labels.get(j).getName());
                // UpOrDown 0 and 1 choose the right-hand drawable. Any other value keeps the box's
                // earlier drawable. setCompoundDrawables does not size the drawable, so its bounds
                // are set first from the drawable's minimum size.
                if (labels.get(j).getUpOrDown() == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.selector_drawable_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    checkBoxes.get(j).setCompoundDrawables(null, null, drawable, null);
                } else if (labels.get(j).getUpOrDown() == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.selector_drawable_right_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    checkBoxes.get(j).setCompoundDrawables(null, null, drawable, null);
                }
                // The last visible box is replaced by a load-more box. With four labels, boxes 0
                // to 2 show labels and box 3 shows 点击加载更多 with the triangle icon, so lastbx is 3.
                if (j == (size - 1)) {

                    lastbx = size - 1;
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_comment_triangle);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    checkBoxes.get(j).setCompoundDrawables(null, null, drawable, null);
                    checkBoxes.get(size - 1).setText("点击加载更多");
                    // A tap also toggles the box, so the listener unchecks it first. It then
                    // writes every label back into its box, including the one the load-more text
                    // covered, and removes all listeners so later taps only toggle.
                    checkBoxes.get(size - 1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkBoxes.get(lastbx).setChecked(false);
                            for (int i = 0; i < labels.size(); i++) {
                                checkBoxes.get(i).setVisibility(View.VISIBLE);
                                checkBoxes.get(i).setText(labels.get(i).getName());
                                if (labels.get(i).getUpOrDown() == 0) {
                                    Drawable drawable = getResources().getDrawable(R.drawable.selector_drawable_right);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    checkBoxes.get(i).setCompoundDrawables(null, null, drawable, null);
                                } else if (labels.get(i).getUpOrDown() == 1) {
                                    Drawable drawable = getResources().getDrawable(R.drawable.selector_drawable_right_up);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    checkBoxes.get(i).setCompoundDrawables(null, null, drawable, null);
                                }
                            }
                            for (int k = 0; k < checkBoxes.size(); k++) {
                                checkBoxes.get(k).setOnClickListener(null);
                            }

                        }
                    });
                }
        }
        } else {
            // The read-only path shows every label, with no load-more box.
            for (int j = 0; j < checkBoxes.size(); j++) {
                checkBoxes.get(j).setVisibility(View.GONE);
                checkBoxes.get(j).setChecked(false);
            }


            for (int j = 0; j < labels.size(); j++) {
                checkBoxes.get(j).setVisibility(View.VISIBLE);
                checkBoxes.get(j).setText(labels.get(j).getName());
                if (labels.get(j).getUpOrDown() == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.selector_drawable_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    checkBoxes.get(j).setCompoundDrawables(null, null, drawable, null);

                } else if (labels.get(j).getUpOrDown() == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.selector_drawable_right_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    checkBoxes.get(j).setCompoundDrawables(null, null, drawable, null);
                }
            }

            // No box keeps a load-more listener in the read-only view.
            for (int k = 0; k < checkBoxes.size(); k++) {
                checkBoxes.get(k).setOnClickListener(null);
            }

        }
    }

    /**
     * IsFavorite "1" adds the guide and "2" removes it. isfavorites and the box are updated only
     * after a 200 reply; any other reply or an error gives the box back in its old state.
     */
    private void changeGuideFavorite(final String IsFavorite, String guideId) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("guideChangeFavorite");
        requestTag.setCls(GsonResult.class);
        // On a 200 reply, the toast wording depends on the direction: "1" reports the guide was
        // added to favorites, and "2" that it was removed.
        ApiRequests.changesc(requestTag, IsFavorite, guideId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                GsonResult gsonResult = (GsonResult) response;
                if (gsonResult != null && gsonResult.getCode() == 200) {
                    // Enables the box again; the tap in handler disabled it.
                    iv_guidcar_collect.setEnabled(true);

                    if ("1".equals(IsFavorite)) {
                        // Setting the box state here overrides the toggle the tap already made, so
                        // after a 200 reply the checked state matches isfavorites.
                        iv_guidcar_collect.setChecked(true);
                        isfavorites = 1;
                        ToastUtil.show("已将导游添加到您的收藏夹，以后在您预订时，将优先向您推荐该导游！");
                    } else if ("2".equals(IsFavorite)) {
                        iv_guidcar_collect.setChecked(false);
                        isfavorites = 0;
                        ToastUtil.show("已取消收藏");
                    }
                } else {
                    iv_guidcar_collect.setEnabled(true);
                    iv_guidcar_collect.setChecked(isfavorites == 1);
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
                iv_guidcar_collect.setEnabled(true);
                iv_guidcar_collect.setChecked(isfavorites == 1);
            }
        });
    }

    /**
     * Fetches the tour detail and opens a detail screen with it as JSON in OrderDetail and the
     * type in type. isConfirm 0 or 2 opens GuidRouteDetillActivity, and 1 opens
     * GuidRouteDetillActivity1. Any other value opens nothing. The choice reads ordermodel when
     * the reply arrives, not when the row was tapped. Errors are dropped without a message.
     */
    public void requestGuidRouteDetill(String OrderIds, String OrderType) {

        RequestTag oderdetill = new RequestTag();
        oderdetill.setInfo("guideOrderDetailTour");            // 设置接口请求名
        oderdetill.setCls(OrderDetailTourBean.class);

        ApiRequests.getOrderDetail(oderdetill, OrderIds, hasCar==1?"1":OrderType,
                new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        Intent intent = null;
                        OrderDetailTourBean orderdetill = (OrderDetailTourBean) response;
                        if (orderdetill != null && orderdetill.getCode() == 200) {
                            // The data is turned back into JSON because it travels as a string
                            // extra.
                            String date = new Gson().toJson(orderdetill.getData());
                            if( ordermodel.getIsConfirm() == 0||ordermodel.getIsConfirm() == 2){
                                intent = new Intent(CarAndGuidRouteActivity.this, GuidRouteDetillActivity.class);
                                intent.putExtra("OrderDetail", date);
                                intent.putExtra("type", hasCar==1?"1":OrderType);
                            }else if(ordermodel.getIsConfirm() == 1){
                                intent = new Intent(CarAndGuidRouteActivity.this,GuidRouteDetillActivity1.class);
                                intent.putExtra("type", hasCar==1?"1":OrderType);
                                intent.putExtra("OrderDetail", date);
                            }

                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {

                    }
                });
    }


    /**
     * After a successful cancel, hides the header actions, the timeline and the price and progress
     * rows, then reloads the order. The redraw after the reload shows whatever the new status
     * calls for. It acts only on arg1 1.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.arg1 == 1) {

                ll_guid_head_right.setVisibility(View.GONE);
                fl_guidroute_up_line.setVisibility(View.GONE);
                fl_guidroute_down_line.setVisibility(View.GONE);
                route_content_2.setVisibility(View.GONE);
                route_content_1.setVisibility(View.GONE);
                ll_select_detill.setVisibility(View.GONE);
                // ordermodel still holds the cancelled order here, so its id selects the order to
                // reload.
                requestGuidRouteDetill(ordermodel.getOrderId() + "");
            }

        }
    };

    /**
     * Cancels the order with a reason text; the confirm dialog passes an empty one. The hasCar
     * parameter shadows the field, and the dialog passes the field's value. On a 200 reply the
     * cancel action becomes INVISIBLE, keeping its space, and handler3 takes over.
     */
    public void requestcancle(String OrderId, String Context, int hasCar) {

        RequestTag oderdetill = new RequestTag();
        oderdetill.setInfo("GuideCarOrderCancel");      // 设置接口请求名
        oderdetill.setCls(OrderCancelBean.class);


        ApiRequests.getcarordercancel(oderdetill, OrderId, Context, hasCar,new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);

                        OrderCancelBean orderdetill = (OrderCancelBean) response;
                        if (orderdetill != null && orderdetill.getCode() == 200) {

                            tv_cancle.setVisibility(View.INVISIBLE);
                            android.os.Message message = new android.os.Message();
                            message.arg1 = 1;
                            handler3.sendMessage(message);


                        }
                    }
                });
    }
    /**
     * First step of a cancel. It asks for the cancel price of the current order and hands the
     * server's remark text to handler6. The cancel itself waits for the user to confirm. Errors
     * reach only the base listener.
     */
    private void requestCancelAmount() {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("guideCarGetOrderCancelPrice");
        requestTag.setCls(CarOrderCancelAmount.class);
        ApiRequests.getOrderGuidCarCancelAmount(requestTag, ordermodel.getOrderId(),hasCar, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                CarOrderCancelAmount message = (CarOrderCancelAmount) response;
                if (message != null && message.getCode() == 200) {
                    android.os.Message msg = android.os.Message.obtain();
                    // The remark travels as msg.obj and is cast back to String in handler6.
                    msg.obj = message.getData().getRemark();
                    handler6.sendMessage(msg);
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
     * Shows the remark in a confirm dialog. 确认取消 calls requestcancle with an empty reason, and 不取消
     * is the other button.
     */
    private Handler handler6 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //显示消息
            String code = (String) msg.obj;
            ConfirmDialog confirmDialog = getConfirmDialog();
            confirmDialog.setMessage(code);
            confirmDialog.setConfirm("确认取消");
            confirmDialog.setCancel("不取消");
            confirmDialog.setOnConfirmistener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    // The field hasCar is passed, so the cancel uses the same value as the
                    // cancel-price request.
                    requestcancle(ordermodel.getOrderId() + "", "", hasCar);
                }
            });
            confirmDialog.show();

        }
    };

}
