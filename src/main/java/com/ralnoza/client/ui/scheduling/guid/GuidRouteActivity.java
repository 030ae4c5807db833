/*
 * Shows a customer one guide booking order and lets them cancel it, favourite or call the guide,
 * and rate the service. Order data arrives as JSON in the "Orderdate" intent extra or from the
 * order-detail request. Both paths fill the shared model fields and post a message to handler,
 * whose handleMessage binds the views from order status, confirmation, payment and review flags.
 * Network callbacks pass results back through handler1 (review accepted), handler3 (order
 * cancelled, then refetched) and handler6 (cancel confirmation dialog). setStarMath drives the
 * star radio buttons and setSelect the ten label check boxes; each star level's labels are read
 * from shared preferences when the activity is constructed.
 */
package com.ralnoza.client.ui.scheduling.guid;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.ui.picasso.YGFRoundedTransformation;
import com.android.jryghq.usercenter.utils.YGUCommonUtils;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CancelModelBean;
import com.ralnoza.client.model.CarOrderCancelAmount;
import com.ralnoza.client.model.CouponModelBean;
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
import com.ralnoza.client.model.UserModelBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.complaint.ComplaintActivity;
import com.ralnoza.client.ui.scheduling.evaluate.EvaluateActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.AlertDialog;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.ConfirmDialog.OnConfirmListener;
import com.ralnoza.client.view.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GuidRouteActivity extends BaseActivity {
	private ConfirmDialog confirmDialog;
	/**
	 * Star count of the last review the server accepted. requestCommitAssess sets it before
	 * posting to handler1, which reads it to redraw the stars read-only.
	 */
	private int starnum;
	/**
	 * Raw JSON of the order detail taken from the launching intent; initData parses it into data
	 * and the model fields.
	 */
	private String Orderdate;
	private GuidRouteDetill data;
	/**
	 * True until the first star tap. showComment clears it, so the review form opens once and
	 * later star taps only change stars and labels.
	 */
	boolean flag;
	/**
	 * Index of the check box that currently shows the "load more" entry. setSelect sets it and
	 * that box's click listener reads it.
	 */
	public int lastbx;
	private LinearLayout route_content_1;
	private LinearLayout route_content_2;
	private LinearLayout route_content_3;
	private LinearLayout route_content_4;
	private LinearLayout route_content_5;
	private RoundedImageView riv_routedetill_head;
	private RoundedImageView riv_routedetill_gender;
	private ImageView iv_routedetill_logo;
	private TextView text_up_name;
	private ImageView iv_auth;
	private TextView tv_cancle;// 取消订单
	private TextView tv_detill_1;
	private TextView tv_detill_2;
	private TextView tv_detill_3;
	private TextView tv_detill_4;
	private TextView tv_detill_5;
	private RatingBar rb_routedetill_review_level;
	private TextView tv_routedetill_review_score;
	private TextView tv_carandguid_1;
	private TextView tv_carandguid_2;
	private ImageView iv_guidcar_phone;
	private CheckBox iv_guidcar_collect;
	private LinearLayout ll_guid_head_right, ll_select_detill;
	private FrameLayout fl_guidroute_up_line;
	private TextView tv_up_line_content;
	private FrameLayout fl_guidroute_down_line;
	private TextView tv_down_line_content;
	private TextView tv_route_money;// 支付金额
	private TextView tv_content_up;
	private TextView tv_content_down;
	private TextView tv_content_detill;
	private RelativeLayout rl_route_detill;
	private ImageView iv_route_down_sure;// 导游确认
	private TextView tv_down_sure;
	private TextView tv_down_describe;// 文字描述
	private LinearLayout ll_star;
	private TextView tv_star_describe;
	private RadioButton radio_star1;
	private RadioButton radio_star2;
	private RadioButton radio_star3;
	private RadioButton radio_star4;
	private RadioButton radio_star5;
	private CheckBox cb_route_1, cb_route_2, cb_route_3, cb_route_4,
			cb_route_5, cb_route_6, cb_route_7, cb_route_8, cb_route_9,
			cb_route_0; // 评论标签
	private FlowLayout fl_route_content_select;
	private EditText et_route_back;// 输入评论内容
	private TextView tv_describe;
	private TextView tv_commit;// 提交评论
	private ImageView iv_routedtill_cancle;// 已取消
	private TextView tv_routedtill_cancle;// 已取消
	private TextView tv_routedtill_back_describe;// 导游取消订单原因
	private TextView tv_back_disret;// 返现金额
	private TextView tv_back_money;
	private TextView tv_cancel_money1;// 取消金额
	private TextView tv_cancel_money;// 取消金额
	private TextView tv_cancel_rule;// 取消规则
	private RelativeLayout rl_routedetill_money;// 返现金额
	private RelativeLayout rl_select_rule;// 取消规则
	private TextView tv_reason;// 取消原因
	private TextView tv_refund_status;// 取消状态
	private String[] star2 = new String[] { "等得我花儿都谢了", "不专业，还没有我懂", "服务态度不好" };
	private String[] star3 = new String[] { "迟到", "不够专业", "服务中多次接打电话", "服务态度一般" };
	private String[] star4 = new String[] { "按指定时间地点接送", "多数讲解都不错", "服务中有接打电话",
			"已收藏此导游", "服务态度满意" };
	private String[] star5 = new String[] { "全程下来心情愉快", "非常专业", "服务中有接打电话",
			"已收藏此导游", "服务态度很棒" };

	/**
	 * Binds every view from the model fields. It receives an empty message from initData and from
	 * the one-argument requestGuidRouteDetill.
	 */
	private Handler handler;
	/**
	 * Switches the review form to read-only once a review is accepted; only messages with arg1 ==
	 * 1 act.
	 */
	public Handler handler1;
	private GuideModelBean guidemodel;
	private OrderModelBean ordermodel;
	private UserModelBean usermodel;
	private ReviewsModelBean reviewsmodel;
	private CancelModelBean cancelmodel;
	private CouponModelBean couponmodel;
	/**
	 * 1 when the guide is in the user's favourites and 0 when not. The favourite box's click
	 * listener does nothing for any other value.
	 */
	private int isfavorites;
	/**
	 * The five star buttons in order, so index i stands for i + 1 stars. setStarMath and the
	 * commit handler both rely on this order.
	 */
	private List<RadioButton> starView;
	/**
	 * The ten label boxes in layout order; setSelect puts label n into box n.
	 */
	private List<CheckBox> checkBoxes;
	/**
	 * Text of the accepted review, kept for handler1 to display.
	 */
	private String descripcommit;
	/**
	 * Labels of the accepted review, kept for handler1 to redraw.
	 */
	private List<Labels> labelss;
	private Button evaluateBtn;	//去评价按钮
	private LinearLayout evaluateLayout;
	/**
	 * Each starNbean/starlistN pair holds the labels for an N-star rating. The constructor parses
	 * them from preferences, and a level with nothing stored keeps a null list.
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
	 * Reacts to a finished cancel request by clearing the order sections and refetching the order.
	 */
	private Handler handler3;
	/**
	 * Shows the cancel confirmation dialog with the remark carried in the message object.
	 */
	private Handler handler6;

	/**
	 * Runs before the activity's views are bound, so it only loads data and creates the handlers.
	 * The handlers read the view fields when a message arrives, so those fields must be bound by
	 * then.
	 */
	public GuidRouteActivity() {
		Gson gson = new Gson();
		SharePreferenceUtil shareInstance = SharePreferenceUtil.getInstance();
		// Each star level's labels are stored as LabelsBean JSON under its own preference key. A
		// level whose stored string is "" is skipped and its list stays null, which setSelect
		// treats as having no labels.
		String jsonstar1 = shareInstance.getStar("11");
		if(!"".equals(jsonstar1)){
			star1bean = gson.fromJson(jsonstar1, LabelsBean.class);
			starlist1 = star1bean.getData();
		}
		String jsonstar2 = shareInstance.getStar("12");
		if(!"".equals(jsonstar2)){
			star2bean = gson.fromJson(jsonstar2, LabelsBean.class);
			starlist2 = star2bean.getData();
		}
		String jsonstar3 = shareInstance.getStar("13");
		if(!"".equals(jsonstar3)){
			star3bean = gson.fromJson(jsonstar3, LabelsBean.class);
			starlist3 = star3bean.getData();
		}
		
		String jsonstar4 = shareInstance.getStar("14");
		if(!"".equals(jsonstar4)){
			star4bean = gson.fromJson(jsonstar4, LabelsBean.class);
			starlist4 = star4bean.getData();
		}
		String jsonstar5 = shareInstance.getStar("15");
		if(!"".equals(jsonstar5)){
			star5bean = gson.fromJson(jsonstar5, LabelsBean.class);
			starlist5 = star5bean.getData();
		}
		
		flag = true;
		// A Handler built without a looper binds to the looper of the constructing thread, so
		// handleMessage runs there after the sending call has returned.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Returns without binding anything when no order model has been loaded.
				if (ordermodel == null) {
					return;
				}
				/**
				 * 是否允许取消订单
				 */
				tv_cancle.setVisibility(View.VISIBLE);
				// Only statuses 1, 3 and 8 show the cancel button. Status 5 also clears its text,
				// and every other status hides it.
				if (ordermodel.getOrderStatus() == 5) {
					tv_cancle.setText("");
					tv_cancle.setVisibility(View.GONE);
				} else {
					if (ordermodel.getOrderStatus() == 1
							|| ordermodel.getOrderStatus() == 3
							|| ordermodel.getOrderStatus() == 8) {
						tv_cancle.setText("取消订单");
						tv_cancle.setVisibility(View.VISIBLE);
					} else {
						tv_cancle.setVisibility(View.GONE);
					}
				}

				// These four flags pick the header buttons and the single status branch further
				// down.
				int Ostatus = ordermodel.getOrderStatus();
				int isevaluate = ordermodel.getIsReviews();
				int isconfirm = ordermodel.getIsConfirm();
				int isPaid = ordermodel.getIsPaid();
				// With no picture URL the head view keeps its layout image. Otherwise Picasso
				// loads the picture rounded and fitted, using the default head drawable as
				// placeholder and on error.
				if(guidemodel.getPicUrl()==null||"".equals(guidemodel.getPicUrl())){
				}else{
					Picasso.with(GuidRouteActivity.this).load(guidemodel.getPicUrl())
							.placeholder(R.drawable.ygu_ic_trip_head)
							.error(R.drawable.ygu_ic_trip_head)
							.transform(new YGFRoundedTransformation(100, 0))
							.fit().into(riv_routedetill_head);
				}
	
				// Each of the three gender strings maps to an icon or to an invisible view. Any
				// other value leaves the gender view as the layout set it.
				if ("男".equals(guidemodel.getGender().trim())) {
					riv_routedetill_gender.setVisibility(View.VISIBLE);
					riv_routedetill_gender
							.setImageResource(R.drawable.ic_comment_male);
				} else if ("女".equals(guidemodel.getGender().trim())) {
					riv_routedetill_gender.setVisibility(View.VISIBLE);
					riv_routedetill_gender
							.setImageResource(R.drawable.ic_comment_woman);
				} else if ("不限".equals(guidemodel.getGender().trim())) {
					riv_routedetill_gender.setVisibility(View.INVISIBLE);
				}

				text_up_name.setText("" + guidemodel.getName());
				if (guidemodel.getRenZheng() == 0) {
					iv_auth.setVisibility(View.INVISIBLE);
				} else if (guidemodel.getRenZheng() == 1) {
					iv_auth.setVisibility(View.VISIBLE);
				}
				tv_detill_1.setText(""+guidemodel.getLanguageName());
				// Zero work years gives an empty text. An empty years or level text then makes
				// tv_detill_4 or tv_detill_5 invisible.
				tv_detill_2.setText(guidemodel.getWorkYears() == 0 ? "" : guidemodel.getWorkYears()+"年");
				tv_detill_3.setText(""+guidemodel.getCompanyLevName());
				if("".equals(tv_detill_2.getText().toString().trim())){
					tv_detill_4.setVisibility(View.INVISIBLE);
				}
				if("".equals(tv_detill_3.getText().toString().trim())){
					tv_detill_5.setVisibility(View.INVISIBLE);
				}

				// The rating bar gets the score truncated to whole stars while the text shows it
				// in full. A score of 4.6 draws 4 stars and reads "4.6".
				rb_routedetill_review_level
						.setRating((int) guidemodel.getScore());
				tv_routedetill_review_score
						.setText("" + guidemodel.getScore());

				// With isfavorites 1 the tap sends type "2" to remove the guide, and with 0 it
				// sends type "1" to add. The box stays disabled until changeGuideFavorite's answer
				// or error enables it again.
				iv_guidcar_collect.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (isfavorites == 1) {
							iv_guidcar_collect.setEnabled(false);
							changeGuideFavorite("2", "" + guidemodel.getGuideId());
						} else if (isfavorites == 0) {
							iv_guidcar_collect.setEnabled(false);
							changeGuideFavorite("1", "" + guidemodel.getGuideId());
						}
					}
				});
				iv_guidcar_phone.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The dialog shows the guide's mobile number. Only the positive button
						// places a call; the negative one has an empty listener.
						new AlertDialog(GuidRouteActivity.this).builder()
								.setMsg(guidemodel.getMobile())
								.setPositiveButton("呼叫", new OnClickListener() {
									public void onClick(View v) {
										// Builds a tel: URI from the guide's mobile number for the
										// dialer.
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ guidemodel
																		.getMobile()));
										// ACTION_CALL needs the CALL_PHONE runtime permission;
										// without it the tap asks for it, and a later tap calls.
										if (ActivityCompat
												.checkSelfPermission(
														GuidRouteActivity.this,
														Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
											ActivityCompat.requestPermissions(GuidRouteActivity.this,
													new String[]{Manifest.permission.CALL_PHONE}, 1);
											return;
										}
										startActivity(intent);
									}
								}).setNegativeButton("取消", new OnClickListener() {
									public void onClick(View v) {
										
									}
								}).show();
					}
				});

				// Converts the gender text to 1 for male, 2 for female or 0 otherwise, builds a
				// Guide from guidemodel, and opens the guide detail screen with a Search made from
				// the order's search id.
				ll_select_detill.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						int fromSex = 0;
						if ("男".equals(guidemodel.getGender().trim())) {
							fromSex = 1;
						} else if ("女".equals(guidemodel.getGender().trim())) {
							fromSex = 2;
						}
						Guide mGuide = new Guide(0,
								guidemodel.getGuideId(),
								guidemodel.getName(),
								guidemodel.getGender(), fromSex,
								guidemodel.getPicUrl(),
								guidemodel.getWorkYears(),
								guidemodel.getCompanyLevName(),
								guidemodel.getScore(), 0x67,
								1,
								guidemodel.getLanguageName(), null, null,
								0, 0, 0, null, null, null, null);

						NavHelper.toGuideDetailActivty(GuidRouteActivity.this,
								0, new Search(ordermodel
										.getSearchId()), mGuide, 1, false);
					}
				});

				// Each run of handleMessage sets this listener again, replacing the previous one,
				// so rebinding after a refetch does not stack listeners.
				tv_cancle.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The button is disabled at once so repeated taps cannot start several
						// cancel requests; requestCancelAmount enables it again when its answer
						// or its error arrives.
						tv_cancle.setEnabled(false);
						// A status-5 order opens ComplaintActivity with the order id and type 1
						// instead of cancelling. Any other status first fetches the cancel price,
						// and the cancel request itself waits for the dialog that handler6 shows.
						if (ordermodel.getOrderStatus() == 5) {
							tv_cancle.setVisibility(View.INVISIBLE);
							Intent intent = new Intent(GuidRouteActivity.this,
									ComplaintActivity.class);
							intent.putExtra("OrderId", ordermodel.getOrderId());
							intent.putExtra("OrderType", 1);
							startActivity(intent);
						} else {
							requestCancelAmount();
						}
				}
				});

				// Paid orders the guide has confirmed, in status 3, 8 or 9, show only the phone
				// button.
				if ((Ostatus == 3 || Ostatus == 8||Ostatus ==9) && isconfirm == 1
						&& isPaid == 1) {
					iv_guidcar_phone.setVisibility(View.VISIBLE);
					iv_guidcar_collect.setVisibility(View.GONE);

					ll_select_detill.setVisibility(View.GONE);

				} else {
					// && binds tighter than ||, so this means status 1 with any confirmation, or
					// status 3 not yet confirmed; those orders show the guide-detail entry. Every
					// other order shows the favourite box, checked from isfavorites.
					if (Ostatus == 1 || Ostatus == 3 && isconfirm == 0) {
						ll_select_detill.setVisibility(View.VISIBLE);
						iv_guidcar_phone.setVisibility(View.GONE);
						iv_guidcar_collect.setVisibility(View.GONE);

					} else {
						iv_guidcar_phone.setVisibility(View.GONE);
						iv_guidcar_collect.setVisibility(View.VISIBLE);
						ll_select_detill.setVisibility(View.GONE);
						if (isfavorites == 1) {
							iv_guidcar_collect.setChecked(true);
						} else if (isfavorites == 0) {
							iv_guidcar_collect.setChecked(false);
						}
					}
				}
				
				// The branches below are tried in order and at most one runs. Status 5 without a
				// review comes first, so the later plain status-5 branch only handles orders that
				// already have a review.
				if (Ostatus == 5 && isevaluate == 0) {
					
					ll_guid_head_right.setVisibility(View.VISIBLE);
					fl_guidroute_up_line.setVisibility(View.VISIBLE);
					/**
					 * 支付成功
					 */
					if (ordermodel.getIsPaid() == 0) {
						tv_up_line_content.setText("待支付");
					} else if (ordermodel.getIsPaid() == 1) {
						tv_up_line_content.setText("支付成功");
					}
					route_content_1.setVisibility(View.VISIBLE);
					tv_route_money.setText("¥" + ordermodel.getOrderPrice());
					tv_content_down.setVisibility(View.GONE);
					// Tapping the trip row loads the tour detail and opens one of two detail
					// screens, chosen in requestGuidRouteDetill(String, String).
					rl_route_detill.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							requestGuidRouteDetill(ordermodel.getOrderId()+"","1");
						}
					});
					
			

					fl_guidroute_down_line.setVisibility(View.VISIBLE);

					if (ordermodel.getIsReviews() == 1) {
						tv_down_line_content.setText("已完成");
					} else if (ordermodel.getIsReviews() == 0) {
						tv_down_line_content.setText("待点评");
					}

					route_content_3.setVisibility(View.VISIBLE);

					// Each star button checks itself and every lower star, then loads that level's
					// labels into the boxes in editable mode. While flag is true, the tap also
					// opens the review form through showComment.
					radio_star1.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							setStarMath(radio_star1, 0);
							setSelect(starlist1,true);
							if (flag) {
								showComment();
								}
						}
					});
					radio_star2.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							setStarMath(radio_star2, 0);
							setSelect(starlist2,true);
							if (flag) {
								showComment();
								}
						}
					});
					radio_star3.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							setStarMath(radio_star3, 0);
							setSelect(starlist3,true);
							if (flag) {
								showComment();
								}
						}
					});
					radio_star4.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							setStarMath(radio_star4, 0);
							setSelect(starlist4,true);
							if (flag) {
								showComment();
								}
						}
					});

					radio_star5.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							setStarMath(radio_star5, 0);
							setSelect(starlist5,true);
							if (flag) {
								showComment();
							}
						}
					});
					tv_star_describe
							.setText("您对这次服务满意？打个分吧～～");
					tv_commit.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							// Builds the review from the current stars, checked labels and typed
							// text, then validates it and submits it.
							String ConAv = "";
							int index = 0;
							String commentid = "";
							String commentcontent = et_route_back.getText()
									.toString().trim();
							// setStarMath checks every star up to the tapped one, so counting the
							// checked buttons gives the rating. Tapping the fourth star gives
							// index 4 and selects starlist4.
							for (RadioButton rBtn : starView) {
								if (rBtn.isChecked()) {
									index++;
								}
							}
							// For the chosen level, each checked box's trimmed text is matched by
							// name against that level's labels. Every match is added to
							// commentlist, and its id is appended to commentid followed by a
							// comma.
							List<Labels> commentlist = new ArrayList<Labels>();
							switch (index) {
							case 1:
								for (CheckBox ch : checkBoxes) {
									if (ch.isChecked()) {
										ConAv = ch.getText().toString().trim();
										for (int j = 0; j < starlist1.size(); j++) {
											if (starlist1.get(j).getName()
													.equals(ConAv)) {
												commentlist.add(starlist1.get(j));
												commentid = commentid
														+ starlist1.get(j).getId();
												if (j < starlist1.size()) {
													commentid = commentid + ",";
												}
											}
										}
									}
								}
								// Drops the trailing comma: ids 3 and 7 build "3,7," and this
								// leaves "3,7". With no match the string stays empty.
								if (!"".equals(commentid)) {
									commentid = commentid.substring(0,
											commentid.length() - 1);
								}
								break;
							case 2:
								for (CheckBox ch : checkBoxes) {
									if (ch.isChecked()) {
										ConAv = ch.getText().toString().trim();
										for (int j = 0; j < starlist2.size(); j++) {
											if (starlist2.get(j).getName()
													.equals(ConAv)) {
												commentlist.add(starlist2.get(j));
												commentid = commentid
														+ starlist2.get(j).getId();
												if (j < starlist2.size()) {
													commentid = commentid + ",";
												}
											}
										}
									}
								}
								if (!"".equals(commentid)) {
									commentid = commentid.substring(0,
											commentid.length() - 1);
								}
								break;
							case 3:
								for (CheckBox ch : checkBoxes) {
									if (ch.isChecked()) {
										ConAv = ch.getText().toString().trim();
										for (int j = 0; j < starlist3.size(); j++) {
											if (starlist3.get(j).getName()
													.equals(ConAv)) {
												commentlist.add(starlist3.get(j));
												commentid = commentid
														+ starlist3.get(j).getId();
												if (j < starlist3.size()) {
													commentid = commentid + ",";
												}
											}
										}
									}
								}
								if (!"".equals(commentid)) {
									commentid = commentid.substring(0,
											commentid.length() - 1);
								}
								break;
							case 4:
								for (CheckBox ch : checkBoxes) {
									if (ch.isChecked()) {
										ConAv = ch.getText().toString().trim();
										for (int j = 0; j < starlist4.size(); j++) {
											if (starlist4.get(j).getName()
													.equals(ConAv)) {
												commentlist.add(starlist4.get(j));
												commentid = commentid
														+ starlist4.get(j).getId();
												if (j < starlist4.size()) {
													commentid = commentid + ",";
												}
											}
										}
									}
								}
								if (!"".equals(commentid)) {
									commentid = commentid.substring(0,
											commentid.length() - 1);
								}
								break;
							case 5:
								for (CheckBox ch : checkBoxes) {
									if (ch.isChecked()) {
										ConAv = ch.getText().toString().trim();
										for (int j = 0; j < starlist5.size(); j++) {
											if (starlist5.get(j).getName()
													.equals(ConAv)) {
												commentlist.add(starlist5.get(j));
												commentid = commentid
														+ starlist5.get(j).getId();
												if (j < starlist5.size()) {
													commentid = commentid + ",";
												}
											}
										}
									}
								}
								if (!"".equals(commentid)) {
									commentid = commentid.substring(0,
											commentid.length() - 1);
								}
								break;
							}
							// A rating of three stars or fewer, including zero when no star is
							// checked, needs typed text or at least one label before it is sent.
							// Higher ratings are sent even when both are empty.
							if (index <= 3) {
								if (TextUtils.isEmpty(commentcontent)
										&& (commentlist == null || commentlist
												.size() == 0)) {
									ToastUtil.show("请填写原因以便更好的为您服务!");
									return;
								}
							}
							// Sends the guide id, joined label ids, text, order id and star count.
							// The matched label objects go along so the success callback can
							// redraw them read-only.
							requestCommitAssess("" + guidemodel.getGuideId(),
									commentid, commentcontent,
									ordermodel.getOrderId() + "", index, "3",
									"1", commentlist);
						}
					});
				} else if (Ostatus == 8 && isconfirm == 1) {
					// Status 8 with the guide confirmed shows the cancel button, both progress
					// lines, the paid amount, the server's status name and the guide confirmation
					// panel.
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
					tv_content_down.setVisibility(View.GONE);
					rl_route_detill.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							requestGuidRouteDetill(ordermodel.getOrderId()+"","1");
						}
					});
					
					tv_down_line_content.setText(ordermodel
							.getOrderServerStatusName());

					route_content_2.setVisibility(View.VISIBLE);

					// The confirmation panel shows a tick and the confirmed text when isConfirm is
					// 1, and an hourglass with a waiting message when it is 0.
					if (ordermodel.getIsConfirm() == 1) {
						iv_route_down_sure
								.setImageResource(R.drawable.ic_forservice_right);
						tv_down_sure.setText("导游已确认");
						tv_down_describe.setText("请同导游确认具体的行程，接您的地点");
					} else if (ordermodel.getIsConfirm() == 0) {
						tv_down_sure.setText("待确认");
						iv_route_down_sure
								.setImageResource(R.drawable.ic_beconfirmed_hourglass);
						tv_down_describe
								.setText("30分钟内未确认，客服将帮您联系");
					}

				} else if ((Ostatus == 3)
						&& (isconfirm == 0 || isconfirm == 2)) {
					// Status 3 still waiting for the guide. isConfirm 2 gets the same waiting text
					// and hourglass as 0.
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
					tv_content_down.setVisibility(View.GONE);
					rl_route_detill.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							requestGuidRouteDetill(ordermodel.getOrderId()+"","1");
						}
					});

					tv_down_line_content.setText(ordermodel
							.getOrderServerStatusName());

					route_content_2.setVisibility(View.VISIBLE);

					if (ordermodel.getIsConfirm() == 1) {
						iv_route_down_sure
								.setImageResource(R.drawable.ic_forservice_right);
						tv_down_sure.setText("导游已确认");
						tv_down_describe.setText("请同导游确认具体的行程，接您的地点");
					} else if (ordermodel.getIsConfirm() == 0) {
						tv_down_sure.setText("待导游确认");
						iv_route_down_sure
								.setImageResource(R.drawable.ic_beconfirmed_hourglass);
						tv_down_describe
								.setText("30分钟内未确认，客服将帮您联系");
					} else if (ordermodel.getIsConfirm() == 2) {
						tv_down_sure.setText("待导游确认");
						iv_route_down_sure
								.setImageResource(R.drawable.ic_beconfirmed_hourglass);
						tv_down_describe
								.setText("30分钟内未确认，客服将帮您联系");
					}
				} else if (Ostatus == 9) {
					// Status 9 shows the in-service panel with an hourglass and a message wishing
					// a pleasant trip, whatever isConfirm holds.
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

					tv_down_line_content.setText(ordermodel
							.getOrderServerStatusName());

					route_content_2.setVisibility(View.VISIBLE);
					rl_route_detill.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							requestGuidRouteDetill(ordermodel.getOrderId()+"","1");
						}
					});
					
					tv_down_sure.setText("导游服务中");
					iv_route_down_sure
							.setImageResource(R.drawable.ic_beconfirmed_hourglass);
					tv_content_down.setVisibility(View.GONE);
					tv_down_describe.setText("和导游一起愉快游览吧，祝您玩的开心");
				} else if ((Ostatus == 13 || Ostatus == 14) && isPaid > 0) {
					fl_guidroute_up_line.setVisibility(View.VISIBLE);

					fl_guidroute_down_line.setVisibility(View.VISIBLE);

					tv_up_line_content.setText("已取消");

					route_content_5.setVisibility(View.VISIBLE);

					tv_down_line_content.setText("原因");
					tv_reason.setVisibility(View.VISIBLE);
					tv_cancel_money
							.setText("¥"
									+ YGUCommonUtils
											.doubletoInt(cancelmodel
													.getCancelPrice()));
					tv_back_money
							.setText("¥"
									+ YGUCommonUtils.doubletoInt(cancelmodel
											.getBackPrice()));
					if (cancelmodel.getCancelRemark() != null) {
						tv_reason
								.setText("" + cancelmodel.getCancelRemark());
					}

					tv_refund_status
							.setText("" + cancelmodel.getRefundStatus());

					rl_select_rule.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(GuidRouteActivity.this,
									BaseWebViewActivity.class);
							intent.putExtra("Title", "退订规则");
							intent.putExtra("url",
									cancelmodel.getCancelUrl());
							startActivity(intent);
						}
					});
				} else if (Ostatus == 14 && isPaid == 0) {
					fl_guidroute_up_line.setVisibility(View.VISIBLE);

					tv_up_line_content.setText("已取消");

					route_content_5.setVisibility(View.VISIBLE);

					rl_select_rule.setVisibility(View.INVISIBLE);
					rl_routedetill_money.setVisibility(View.INVISIBLE);

					if (cancelmodel.getCancelRemark() != null) {
						tv_routedtill_back_describe.setText(""
								+ cancelmodel.getCancelRemark());
					} else {
						tv_routedtill_back_describe.setVisibility(View.INVISIBLE);
					}

				}
				else if (Ostatus == 5) {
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
					tv_content_down.setVisibility(View.GONE);
					rl_route_detill.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							requestGuidRouteDetill(ordermodel.getOrderId()+"","1");
						}
					});
					
					tv_down_line_content.setText("已完成");
					route_content_4.setVisibility(View.VISIBLE);
					tv_describe.setVisibility(View.VISIBLE);
					tv_describe.setText(reviewsmodel.getContent());

					route_content_3.setVisibility(View.VISIBLE);

					// A review score of 3 gives curStar 2, which checks the first three stars and
					// shows the three-star description.
					setStarMath(null, reviewsmodel.getScore() - 1);
					for (int i = 0; i < starView.size(); i++) {
						starView.get(i).setEnabled(false);
					}
					List<Labels> lableList = reviewsmodel.getLables();

					fl_route_content_select.setVisibility(View.VISIBLE);
					setSelect(lableList,false);
		
						for(int i=0;i<checkBoxes.size();i++){
							checkBoxes.get(i).setEnabled(false);
						}
				}

						// Runs for every status after the branch. setEvaluate acts only on status
						// 5 and may replace the inline review section with a button that opens
						// EvaluateActivity.
						setEvaluate(ordermodel.getIsFreedom(), guidemodel.getRenZheng(),
							ordermodel.getIsReviews(), ordermodel.getOrderStatus());

			};

		};
		handler1 = new Handler() {

			@Override
			public void handleMessage(Message msg1) {
				if (msg1.arg1 == 1) {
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
						tv_down_line_content.setText("已完成");
						// A submitted rating of 5 gives curStar 4, so all five stars stay checked.
						// The buttons are then disabled so the rating cannot change.
						setStarMath(null, starnum - 1);
						for(int i=0;i<starView.size();i++){
							starView.get(i).setEnabled(false);
						}
						// Shows only the labels that were submitted, with no "load more" entry,
						// then disables the boxes.
						setSelect(labelss,false);
						   for(int i=0;i<checkBoxes.size();i++){
							  checkBoxes.get(i).setEnabled(false);
							 }
						tv_describe.setText(descripcommit);
				}
			}
		};
		
		// After the cancel request answers, hides the order sections and refetches the order. The
		// rebinding handler mostly makes its own branch's views visible and does not hide the
		// others, so hiding them here keeps sections of the earlier state off the screen.
		handler3 = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					ll_guid_head_right.setVisibility(View.GONE);
					fl_guidroute_up_line.setVisibility(View.GONE);

					fl_guidroute_down_line.setVisibility(View.GONE);

					route_content_2.setVisibility(View.GONE);
					route_content_1.setVisibility(View.GONE);
					ll_select_detill.setVisibility(View.GONE);
					requestGuidRouteDetill(ordermodel.getOrderId()+"");
				}

			}
		};
		handler6 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is the remark string from the cancel-price answer and becomes the dialog
				// message. Confirming sends the cancel request with empty content.
				String cancelremark = (String) msg.obj;
				ConfirmDialog dialog = getConfirmDialog();
				dialog.setMessage(cancelremark);
				dialog.setConfirm("确认取消");
				dialog.setCancel("不取消");
				dialog.setOnConfirmistener(new OnConfirmListener() {

					@Override
					public void onConfirm(ConfirmDialog dialog) {
						requestcancle(ordermodel.getOrderId() + "",
								"");
					}});
				dialog.show();
			}
		};

	}


	/**
	 * Called on the first star tap while flag is true. It swaps the payment summary for the review
	 * input, the labels and the submit button.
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
	 * Binds every view field. handleMessage and the other handlers dereference these fields, so
	 * this lookup has to finish before any of their messages is processed.
	 */
	@Override
	public void initView() {
		setupToolbar(true, R.string.title_routedetill);
		route_content_1 = (LinearLayout) findViewById(R.id.route_content_1);// 订单已支付
		route_content_2 = (LinearLayout) findViewById(R.id.route_content_2);// 导游确认
		route_content_3 = (LinearLayout) findViewById(R.id.route_content_3);// 对导游服务点评
		route_content_4 = (LinearLayout) findViewById(R.id.route_content_4);// 已完成的评论
		route_content_5 = (LinearLayout) findViewById(R.id.route_content_5);// 已取消
		riv_routedetill_head = (RoundedImageView) findViewById(R.id.riv_routedetill_head);// 头像显示
		riv_routedetill_gender = (RoundedImageView) findViewById(R.id.riv_routedetill_gender);// 性别显示
		iv_routedetill_logo = (ImageView) findViewById(R.id.iv_routedetill_logo);// logo
		text_up_name = (TextView) findViewById(R.id.text_up_name);// 显示导游名字
		iv_auth = (ImageView) findViewById(R.id.iv_auth);// 认证
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);// 取消订单
		tv_detill_1 = (TextView) findViewById(R.id.tv_detill_1);// 语言
		tv_detill_2 = (TextView) findViewById(R.id.tv_detill_2);// 从业年限
		tv_detill_3 = (TextView) findViewById(R.id.tv_detill_3);// 服务等级
		tv_detill_4 = (TextView) findViewById(R.id.tv_detill_4);
		tv_detill_5 = (TextView) findViewById(R.id.tv_detill_5);
		rb_routedetill_review_level = (RatingBar) findViewById(R.id.rb_routedetill_review_level);// 星级评价
		tv_routedetill_review_score = (TextView) findViewById(R.id.tv_routedetill_review_score);// 分数显示
		tv_carandguid_1 = (TextView) findViewById(R.id.tv_carandguid_1);// 评分提示1
		tv_carandguid_2 = (TextView) findViewById(R.id.tv_carandguid_2);// 评分提示2
		iv_guidcar_phone = (ImageView) findViewById(R.id.iv_guidcar_phone);// 导游电话
		iv_guidcar_collect = (CheckBox) findViewById(R.id.iv_guidcar_collect);// 收藏导游
		ll_guid_head_right = (LinearLayout) findViewById(R.id.ll_guid_head_right);// 呼叫导游
		ll_select_detill = (LinearLayout) findViewById(R.id.ll_select_detill); // 选择导游详情
		fl_guidroute_up_line = (FrameLayout) findViewById(R.id.fl_guidroute_up_line);// 订单支付进行线
		tv_up_line_content = (TextView) findViewById(R.id.tv_up_line_content);// 订单支付文字提示
		fl_guidroute_down_line = (FrameLayout) findViewById(R.id.fl_guidroute_down_line);// 导游确认进行线
		tv_down_line_content = (TextView) findViewById(R.id.tv_down_line_content);// 导游确认文字提示
		tv_route_money = (TextView) findViewById(R.id.tv_route_money);// 支付金额
		tv_content_up = (TextView) findViewById(R.id.tv_content_up);// 订单支付感谢语
		tv_content_down = (TextView) findViewById(R.id.tv_content_down);// 导游确认提示语
		tv_content_detill = (TextView) findViewById(R.id.tv_content_detill);// 查看详情
		rl_route_detill = (RelativeLayout) findViewById(R.id.rl_route_detill);// 导游行程详情
		iv_route_down_sure = (ImageView) findViewById(R.id.iv_route_down_sure);// 导游确认
		tv_down_sure = (TextView) findViewById(R.id.tv_down_sure);// 导游确认
		tv_down_describe = (TextView) findViewById(R.id.tv_down_describe);// 文字描述

		ll_star = (LinearLayout) findViewById(R.id.ll_star);// 星级评论
		radio_star1 = (RadioButton) findViewById(R.id.radio_star1);// 1星级评分
		radio_star2 = (RadioButton) findViewById(R.id.radio_star2);// 2评分
		radio_star3 = (RadioButton) findViewById(R.id.radio_star3);// 3评分
		radio_star4 = (RadioButton) findViewById(R.id.radio_star4);// 4评分
		radio_star5 = (RadioButton) findViewById(R.id.radio_star5);// 5评分

		tv_star_describe = (TextView) findViewById(R.id.tv_star_describe);// 文字描述
		cb_route_1 = (CheckBox) findViewById(R.id.cb_route_1);// 评论标签
		cb_route_2 = (CheckBox) findViewById(R.id.cb_route_2);// 评论标签
		cb_route_3 = (CheckBox) findViewById(R.id.cb_route_3);// 评论标签
		cb_route_4 = (CheckBox) findViewById(R.id.cb_route_4);// 评论标签
		cb_route_5 = (CheckBox) findViewById(R.id.cb_route_5);// 评论标签
		cb_route_6 = (CheckBox) findViewById(R.id.cb_route_6);// 评论标签
		cb_route_7 = (CheckBox) findViewById(R.id.cb_route_7);// 评论标签
		cb_route_8 = (CheckBox) findViewById(R.id.cb_route_8);// 评论标签
		cb_route_9 = (CheckBox) findViewById(R.id.cb_route_9);// 评论标签
		cb_route_0 = (CheckBox) findViewById(R.id.cb_route_0);// 评论标签
		et_route_back = (EditText) findViewById(R.id.et_route_back);// 评论内容
		tv_describe = (TextView) findViewById(R.id.tv_describe);// 评论内容
		tv_commit = (TextView) findViewById(R.id.tv_commit);// 提交评论

		fl_route_content_select = (FlowLayout) findViewById(R.id.fl_route_content_select);// 评论标签
		
		iv_routedtill_cancle = (ImageView) findViewById(R.id.iv_routedtill_cancle);// 已取消
		tv_routedtill_cancle = (TextView) findViewById(R.id.tv_routedtill_cancle);// 已取消
		tv_routedtill_back_describe = (TextView) findViewById(R.id.tv_routedtill_back_describe);// 备注原因
		tv_back_disret = (TextView) findViewById(R.id.tv_back_disret);// 返现金额原因
		tv_back_money = (TextView) findViewById(R.id.tv_back_money);// 返现金额
		tv_cancel_money1 = (TextView) findViewById(R.id.tv_cancel_money1);// 取消金额
		tv_cancel_money = (TextView) findViewById(R.id.tv_cancel_money);// 取消金额
		tv_cancel_rule = (TextView) findViewById(R.id.tv_cancel_rule);// 查看取消规则
		rl_routedetill_money = (RelativeLayout) findViewById(R.id.rl_routedetill_money);// 取消返现
		rl_select_rule = (RelativeLayout) findViewById(R.id.rl_select_rule);// 查看取消规则
		tv_reason = (TextView) findViewById(R.id.tv_reason);// 原因
		tv_refund_status = (TextView) findViewById(R.id.tv_refund_status);// 取消状态

	}
	@Override
	public void initData() {
		// getStringExtra gives the raw detail JSON that the check below tests before parsing.
		Orderdate = getIntent().getStringExtra("Orderdate");
		// Order matters: a button's index in starView is its star count minus one.
		starView = new ArrayList<RadioButton>();
		starView.add(radio_star1);
		starView.add(radio_star2);
		starView.add(radio_star3);
		starView.add(radio_star4);
		starView.add(radio_star5);

		// Box order decides which label each box shows.
		checkBoxes = new ArrayList<CheckBox>();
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

		// An "Orderdate" extra equal to "" skips parsing and binding. Otherwise the JSON fills
		// every model field and isfavorites, and one empty message makes handler bind the screen.
		if (!"".equals(Orderdate)) {
			
			data = new Gson().fromJson(Orderdate, GuidRouteDetill.class);
			
			guidemodel = data.getGuideModel();
			ordermodel = data.getOrderModel();
			usermodel = data.getUserModel();
			reviewsmodel = data.getReviewsModel();
			cancelmodel = data.getCancelModel();
			couponmodel = data.getCouponModel();
			isfavorites = data.getIsFavorites();

			Message msg = Message.obtain();
			handler.sendMessage(msg);
		}

	}


	/**
	 * Refetches the full order detail. On code 200 with data it replaces all models and
	 * isfavorites, then posts to handler to rebind. Any other answer leaves the screen unchanged,
	 * and null is passed as the error listener.
	 */
	public void requestGuidRouteDetill(String mOrderId) {

			RequestTag mRequestTag = new RequestTag();
			mRequestTag.setInfo("GuideOrderDetail");
			mRequestTag.setCls(GuidRouteDetillBean.class);
			ApiRequests.getGuidRouteDetill(mRequestTag, mOrderId,
					new BaseListener() {

						@Override
						public void onResponse(Object response, RequestTag requestTag) {
							super.onResponse(response, requestTag);
							GuidRouteDetillBean bean = (GuidRouteDetillBean) response;
							if (bean == null || bean.getCode() != 200
									|| bean.getData() == null) {
								return;
							}
								guidemodel = bean.getData().getGuideModel();
								ordermodel = bean.getData().getOrderModel();
								usermodel = bean.getData().getUserModel();
								reviewsmodel = bean.getData().getReviewsModel();
								cancelmodel = bean.getData().getCancelModel();
								couponmodel = bean.getData().getCouponModel();
								isfavorites = bean.getData().getIsFavorites();

								Message msg = Message.obtain();
								handler.sendMessage(msg);

						}
					}, null);
				
			}

	

	
	/**
	 * Submits a review. string, string2 and string3 are passed to ApiRequests.getAddGuidReview as
	 * given. On code 200 it shows a toast and stores the text, star count and labels for handler1.
	 * The error listener is empty, so a failed submit leaves the form editable.
	 */
	public void requestCommitAssess(String string, String commentid,
			String commentcontent, String orderId, final int starnum,
			String string2, String string3, final List<Labels> labellist) {
		RequestTag mRequestTag = new RequestTag();
		mRequestTag.setInfo("MemberAddGuideReview");
		mRequestTag.setCls(GsonResult.class);
		ApiRequests.getAddGuidReview(mRequestTag, string, commentid,
				commentcontent, orderId, starnum, string2, string3,
				new BaseListener() {

					@Override
					public void onResponse(Object response, RequestTag requestTag) {
						super.onResponse(response, requestTag);
						GsonResult bean = (GsonResult) response;
						if (bean == null || bean.getCode() != 200) {
							return;
						}
						ToastUtil.show("提交成功");
						descripcommit = commentcontent;
						GuidRouteActivity.this.starnum = starnum;
						labelss = labellist;
						Message msg1 = Message.obtain();
						msg1.arg1 = 1;
						handler1.sendMessage(msg1);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, RequestTag tag) {
					}
				});
	}

	
	/**
	 * 标记用户不同的评价等级
	 * 
	 * @param rdStar
	 * @param curStar
	 *            curStar表示在xml文件中的下标
	 */
	public void setStarMath(RadioButton rdStar, int curStar) {

		// When a button is given, its position in starView replaces curStar. Passing null sets the
		// rating directly by index.
		if (rdStar != null) {
			for (int i = 0; i < starView.size(); i++) {
				if (starView.get(i).getId() == rdStar.getId()) {
					curStar = i;
				}
			}
		}
		// Checks every star at or below curStar. A curStar of -1, from a score of 0, unchecks all
		// stars and matches no case, so the description text is left unchanged.
		for (int i = 0; i < starView.size(); i++) {
			if (i <= curStar) {// 遍历设置checkbox是否有背景，即为是否被选择
				starView.get(i).setChecked(true);
			} else {
				starView.get(i).setChecked(false);
			}
		}

		switch (curStar + 1) {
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
	 * 设置flowlayout里的checkbox是否可选,并一次设置图标和文字
	 * @param star
	 * @param c
	 */
	public void setSelect(final List<Labels> star,boolean c){
		if (c) {
				// Listeners are cleared first, so the box that held "load more" on an earlier call
				// does not keep that handler.
				for (int k = 0; k < checkBoxes.size(); k++) {
					checkBoxes.get(k).setOnClickListener(null);
				}
				// A null star counts as empty; star may hold at most as many entries as checkBoxes
				// (ten), since box n shows entry n. An empty list hides every box and adds no
				// "load more" entry.
				int q = star == null ? 0 : star.size();
				for (int n = 0; n < checkBoxes.size(); n++) {
					checkBoxes.get(n).setVisibility(View.GONE);
					checkBoxes.get(n).setChecked(false);
				}
				// upOrDown 0 and 1 select two different right-hand icons. Any other value keeps
				// whatever icon the box already had.
				for (int n = 0; n < q; n++) {
					checkBoxes.get(n).setVisibility(View.VISIBLE);
					checkBoxes.get(n).setText(star.get(n).getName());
					if (star.get(n).getUpOrDown() == 0) {
						Drawable drawable1 = getResources().getDrawable(
								R.drawable.selector_drawable_right);
						drawable1.setBounds(0, 0,
								drawable1.getMinimumWidth(),
								drawable1.getMinimumHeight());
						checkBoxes.get(n).setCompoundDrawables(null, null,
								drawable1, null);
					} else if (star.get(n).getUpOrDown() == 1) {
						Drawable drawable2 = getResources().getDrawable(
								R.drawable.selector_drawable_right_up);
						drawable2.setBounds(0, 0,
								drawable2.getMinimumWidth(),
								drawable2.getMinimumHeight());
						checkBoxes.get(n).setCompoundDrawables(null, null,
								drawable2, null);
					}
					// The last shown box becomes the "load more" entry. With q = 6, boxes 0–4 show
					// labels and box 5 shows the triangle and the load-more text until it is
					// tapped. Until then the commit handler finds no label for that box by name,
					// unless a label has that exact name.
					if (n == q - 1) {
						lastbx = q - 1;
						Drawable drawablesanjiao = getResources().getDrawable(
								R.drawable.ic_comment_triangle);
						drawablesanjiao.setBounds(0, 0,
								drawablesanjiao.getMinimumWidth(),
								drawablesanjiao.getMinimumHeight());
						checkBoxes.get(n).setCompoundDrawables(null, null,
								drawablesanjiao, null);
						checkBoxes.get(q - 1).setText("点击加载更多");
						checkBoxes.get(q - 1).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										// The click has just toggled this box, so it is unchecked.
										// Every label, including the last one, is then redrawn
										// with its real name and icon, and all listeners are
										// removed so later taps only toggle.
										checkBoxes.get(lastbx).setChecked(false);
										for (int m = 0; m < star.size(); m++) {
											checkBoxes.get(m).setVisibility(
													View.VISIBLE);
											checkBoxes.get(m).setText(
													star.get(m).getName());
											if (star.get(m).getUpOrDown() == 0) {
												Drawable drawable1 = getResources()
														.getDrawable(
																R.drawable.selector_drawable_right);
												drawable1.setBounds(0, 0,
														drawable1.getMinimumWidth(),
														drawable1.getMinimumHeight());
												checkBoxes.get(m)
														.setCompoundDrawables(
																null, null,
																drawable1, null);
											} else if (star.get(m)
													.getUpOrDown() == 1) {
												Drawable drawable2 = getResources()
														.getDrawable(
																R.drawable.selector_drawable_right_up);
												drawable2.setBounds(0, 0,
														drawable2.getMinimumWidth(),
														drawable2.getMinimumHeight());
												checkBoxes.get(m)
														.setCompoundDrawables(
																null, null,
																drawable2, null);
											}

										}
										for (int j = 0; j < checkBoxes.size(); j++) {
											checkBoxes.get(j).setOnClickListener(
													null);
										}

									}
								});
					}
				}
		}else {
			// Read-only mode shows every label in star, in order, with its icon and no load-more
			// entry, then clears all listeners. star must be non-null and hold at most ten
			// entries.
			for (int n = 0; n < checkBoxes.size(); n++) {
				checkBoxes.get(n).setVisibility(View.GONE);
				checkBoxes.get(n).setChecked(false);
			}
			for (int n = 0; n < star.size(); n++) {
				checkBoxes.get(n).setVisibility(View.VISIBLE);
				checkBoxes.get(n).setText(star.get(n).getName());
				if (star.get(n).getUpOrDown() == 0) {
					Drawable drawable1 = getResources().getDrawable(R.drawable.selector_drawable_right);
					drawable1.setBounds(0, 0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
					checkBoxes.get(n).setCompoundDrawables(null, null,drawable1, null);
				} else if (star.get(n).getUpOrDown() == 1) {
					Drawable drawable2 = getResources().getDrawable(R.drawable.selector_drawable_right_up);
					drawable2.setBounds(0, 0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
					checkBoxes.get(n).setCompoundDrawables(null, null,drawable2, null);
				}
			}
			for(int k=0;k<checkBoxes.size();k++){
				checkBoxes.get(k).setOnClickListener(null);
			}
		}
	 }
	/**
	 * 收藏（isfavorites==1是已收藏；isfavorites==0是未收藏；type 1是收藏2取消收藏）
	 * 
	 * @param type
	 * @param typeid 导游id
	 */
	private void changeGuideFavorite(final String type, String typeid) {

		// Type "1" adds the guide to the favourites and "2" removes it; typeid is the guide id.
		RequestTag mRequestTag = new RequestTag();
		mRequestTag.setInfo("guideChangeFavorite");
		mRequestTag.setCls(GsonResult.class);
		ApiRequests.changesc(mRequestTag, type, typeid,
				new BaseListener() {

					@Override
					public void onResponse(Object response, RequestTag requestTag) {
						super.onResponse(response, requestTag);
						GsonResult bean = (GsonResult) response;
						// On a non-200 answer the checked state is restored from isfavorites,
						// because the CheckBox toggled itself when it was tapped.
						if (bean == null || bean.getCode() != 200) {
							iv_guidcar_collect.setEnabled(true);
							iv_guidcar_collect.setChecked(isfavorites == 1);
							return;
						}
						// The box is re-enabled on any answer or error, while isfavorites and
						// the checked state change only on a 200 answer.
						iv_guidcar_collect.setEnabled(true);
						// A type other than "1" or "2" only enables the box again.
						if ("1".equals(type)) {
							iv_guidcar_collect.setChecked(true);
							isfavorites = 1;
							ToastUtil.show("已将导游添加到您的收藏夹，以后在您预订时，将优先向您推荐该导游！");
						} else if ("2".equals(type)) {
							iv_guidcar_collect.setChecked(false);
							isfavorites = 0;
							ToastUtil.show("已取消收藏");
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
	 * Fetches the tour detail. On code 200 it serialises the data back to JSON and passes it as
	 * "OrderDetail" with type "1". isConfirm 0 or 2 opens GuidRouteDetillActivity, 1 opens
	 * GuidRouteDetillActivity1, and any other value opens nothing. Errors are ignored.
	 */
	public void requestGuidRouteDetill(String orderid,String string) {


		RequestTag mRequestTag = new RequestTag();
		mRequestTag.setInfo("guideOrderDetailTour");
		mRequestTag.setCls(OrderDetailTourBean.class);
		ApiRequests.getOrderDetail(mRequestTag, orderid,string,
				new BaseListener() {

					@Override
					public void onResponse(Object response, RequestTag requestTag) {
						super.onResponse(response, requestTag);
						OrderDetailTourBean bean = (OrderDetailTourBean) response;
						if (bean == null || bean.getCode() != 200) {
							return;
						}

						Gson gson=new Gson();
						String json = gson.toJson(bean.getData());
						Intent intent=null;
						if (ordermodel.getIsConfirm() == 0
								|| ordermodel.getIsConfirm() == 2) {
							 intent = new Intent(GuidRouteActivity.this,
									GuidRouteDetillActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("OrderDetail",json);
						} else if (ordermodel.getIsConfirm() == 1) {
							 intent = new Intent(
									GuidRouteActivity.this,
									GuidRouteDetillActivity1.class);
							intent.putExtra("type", "1");
							intent.putExtra("OrderDetail", json);
						}
                    if(intent!=null) {
						startActivity(intent);
					}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, RequestTag tag) {
					}
				});
	}
	
	/**
	 * 取消订单
	 */
	public  void requestcancle(String orderid,String ordercontent) {
			

			// The listener does not read the response. Any delivered response hides the cancel
			// button and sends arg1 = 1 to handler3, which refetches so the new status decides
			// what is shown.
			RequestTag mRequestTag = new RequestTag();
			mRequestTag.setInfo("GuideOrderCancel");
			mRequestTag.setCls(OrderCancelBean.class);
			ApiRequests.getordercancel(mRequestTag, orderid, ordercontent, new BaseListener() {
				
				@Override
				public void onResponse(Object response, RequestTag tag) {
					super.onResponse(response, tag);
					
					tv_cancle.setVisibility(View.INVISIBLE);
					Message msg = new Message();
					msg.arg1 = 1;
					handler3.sendMessage(msg);
				}
			});
	}
	/**
	 * 获取退款金额
	 */
	private void requestCancelAmount() {
		// Asks for the cancel price of the current order; ordermodel must already be loaded.
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("guideGetOrderCancelPrice");
		requestTag.setCls(CarOrderCancelAmount.class);
		ApiRequests.getOrderGuidCancelAmount(requestTag, ordermodel.getOrderId(),
				new BaseListener() {

					@Override
					public void onResponse(Object response, RequestTag tag) {
						super.onResponse(response, tag);
						// Enabled again before the code check, so the button is usable after a
						// non-200 answer too. Only a 200 answer passes its remark to handler6 for
						// the dialog.
						tv_cancle.setEnabled(true);
						CarOrderCancelAmount bean = (CarOrderCancelAmount) response;
						if (bean == null || bean.getCode() != 200) {
							return;
						}
						Message message = Message.obtain();
						message.obj = bean.getData().getRemark();
						handler6.sendMessage(message);
						
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, RequestTag tag) {
						super.onErrorResponse(error, tag);
						tv_cancle.setEnabled(true);
					}
				});
	}
	/**
	 * Applies only when orderStatus is 5; for other statuses the evaluate layout is left as the
	 * XML set it.
	 */
	private void setEvaluate(int isFreedom, int isIdCard, int isReviews,
			int orderStatus) {
		if (orderStatus == 5) {
			// The layout is looked up here rather than in initView, and only for status 5.
			evaluateLayout = (LinearLayout) findViewById(R.id.evaluate_btn_layout);
			// All three are required: a freedom order (isFreedom 1), a guide whose renZheng is 1,
			// and no review yet. Then the inline review section is replaced by a button that
			// starts EvaluateActivity with request code 100.
			if (isFreedom == 1 && isIdCard == 1 && isReviews == 0) {
				route_content_3.setVisibility(View.GONE);
				evaluateLayout.setVisibility(View.VISIBLE);
				evaluateBtn = (Button) findViewById(R.id.evaluate_btn);
				evaluateBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GuidRouteActivity.this,
								EvaluateActivity.class);
						intent.putExtra("OrderId", ordermodel.getOrderId());
						startActivityForResult(intent, 100);
					}
				});
			} else {
				evaluateLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 101 for request 100 refetches the order so handler rebinds with the new review
		// state; other results change nothing.
		if (requestCode == 100 && resultCode == 101) {
			requestGuidRouteDetill(String.valueOf(ordermodel.getOrderId()));
		}
	}

	/**
	 * No listeners are attached here; handleMessage attaches them each time it binds the order.
	 */
	@Override
	public void setListener() {
	}

	/**
	 * Supplies the layout whose view ids initView and setEvaluate look up.
	 */
	@Override
	public int setLayout() {
		return R.layout.activity_guidroute;
	}


}
