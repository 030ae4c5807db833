/*
 * Shows one booked-car order, received as the serializable "orderDetail" extra, and lets the user
 * cancel it, read the passenger notice, contact customer service and rate the trip. The order is
 * kept in data and handed to the presenter through setOrderInfoChanged in initData and
 * onNewIntent. The view callbacks split each section into two steps: a didCreate method builds the
 * section's controller once, and the matching LayoutEnable method shows or hides it and adds or
 * removes it as a presenter observer. Evaluation fragments are placed in frame_content, and the
 * Relate_content overlay is shown while one is open.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.ui.bottomdialogold.YGFActionSheetDialog;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.util.CommonLog;
import com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder.YGABookCarOrderCancelDelegate;
import com.ralnoza.client.zeus.orderdetail.bookcar.evaluate.YGABookCarOrderEvaluatedFragment;
import com.ralnoza.client.zeus.orderdetail.bookcar.evaluate.YGABookCarOrderToEvaluateFragment;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAAbsOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGACancelOrderController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGADriverInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAPaySuccessController;

/*
 * 订单详情界面
 * */
public class YGABookCarOrderDetailActivity extends
		YGFAbsBaseActivity<YGABookCarOrderDetailPresenter>
		implements YGABookCarOrderDetailContract.BookCarOrderDetailView        {
	private ImageView backIv;
	private TextView titleTv;
	private RelativeLayout Relate_content;
	private TextView rightToolsTv;
	/**
	 * Order currently shown. A controller built by a didCreate method keeps the object it was
	 * given, so reassigning this field later does not change that controller's reference.
	 */
	private YGSBookOrderDetailData data;
	private TextView yga_tv_cancel, yga_tv_bycar_tips, yga_tv_bycar_explan;

	/**
	 * These stay null until the matching didCreate method runs, and each LayoutEnable method skips
	 * a null controller.
	 */
	YGAAbsOrderInfoController orderInfoController;      //行程信息
	YGADriverInfoController driverInfoController ;   //司机信息
	YGACancelOrderController cancelOrderController ;       //取消信息
	/**
	 * 启动含有参数的bookCar订单详情界面
	 * */
	public static void launchBookCarOrderDetailAct(Activity act,YGSBookOrderDetailData bookOrderDetailData){
		Intent intent = new Intent(act,YGABookCarOrderDetailActivity.class);
		// The key must match the one read in initData and onNewIntent, and the value is read back
		// with getSerializableExtra.
		intent.putExtra("orderDetail",bookOrderDetailData);
		act.startActivity(intent);
	}

	/**
	 * Built once by didCreatePaySucessLayout and driven by paySucessLayoutEnable.
	 */
	private YGAPaySuccessController paySuccessController;

	//获取实现类
	@Override
	protected YGABookCarOrderDetailPresenter getImpPresenter() {
		return new YGABookCarOrderDetailPresenter(this);
	}

	@Override
    protected void initView() {
		backIv = (ImageView) findViewById(R.id.ygf_toolbar_back);
		titleTv = (TextView) findViewById(R.id.ygf_toolbar_title);
		rightToolsTv = (TextView) findViewById(R.id.tv_right_text);
		// This toolbar text is the customer-service entry; a tap on it opens showBottomDialog.
		rightToolsTv.setText("联系客服");
		rightToolsTv.setVisibility(View.VISIBLE);
		rightToolsTv.setTextColor(getResources().getColor(R.color.ygf_color_666666));

		yga_tv_cancel = (TextView) findViewById(R.id.yga_tv_cancel);
		yga_tv_bycar_tips = (TextView) findViewById(R.id.yga_tv_bycar_tips);
		yga_tv_bycar_explan = (TextView) findViewById(R.id.yga_tv_bycar_explan);
		Relate_content = (RelativeLayout) findViewById(R.id.Relate_content);
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_orderdetail_bookcar;
	}


    @Override
    protected void initData() {
	    Intent intent = getIntent();
	    data = (YGSBookOrderDetailData)intent.getSerializableExtra("orderDetail");
	    // The order goes to the presenter before the title is chosen.
	    mBasePresenter.setOrderInfoChanged(data);
	    if (data.getOrder_info() != null) {
		    int order_status = data.getOrder_info().getOrder_status();
		    // Status -1 sets the title "订单信息", and every other status, 1 included, sets "订单详情";
		    // with no order info the title is not set here.
		    switch (order_status) {
			    case -1:
				    titleTv.setText("订单信息");
				    break;
			    case 1:
				    titleTv.setText("订单详情");
				    break;
			    default:
				    titleTv.setText("订单详情");
				    break;
		    }
	    }
    }

	/**
	 * 单击事件
	 * */
    @Override
    protected void initAction() {
	    yga_tv_cancel.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // Cancelling needs an order id and a live activity; the delegate drives the
			    // loading indicator and toasts through the callback below.
			    if (data != null && data.getOrder_info() != null && isActive()) {
                    YGABookCarOrderCancelDelegate.confirmOrderCancel(YGABookCarOrderDetailActivity.this,
                            data.getOrder_info().getOrder_id(), new YGABookCarOrderCancelDelegate.CallBack() {
                        @Override
                        public void startProcess() {
                            showLoading();
                        }

                        @Override
                        public void finishProcess() {
                            dismissLoading();
                        }

                        @Override
                        public void toast(String content) {
                            showToast(content);
                        }
                    });
                }
		    }
	    });

	    yga_tv_bycar_explan.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    if (data != null && data.getOrder_info() != null) {
				    // The service type is appended to the notice URL constant with no separator,
				    // so service type 2 adds the single character "2".
				    YGSStartActivityManager.openWebViewActivity(
						    "乘车须知",
						    YGSH5UrlPathConstant.H5_URL_PASSAGER_NOTICE
								    + data.getOrder_info().getService_type());
			    }
		    }
	    });

	    backIv.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			    finish();
		    }
	    });

	    rightToolsTv.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // The sheet opens only while the activity is active.
			    if (isActive()) {
				    showBottomDialog();
			    }
		    }
	    });

	    // An empty listener still makes the overlay clickable, so while an evaluation fragment is
	    // shown, taps on it are consumed and do not reach the views beneath.
	    Relate_content.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    }
	    });
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent; if it carries no order, the
		// previous data and presenter state are kept.
		setIntent(intent);
        if(intent != null){
            YGSBookOrderDetailData data = (YGSBookOrderDetailData) intent.getSerializableExtra("orderDetail");
            if(data != null){
	            this.data = data;
	            mBasePresenter.setOrderInfoChanged(this.data);
            }
        }
	}

	/***
     * 支付成功状态布局
     */
    @Override
    public void paySucessLayoutEnable(boolean isEnable) {
	    // Enabling shows the section and subscribes it to presenter updates, and disabling hides
	    // and unsubscribes it; before didCreatePaySucessLayout has run, this call does nothing.
	    if (paySuccessController != null) {
		    paySuccessController.showEnable(isEnable);
		    if (isEnable) {
			    mBasePresenter.addObserver(paySuccessController);
		    }else {
			    mBasePresenter.deleteObserver(paySuccessController);
		    }
	    }
    }

	@Override
	public void driverInfoLayoutEnable(boolean isEnable) {
		if (driverInfoController != null) {
			driverInfoController.showEnable(isEnable);
			if (isEnable) {
				mBasePresenter.addObserver(driverInfoController);
			}else {
				mBasePresenter.deleteObserver(driverInfoController);
			}
		}
	}

	@Override
	public void orderInfoLayoutEnable(boolean isEnable) {
		if (orderInfoController != null) {
			orderInfoController.showEnable(isEnable);
			if (isEnable) {
				mBasePresenter.addObserver(orderInfoController);
			}else {
				mBasePresenter.deleteObserver(orderInfoController);
			}
		}
	}

	@Override
	public void cancelInfoLayoutEnable(boolean isEnable) {
		if (cancelOrderController != null) {
			cancelOrderController.showEnable(isEnable);
			if (isEnable) {
				mBasePresenter.addObserver(cancelOrderController);
			}else {
				mBasePresenter.deleteObserver(cancelOrderController);
			}
		}
	}

	@Override
	public void cancelBtnOrderLayoutEnable(boolean isEnable) {
		// Only toggles visibility; the click handler still checks data and isActive.
		yga_tv_cancel.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void byCarNotifyLayoutEnable(boolean isEnable) {
		yga_tv_bycar_explan.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void didCreatePaySucessLayout() {
	    // The controller is created once and reused on later calls, even if data has since
	    // changed.
	    if (paySuccessController == null) {
		    paySuccessController = new YGAPaySuccessController(mActivity,getLifecycle(),getRootView(),data);
	    }
	}

	@Override
	public void didCreateDriverInfoLayout() {
		if (driverInfoController == null) {
			driverInfoController = new YGADriverInfoController(mActivity,getLifecycle(),getRootView(), data, new YGADriverInfoController.EvaluateClick() {
				@Override
				public void onClick() {
					if (data != null && data.getOrder_info() != null) {
						// Status 6 opens the form for submitting an evaluation. Status 7 first
						// fetches fresh order detail and then shows the submitted evaluation. Any
						// other status is ignored.
						if (data.getOrder_info().getOrder_status() == 6) {
							showEvaluate(data.getOrder_info().getOrder_id());
						} else if (data.getOrder_info().getOrder_status() == 7) {
							mBasePresenter.getOrderDetail(data.getOrder_info().getOrder_id(), new YGABookCarOrderDetailContract.OrderDetailCallBack() {
								@Override
								public void onCallBack(YGSBookOrderDetailData bookOrderDetailData) {
									showEvaluated(bookOrderDetailData);
								}
							});
						}
					}
				}
			});
		}
	}

	@Override
	public void didCreateOrderInfoLayout() {
	    if (orderInfoController == null) {
		    // The factory method decides which concrete controller is built for this order.
		    orderInfoController = YGAAbsOrderInfoController.createController(mActivity,getLifecycle(),getRootView(),data);
	    }
	}

	@Override
	public void didCreateCancelInfoLayout() {
	    if (cancelOrderController == null) {
		    cancelOrderController = new YGACancelOrderController(mActivity,getLifecycle(),getRootView(),data);
	    }
	}

	@Override
	public void fillTipsContent(String content) {
		// A null or empty string hides the tips line instead of showing blank text.
		if (!TextUtils.isEmpty(content)) {
			yga_tv_bycar_tips.setText(content);
			yga_tv_bycar_tips.setVisibility(View.VISIBLE);
		} else {
			yga_tv_bycar_tips.setVisibility(View.GONE);
		}
	}

	@Override
	public View getRootView() {
		// Walks up from the view with id content to the root of its hierarchy, which the
		// controllers receive as their container.
		return findViewById(R.id.content).getRootView();
	}

	/**
	 * 填充数据
	 * */
	@Override
	public void setOrderDetailData(YGSBookOrderDetailData data) {
		// Only replaces the field; the presenter is not notified, and controllers that already
		// exist keep the object they were given.
		this.data = data;
	}

	@Override
	public YGSBookOrderDetailData getData() {
		return data;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cancel delegate is called statically, so its cleanup is tied to this activity's
        // destruction.
        YGABookCarOrderCancelDelegate.onDestory();
    }
	/**
	 * 显示评价
	 */
	private void showEvaluate(String orderId) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		YGABookCarOrderToEvaluateFragment toEvaluateFragment = YGABookCarOrderToEvaluateFragment
				.newInstance(orderId);
		toEvaluateFragment
				.setCallBack(new YGABookCarOrderToEvaluateFragment.CallBack() {

					@Override
					public void callback(boolean isSubmit) {
						// Pops the fragment back stack and hides the overlay. After a submit, the
						// order is marked with status 7, the status the driver section's evaluate
						// click treats as evaluated, and is passed to the presenter again.
						getSupportFragmentManager().popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						Relate_content.setVisibility(View.GONE);
						if (isSubmit) {
							data.getOrder_info()
									.setOrder_status(7);
							mBasePresenter.setOrderInfoChanged(data);
						}
					}
				});
		transaction.replace(R.id.frame_content, toEvaluateFragment,
				"YGABookCarOrderToEvaluateFragment");
		// The overlay is made visible before commit so that the fragment's container is shown.
		Relate_content.setVisibility(View.VISIBLE);
		transaction.commit();
	}

	/**
	 * 显示已评价
	 */
	private void showEvaluated(YGSBookOrderDetailData bookOrderDetailData) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		YGABookCarOrderEvaluatedFragment evaluatedFragment = YGABookCarOrderEvaluatedFragment
				.newInstance(bookOrderDetailData);
		evaluatedFragment
				.setCallBack(new YGABookCarOrderEvaluatedFragment.CallBack() {
					@Override
					public void callback() {
						getSupportFragmentManager().popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						Relate_content.setVisibility(View.GONE);
					}
				});
		// The fragment replaces whatever frame_content holds, so only one evaluation view is
		// present at a time.
		transaction.replace(R.id.frame_content, evaluatedFragment,
				"YGABookCarOrderToEvaluateFragment");
		Relate_content.setVisibility(View.VISIBLE);
		transaction.commit();
	}

	/**
	 * 联系客服弹框
	 */
	private void showBottomDialog() {
		// The sheet has two items, online service and phone. setCancelable(false) and
		// setCanceledOnTouchOutside(false) keep it from being dismissed by the back key or an
		// outside tap.
		new YGFActionSheetDialog(mActivity).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("在线客服", YGFActionSheetDialog.SheetItemColor.Black,
						new YGFActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								//在线客服
								YGSStartActivityManager.openWebViewActivity(
										"在线客服",
										YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE
												+ "service_type=0&"
												+ "orderStatus=" + data.getOrder_info().getOrder_status());
							}
						}).addSheetItem("客服电话",
				YGFActionSheetDialog.SheetItemColor.Black,
				new YGFActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//拨打客服电话
						YGFPermissionManager.getInstance().requestPermissions(
								new String[]{Manifest.permission.CALL_PHONE},
								new YGFPermissionManager.CallBack() {
									@Override
									public void onContinue() {
										CommonLog.d("permissionCall-打电话");
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_CALL);
										intent.setData(Uri.parse(Constants.TEL + "4000000000"));
										startActivity(intent);
									}

									@Override
									public void onInterrupt(String e) {
										PromptManager.showToast(YGFBaseApplication.getInstance(), "没有打电话权限");
									}
								});
					}
				}).show();
	}
}
