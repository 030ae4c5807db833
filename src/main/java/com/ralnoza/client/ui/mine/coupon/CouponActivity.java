/*
 * Lists the user's coupons in a pull-to-refresh list and lets the user redeem a code to add one.
 * When the screen is launched with a non-zero producttype extra, coupons become selectable:
 * checking one returns it to the caller as a Serializable "coupon" extra with RESULT_OK and closes
 * the screen. The producttype, OrderId and OrderPrice extras are read once in initView and sent
 * with every list request. A successful code exchange reloads the list through a Handler message.
 */
package com.ralnoza.client.ui.mine.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralnoza.client.R;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.model.Coupon;
import com.ralnoza.client.model.CouponListBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener{

	public ListView coupon_xlv;
	public RelativeLayout rl_bg;
	public EditText feelcode;
	public TextView sure;
	private UserData userdata;
	private List<Coupon> couponlistdata = new ArrayList<Coupon>();// 优惠券
	private QuickAdapter adapter;
	/**
	 * 0 means browsing only; any other value makes coupons selectable and is sent as the product
	 * type of the list request.
	 */
	public  int producttype;
	private SwipeToLoadLayout swipeToLoadLayout;
	private int  orderId;
	private double orderPrice;
	@Override
	public int setLayout() {
		return R.layout.activity_coupon;
	}

	@Override
	public void initView() {
		userdata = SharePreferenceUtil.getInstance().getuserinformation();
		
		setupToolbar(true, R.string.title_coupon);
		coupon_xlv = (ListView) findViewById(R.id.swipe_target);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		// Missing extras default to 0 and 0.0, which gives the browse-only mode.
		producttype=getIntent().getIntExtra("producttype", 0);
		orderId = getIntent().getIntExtra("OrderId",0);
		orderPrice = getIntent().getDoubleExtra("OrderPrice",0.0);
	}

	@Override
	public void initData() {
		// The redeem-code header is inflated without a parent. ListView before API 19 accepts
		// headers only when they are added before setAdapter, so that order is kept below.
		View header = LayoutInflater.from(this).inflate(R.layout.coupon_header, null);
		feelcode = (EditText) header.findViewById(R.id.et_feelcode);
		sure = (TextView) header.findViewById(R.id.tv_sure);
		sure.setOnClickListener(this);
		adapter = new QuickAdapter<Coupon>(this,R.layout.itme_coupon,couponlistdata) {

			@Override
			protected void convert(BaseAdapterHelper helper, final Coupon item) {
				TextView money=helper.getView(R.id.tv_coupon_money);
				TextView name=helper.getView(R.id.tv_coupon_name);
				TextView date=helper.getView(R.id.tv_coupon_date);
				TextView limt=helper.getView(R.id.tv_coupon_limt);
				RelativeLayout rl_bg=helper.getView(R.id.rl_bg);
				RadioButton select=helper.getView(R.id.rb_coupon_select);

				// The instanceof test is false only for a null item, and a null entry leaves the
				// recycled row's views as they were.
				if(item instanceof Coupon){
					Coupon lists=item;
					money.setText(""+lists.getPrice());
					name.setText(""+lists.getName());
					int useRoleMoney=lists.UseRoleMoney;
					String remark=lists.getRemark();
					int isExpire=lists.IsExpire;

					// IsExpire equal to 2 gives the grey background and text colour; any other
					// value gives the normal style.
					if(isExpire==2){
						rl_bg.setBackgroundResource(R.drawable.ic_yhq_dth);
						name.setTextColor(getResources().getColor(R.color.minor_textcolor3));
					}else{
						rl_bg.setBackgroundResource(R.drawable.ic_yhq_dt);
						name.setTextColor(getResources().getColor(R.color.primary_textcolor2));
					}
					date.setText("单价"+useRoleMoney+"元以上可以用");
					limt.setText(remark);

					// In select mode a coupon with IsExpire 2 hides its button, so only the other
					// coupons can be picked.
					if(producttype==0){
						select.setVisibility(View.INVISIBLE);

					}else{
						select.setVisibility(View.VISIBLE);
						if(isExpire==2){
							select.setVisibility(View.INVISIBLE);
						}
						select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									// The launching intent is reused as the result, so its
									// original extras go back to the caller together with the
									// chosen coupon.
									Intent intent=getIntent();
									Bundle bundle=new Bundle();
									bundle.putSerializable("coupon",item);
									intent.putExtras(bundle);
									setResult(RESULT_OK,intent);
									finish();
								}
							}
						});
					}
				}
			}
		};
		coupon_xlv.addHeaderView(header);
		coupon_xlv.setAdapter(adapter);
		// The spinner is switched on through post, after the list is laid out, and the first
		// request is sent directly, so the list loads on open without a pull.
		OnRefreshListener listener = new OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestCouponListData(""+producttype);
			}
		};
		swipeToLoadLayout.setOnRefreshListener(listener);
		coupon_xlv.post(new Runnable() {
			@Override
			public void run() {
				swipeToLoadLayout.setRefreshing(true);
			}
		});
		listener.onRefresh();
	}

	@Override
	public void setListener() {
		// This and initData both register a refresh listener and the later call wins; both send
		// the same list request.
		swipeToLoadLayout.setOnRefreshListener(this);

	}

	private void requestCouponListData(String producttype) {
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("couponlist");
		requestTag.setCls(CouponListBean.class);
		ApiRequests.getCouponList(requestTag, producttype,orderId,orderPrice, new BaseListener() {

			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				// The spinner stops on any answer, but the rows are replaced only for code 200
				// with data; otherwise the old rows stay.
				swipeToLoadLayout.setRefreshing(false);
				CouponListBean bean=(CouponListBean) response;
				if(bean!= null && bean.getData()!=null && bean.getCode()==200){
					adapter.clear();
					adapter.addAll(bean.getData());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// The code is trimmed, so input of only whitespace counts as empty and just shows a
			// toast.
			String code=feelcode.getText().toString().trim();
			if("".equals(code)){
				ToastUtil.show("请输入兑换码");
			}else{
				getFeelCode(code);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * A message with arg1 equal to 2 reloads the list; any other value is ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 2://更新优惠券
				requestCouponListData(""+producttype);
				break;
			default:
				break;
			}
		};
	};

	public void getFeelCode(String code) {
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("couponexchange");
		requestTag.setCls(GsonResult.class);
		ApiRequests.getfeelcode(requestTag, code, new BaseListener() {

			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				GsonResult bean = (GsonResult) response;
				// Only code 200 shows the server's message and triggers a reload; any other answer
				// leaves the screen unchanged.
				if (bean != null && bean.getCode() == 200) {
					ToastUtil.show(bean.getMessage());
					Message msg=Message.obtain();
					msg.arg1=2;
					handler.sendMessage(msg);
				}	
			}
		});
	}

	@Override
	public void onRefresh() {
		requestCouponListData(""+producttype);
	}
}
