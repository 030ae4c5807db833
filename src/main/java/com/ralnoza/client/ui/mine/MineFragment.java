/*
 * Shows the user-centre page for the signed-in user, or a signed-out state. On each resume it
 * reads the cached UserData from SharePreferenceUtil, fills the name, phone, avatar and coupon row
 * from it, and asks the server for a fresh coupon price. The field userdata is shared by onResume,
 * the click handler and the network callbacks; a null value means no user is cached, and most rows
 * then open LoginRegisterActivity instead of their own screen. The invoice row first runs
 * requestReceiptData and opens ReceiptActivity only when that request ends, with or without data.
 */
package com.ralnoza.client.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.LastInfoBean;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.login_register.LoginRegisterActivity;
import com.ralnoza.client.ui.mine.coupon.CouponActivity;
import com.ralnoza.client.ui.mine.more.MoreActivity;
import com.ralnoza.client.ui.mine.mydetail.MyDetails;
import com.ralnoza.client.ui.mine.receipt.ReceiptActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.AlertDialog;
import com.android.jryghq.framework.ui.picasso.YGFRoundedTransformation;
import com.squareup.picasso.Picasso;

/**
 * 用户中心的fragment
 *
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout discount;//我的优惠券布局
	private RelativeLayout lnvoice;//我的发票
	private RelativeLayout collection;//我的收藏
	private RelativeLayout phone;//客服电话
	private RelativeLayout more;//更多设置

	private RelativeLayout recommend;//推荐有礼
	private RelativeLayout aboutus;//关于我们
	private TextView mine_money;//钱
	private TextView mine_coupon;//优惠劵数
	private LinearLayout ll_mine_coupon;//优惠劵布局
	private LinearLayout ll_mine_money;//收支布局

	private TextView name;//姓名
	private ImageView head;//头像
	private TextView tv_mine_phone;//手机号
	private RelativeLayout rl_mine_head;//点击头像跳转
	private LinearLayout ll_head;//点击头像跳转
	/**
	 * Reloaded on every onResume and left null when no user is cached; each login check in onClick
	 * relies on that null.
	 */
	private UserData userdata;//个人信息
	
	
	@Override
	protected int setLayout() {
		return R.layout.fragment_mine;
	}

	@Override
	protected void initView() {
		// The lookups use the inflated layout held in view; setListener dereferences these fields,
		// so it throws NullPointerException if it runs before this method.
		ll_head = (LinearLayout) view.findViewById(R.id.ll_mine_head);
		rl_mine_head = (RelativeLayout) view.findViewById(R.id.rl_mine_head);
		name = (TextView) view.findViewById(R.id.tv_mine_name);
		head = (ImageView) view.findViewById(R.id.iv_mine_head);
		tv_mine_phone = (TextView) view.findViewById(R.id.tv_mine_phone);
		discount = (RelativeLayout) view.findViewById(R.id.rl_mine_discount);
		lnvoice = (RelativeLayout) view.findViewById(R.id.rl_mine_lnvoice);
		collection = (RelativeLayout) view.findViewById(R.id.rl_mine_collection);
		phone = (RelativeLayout) view.findViewById(R.id.rl_mine_phone);
		more = (RelativeLayout) view.findViewById(R.id.rl_mine_more);
		recommend = (RelativeLayout) view.findViewById(R.id.rl_mine_recommend);

		aboutus = (RelativeLayout) view.findViewById(R.id.rl_mine_aboutus);
		mine_money = (TextView) view.findViewById(R.id.tv_mine_money);
		mine_coupon = (TextView) view.findViewById(R.id.tv_mine_coupon);
		ll_mine_coupon = (LinearLayout) view.findViewById(R.id.ll_mine_coupon);
		ll_mine_money = (LinearLayout) view.findViewById(R.id.ll_mine_money);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onResume() {
		// Read again on every resume, so a login or logout done on another screen shows up when
		// the user comes back to this one.
		userdata = SharePreferenceUtil.getInstance().getuserinformation();
		if(userdata!= null){
			// The refresh starts before the cached values are drawn; its callback later sets the
			// coupon row again from the server's price.
			requestPeopleInfo(""+userdata.getLoginId());

			// An avatar loads only for a non-empty URL, otherwise the ImageView keeps its last
			// image. Picasso shows ic_trip_head while loading and on failure, rounds the image
			// with YGFRoundedTransformation and scales it to the view with fit().
			if (userdata.getPicUrl()!= null&& !"".equals(userdata.getPicUrl())) {
				Picasso.with(getActivity()).load(userdata.getPicUrl()).placeholder(R.drawable.ic_trip_head).error(R.drawable.ic_trip_head).transform(new YGFRoundedTransformation(100, 0)).fit().into(head);
			}
			// The money row is INVISIBLE, so it keeps its space; the coupon row is made visible
			// here and then decided again by the price check below.
			ll_mine_coupon.setVisibility(View.VISIBLE);
			ll_mine_money.setVisibility(View.INVISIBLE);

			// Concatenating with the empty string turns a null name or mobile into the text "null"
			// instead of throwing.
			name.setText(""+userdata.getName());
			tv_mine_phone.setText(""+userdata.getMobile());
		    // A cached price of 0 or less removes the coupon row with GONE, so it takes no space;
		    // a positive price shows the row with that price as its text.
		    if(userdata.getCouponPrice()>0){
				ll_mine_coupon.setVisibility(View.VISIBLE);
				mine_coupon.setText(""+userdata.getCouponPrice());
			}else{
				ll_mine_coupon.setVisibility(View.GONE);
			}
		}else{
			// The avatar is reset explicitly because an earlier signed-in resume may have loaded a
			// photo into the same ImageView.
			head.setImageDrawable(getResources().getDrawable(R.drawable.ic_trip_head));
			name.setText("未登录");
			tv_mine_phone.setText("");
			
			ll_mine_coupon.setVisibility(View.INVISIBLE);
			ll_mine_money.setVisibility(View.INVISIBLE);
		}
		super.onResume();
	}



	@Override
	protected void setListener() {
		// ll_head and rl_mine_head lead to the same screen in onClick; registering both makes a
		// tap on either area respond.
		ll_head.setOnClickListener(this);    
		discount.setOnClickListener(this);
		lnvoice.setOnClickListener(this);
		collection.setOnClickListener(this);
		phone.setOnClickListener(this);
		more.setOnClickListener(this);
		recommend.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		rl_mine_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each guarded case checks userdata as it was at the last onResume, not the current
		// preferences.
		switch (v.getId()) {
		case R.id.ll_mine_head:
			if(userdata ==null){
				Intent intent2 = new Intent(getActivity(),LoginRegisterActivity.class);
				startActivity(intent2);
			}else{
				Intent intent = new Intent(getActivity(),MyDetails.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_mine_discount:
			if(userdata ==null){
				Intent intent2 = new Intent(getActivity(),LoginRegisterActivity.class);
				startActivity(intent2);
			}else{
				Intent intent = new Intent(getActivity(),CouponActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.rl_mine_lnvoice:
			if(userdata ==null){
				Intent intent2 = new Intent(getActivity(),LoginRegisterActivity.class);
				startActivity(intent2);
			}else{
				// No activity starts here; ReceiptActivity opens from the callbacks of
				// requestReceiptData once the request ends.
				requestReceiptData(""+userdata.getLoginId());
			}
			break;
		case R.id.rl_mine_collection:
			if(userdata ==null){
				Intent intent3 = new Intent(getActivity(),LoginRegisterActivity.class);
				startActivity(intent3);
			}else{
				NavHelper.toFavoriteGuideListActivity(getActivity());
			}
			break;
		case R.id.rl_mine_phone:
			// No login is needed for this row. ACTION_CALL dials at once without opening the
			// dialer, which on Android requires the CALL_PHONE permission.
			new AlertDialog(getActivity()).builder().setMsg("400-000-0000")
            .setPositiveButton("呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拨打客服电话
                	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));  
                	startActivity(intent);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭
                }
            })
            .show();
			break;
		case R.id.rl_mine_more:
			// The settings screen opens whether or not a user is cached.
			Intent intent3 = new Intent(getActivity(),MoreActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl_mine_recommend:
			if(userdata ==null){
				Intent intent6 = new Intent(getActivity(),LoginRegisterActivity.class);
				startActivity(intent6);
			}else{
				// The login id travels as a string extra under "loginid". This intent and the
				// about-us one are built on the application context rather than on the activity.
				Intent intent6 = new Intent(YGAApplication.getInstance(),RecommendActivity.class);
				intent6.putExtra("loginid",""+userdata.getLoginId());
				startActivity(intent6);
			}
			break;
		case R.id.rl_mine_aboutus:
			// BaseWebViewActivity receives the page address under "url" and the heading under
			// "Title".
			Intent intent5 = new Intent(YGAApplication.getInstance(),BaseWebViewActivity.class);
			intent5.putExtra("url","http://m.example/other/appabout.html");
			intent5.putExtra("Title","关于我们");
			startActivity(intent5);
		break;
		case R.id.rl_mine_head:
			if(userdata ==null){
				Intent intent7 = new Intent(getActivity(),LoginRegisterActivity.class);
				startActivity(intent7);
			}else{
				Intent intent7 = new Intent(getActivity(),MyDetails.class);
			    startActivity(intent7);
			}
			break;
		default:
			break;
		}

	}

	//获取发票箱内容
	public void requestReceiptData(String loginId) {

		// onResponse casts the answer to the class set on the tag, so setCls and that cast must
		// name the same type.
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("LastInfo");
		requestTag.setCls(LastInfoBean.class);
		ApiRequests.getReceiptInit(requestTag,new BaseListener(){

			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				// The answer can come after the user has left this page; then nothing opens.
				if (!isAdded()) {
					return;
				}
				// When data is present, the whole bean is serialised back to JSON and passed as
				// the "info" extra; an empty answer or a network error still opens
				// ReceiptActivity, only without that extra.
				LastInfoBean bean=(LastInfoBean) response;
				if(bean!=null&& bean.getData()!=null)
				{
					Gson gson=new Gson();

					String infostr=gson.toJson(bean,LastInfoBean.class);
					Intent intent = new Intent(getActivity(),
							ReceiptActivity.class);
					intent.putExtra("info", infostr);
					startActivity(intent);
				}else {

					Intent intent = new Intent(getActivity(),
							ReceiptActivity.class);
					startActivity(intent);
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error, RequestTag tag) {
				if (!isAdded()) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						ReceiptActivity.class);
				startActivity(intent);
			}
		});

	}

	// 获取个人信息
	public void requestPeopleInfo(String loginId) {

		// As with the receipt request, the tag's class must match the UserBean cast in the
		// callback.
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("memberbaseinfoforapp");
		requestTag.setCls(UserBean.class);

		ApiRequests.getpeopleinfo(requestTag,loginId, new BaseListener() {
			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				UserBean bean = (UserBean) response;
				// Only code 200 updates the price; any other code leaves the cached value and the
				// row unchanged. A user who has logged out meanwhile is not saved back.
				if(bean!=null && bean.getCode()==200)
				{  
					// The new price goes into the same UserData object that the click handler
					// reads, so later taps see it without another resume.
					userdata.setCouponPrice(bean.getData().getCouponPrice());
					if (SharePreferenceUtil.getInstance().getuserinformation() != null) {
						SharePreferenceUtil.getInstance().setuserinformation(userdata);
					}
					// Same rule as in onResume: a positive price shows the row with its value,
					// zero or less removes it with GONE.
					if(userdata.getCouponPrice()>0){
						ll_mine_coupon.setVisibility(View.VISIBLE);
						mine_coupon.setText("" + userdata.getCouponPrice());
					}else{
						ll_mine_coupon.setVisibility(View.GONE);
					}


				}
			}
		});
	}

}
