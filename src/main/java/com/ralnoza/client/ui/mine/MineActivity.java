/*
 * Runs the personal-center screen, which shows the stored user's avatar, name, phone and coupon
 * amount, or a logged-out placeholder, and routes each row's click to its screen. The stored user
 * from SharePreferenceUtil is re-read into userdata at each onResume, each click and each profile
 * response. Its absence stands for being logged out, and several rows then send the user to
 * LoginRegisterActivity instead. onResume also fires requestPeopleInfo, whose response refreshes
 * the coupon amount both on screen and in storage. The invoice row first calls requestReceiptData
 * and opens ReceiptActivity once that request answers.
 */
package com.ralnoza.client.ui.mine;

import android.annotation.SuppressLint;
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
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.LastInfoBean;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.login_register.LoginRegisterActivity;
import com.ralnoza.client.ui.mine.coupon.CouponActivity;
import com.ralnoza.client.ui.mine.more.MoreActivity;
import com.ralnoza.client.ui.mine.mydetail.MyDetails;
import com.ralnoza.client.ui.mine.receipt.ReceiptActivity;
import com.ralnoza.client.ui.scheduling.SchedulingActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.AlertDialog;
import com.android.jryghq.framework.ui.picasso.YGFRoundedTransformation;
import com.squareup.picasso.Picasso;

public class MineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each of these rows is registered with onClick in setListener.
     */
    private RelativeLayout rl_mine_head, discount, lnvoice, phone, more, recommend, aboutus, collection,rl_mine_scheduling;
    private ImageView head, iv_close;
    private TextView mine_coupon, name, tv_mine_phone;
    /**
     * Null means no stored user, which every branch here treats as logged out; it is re-read
     * before use instead of being kept across callbacks.
     */
    private UserData userdata;
    /**
     * ll_mine_money is set INVISIBLE in both onResume branches, so it keeps its space without
     * showing.
     */
    private LinearLayout ll_mine_coupon, ll_mine_money, ll_head;

    @Override
    public int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        ll_head = (LinearLayout) findViewById(R.id.ll_mine_head);
        rl_mine_head = (RelativeLayout) findViewById(R.id.rl_mine_head);
        rl_mine_scheduling = (RelativeLayout)findViewById(R.id.rl_mine_scheduling);
        name = (TextView) findViewById(R.id.tv_mine_name);
        head = (ImageView) findViewById(R.id.iv_mine_head);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_mine_phone = (TextView) findViewById(R.id.tv_mine_phone);
        discount = (RelativeLayout) findViewById(R.id.rl_mine_discount);
        lnvoice = (RelativeLayout) findViewById(R.id.rl_mine_lnvoice);
        collection = (RelativeLayout) findViewById(R.id.rl_mine_collection);
        phone = (RelativeLayout) findViewById(R.id.rl_mine_phone);
        more = (RelativeLayout) findViewById(R.id.rl_mine_more);
        recommend = (RelativeLayout) findViewById(R.id.rl_mine_recommend);
        aboutus = (RelativeLayout) findViewById(R.id.rl_mine_aboutus);
        mine_coupon = (TextView) findViewById(R.id.tv_mine_coupon);
        ll_mine_coupon = (LinearLayout) findViewById(R.id.ll_mine_coupon);
        ll_mine_money = (LinearLayout) findViewById(R.id.ll_mine_money);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onResume() {
        // Re-read on every resume so a login or logout made in another screen shows up here.
        userdata = SharePreferenceUtil.getInstance().getuserinformation();
        if (userdata != null) {
            // Fires the profile request; its response may later change the coupon row that is set
            // just below.
            requestPeopleInfo("" + userdata.getLoginId());
            // A null or empty picture URL keeps whatever the head view already shows; otherwise
            // Picasso loads it with the default head as placeholder and on error, rounded and
            // fitted to the view.
            if (userdata.getPicUrl() != null && !"".equals(userdata.getPicUrl())) {
                Picasso.with(context)
                        .load(userdata.getPicUrl())
                        .placeholder(R.drawable.ic_trip_head)
                        .error(R.drawable.ic_trip_head)
                        .transform(new YGFRoundedTransformation(100, 0))
                        .fit()
                        .into(head);
            }
            ll_mine_coupon.setVisibility(View.VISIBLE);
            ll_mine_money.setVisibility(View.INVISIBLE);
            name.setText("" + userdata.getName());
            tv_mine_phone.setText("" + userdata.getMobile());
            // The coupon row appears only for a positive amount; for example, 0 hides it with
            // GONE, so it takes no space, unlike the INVISIBLE used when logged out.
            if (userdata.getCouponPrice()>0){
                ll_mine_coupon.setVisibility(View.VISIBLE);
                mine_coupon.setText("" + userdata.getCouponPrice());
            }else{
                ll_mine_coupon.setVisibility(View.GONE);
            }

        } else {
            // Logged-out state: default head, placeholder name, empty phone, and both money rows
            // INVISIBLE so the layout keeps its shape.
            head.setImageDrawable(getResources().getDrawable(R.drawable.ic_trip_head));
            name.setText("未登录");
            tv_mine_phone.setText("");
            ll_mine_coupon.setVisibility(View.INVISIBLE);
            ll_mine_money.setVisibility(View.INVISIBLE);
        }

        super.onResume();
    }

    @Override
    public void setListener() {
        ll_head.setOnClickListener(this);
        discount.setOnClickListener(this);
        lnvoice.setOnClickListener(this);
        collection.setOnClickListener(this);
        phone.setOnClickListener(this);
        more.setOnClickListener(this);
        recommend.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        rl_mine_head.setOnClickListener(this);
        rl_mine_scheduling.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Re-read so each login check below reflects the current stored user, not the value from
        // the last resume.
        userdata = SharePreferenceUtil.getInstance().getuserinformation();
        switch (v.getId()) {
            case R.id.iv_close:
                ActivityManager.getInstance().removeActivity(this);
                break;

            // ll_mine_head and rl_mine_head lead to the same place: the login screen with no user,
            // the details screen with one.
            case R.id.ll_mine_head:
                if (userdata == null) {
                    Intent intent = new Intent(context, LoginRegisterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MyDetails.class);
                    startActivity(intent);
                }
                break;
            //优惠券
            case R.id.rl_mine_discount:
                if (userdata == null) {
                    Intent intent2 = new Intent(context, LoginRegisterActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(context, CouponActivity.class);
                    startActivity(intent);
                }
                break;
            //发票
            case R.id.rl_mine_lnvoice:
                // A logged-in user reaches the invoice screen only through requestReceiptData,
                // after its request answers.
                if (userdata == null) {
                    Intent intent2 = new Intent(context, LoginRegisterActivity.class);
                    startActivity(intent2);
                } else {
                    requestReceiptData("" + userdata.getLoginId());
                }
                break;
            //收藏导游
            case R.id.rl_mine_collection:
                if (userdata == null) {
                    Intent intent2 = new Intent(context, LoginRegisterActivity.class);
                    startActivity(intent2);
                } else {
                    NavHelper.toFavoriteGuideListActivity(activity);
                }
                break;
            //联系客服
            case R.id.rl_mine_phone:
                // The dialog shows the service number, and its positive button uses ACTION_CALL,
                // which places the call directly and depends on the CALL_PHONE permission; the
                // lint check for that permission is suppressed here. The negative button's handler
                // does nothing.
                AlertDialog dialog = new AlertDialog(activity).builder().setMsg("400-000-0000")
                        .setPositiveButton("呼叫", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:400-000-0000"));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog.show();

                break;
            //系统设置
            case R.id.rl_mine_more:
                // Settings, about and scheduling open with no login check.
                Intent intent3 = new Intent(context, MoreActivity.class);
                startActivity(intent3);
                break;
            //邀请好友
            case R.id.rl_mine_recommend:
                if (userdata == null) {
                    Intent intent2 = new Intent(context, LoginRegisterActivity.class);
                    startActivity(intent2);
                } else {
                    // The invite screen gets the login id as the string extra loginid; the intent
                    // is built on the application object rather than on this activity.
                    Intent intent7 = new Intent(YGAApplication.getInstance(), RecommendActivity.class);
                    intent7.putExtra("loginid", "" + userdata.getLoginId());
                    startActivity(intent7);
                }
                break;
            //关于我们
            case R.id.rl_mine_aboutus:
                // The about row opens the shared BaseWebViewActivity, passing the page address as
                // url and the heading as Title.
                Intent intent5 = new Intent(YGAApplication.getInstance(), BaseWebViewActivity.class);
                intent5.putExtra("url", "http://m.app.example/other/appabout.html");
                intent5.putExtra("Title", "关于我们");
                startActivity(intent5);
                break;
            case R.id.rl_mine_head:
                if (userdata == null) {
                    Intent intent4 = new Intent(context, LoginRegisterActivity.class);
                    startActivity(intent4);
                } else {
                    Intent intent4 = new Intent(context, MyDetails.class);
                    startActivity(intent4);
                }
                break;
            case R.id.rl_mine_scheduling:
                Intent intent8 = new Intent(context, SchedulingActivity.class);
                intent8.putExtra("isFromMineActivity",true);
                startActivity(intent8);
                break;
        }
    }

    /**
     * Fetches receipt setup data and ends in ReceiptActivity on each path. When the bean has data,
     * it is passed as JSON in the info extra; when the bean or its data is null, or the request
     * fails, the screen opens with no extra.
     */
    public void requestReceiptData(String memberId) {
        RequestTag tag = new RequestTag();
        tag.setInfo("LastInfo");
        // The tag names LastInfoBean as its class, and onResponse casts the result to that type.
        tag.setCls(LastInfoBean.class);
        ApiRequests.getReceiptInit(tag, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                LastInfoBean bean = (LastInfoBean) response;
                if (bean != null && bean.getData() != null) {
                    Gson gson = new Gson();
                    // Gson turns the whole bean back into a string so it fits in an Intent extra.
                    String infostr = gson.toJson(bean, LastInfoBean.class);
                    Intent intent2 = new Intent(context, ReceiptActivity.class);
                    intent2.putExtra("info", infostr);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, ReceiptActivity.class);
                    startActivity(intent2);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                Intent intent2 = new Intent(context, ReceiptActivity.class);
                startActivity(intent2);
            }

        });
    }

    /**
     * Fetches the member's base info and, on a matching answer, stores the new coupon price and
     * redraws the coupon row.
     */
    public void requestPeopleInfo(final String memberId) {
        RequestTag tag = new RequestTag();
        tag.setInfo("memberbaseinfoforapp");
        tag.setCls(UserBean.class);

        ApiRequests.getpeopleinfo(tag, memberId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                UserBean bean = (UserBean) response;
                if (bean != null) {
                    // The stored user is re-read because it may have changed while the request was
                    // out. A response is applied only for code 200 and when memberId still equals
                    // the stored login id; for example, a reply for 1001 that arrives after
                    // account 1002 logged in is dropped.
                    userdata = SharePreferenceUtil.getInstance().getuserinformation();
                    if (bean.getCode() == 200 && userdata != null && memberId.equals("" + userdata.getLoginId())) {
                        userdata.setCouponPrice(bean.getData().getCouponPrice());
                        // Writing the price back to storage lets the next onResume show it before
                        // its own request answers.
                        SharePreferenceUtil.getInstance().setuserinformation(userdata);
                        if (userdata.getCouponPrice() > 0) {
                            ll_mine_coupon.setVisibility(View.VISIBLE);
                            mine_coupon.setText("" + userdata.getCouponPrice());
                        } else {
                            ll_mine_coupon.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }

}
