/*
 * Shows the user's coupons as a paged, pull-to-refresh list and lets them redeem a coupon code
 * through a dialog. initData builds one shared list, hands it to CouponListAllAdapter wrapped in
 * RecyclerAdapterWithHF, and loads page 1. Pull-to-refresh goes through requestData, which resets
 * paging to page 1. Load-more calls requestCouponListMore directly for the page held in pageIndex.
 * Each response fills the shared list, advances pageIndex and re-enables or stops load-more. A
 * successful redemption asks the frame to refresh so the list is reloaded.
 */
package com.ralnoza.client.ui.mine.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.ui.instantcar.bean.CouponListNewBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.view.dialog.CouponDialog;
import com.ralnoza.client.view.dialog.EditCallBack;
import com.ralnoza.client.view.divider.HorizontalDividerItemDecoration;
import com.ralnoza.client.view.pulltorefresh.PtrClassicFrameLayout;
import com.ralnoza.client.view.pulltorefresh.PtrDefaultHandler;
import com.ralnoza.client.view.pulltorefresh.PtrFrameLayout;
import com.ralnoza.client.view.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through
 * openCouponActivity.
 */
@Route(path = "/yga/CouponAllActivity")
public class CouponAllActivity extends BaseActivity implements View.OnClickListener {

    private ImageView view_header_back;
    private TextView view_header_right_txt;
    private TextView view_header_content;
    private TextView empty;
    private TextView tv_user_rule;

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerAdapterWithHF mAdapter;

    private CouponListAllAdapter couponListAllAdapter;

    /**
     * The same list object is held by couponListAllAdapter, so the list on screen changes only
     * through edits to this list followed by mAdapter.notifyDataSetChanged. Assigning a new list
     * here would detach it from the adapter.
     */
    private List<CouponListModel> listData;
    /**
     * One-based number of the next page to fetch. It moves forward only after a non-empty page
     * arrives, and requestData sets it back to 1.
     */
    private int pageIndex = 1;
    private RequestQueue requestQueue;
    /**
     * The redeem dialog most recently opened from the header button. The success path of
     * exchangeCoupon dismisses it.
     */
    private CouponDialog mCouponDialog;

    public static void openCouponActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CouponAllActivity.class));
    }

    @Override
    public int setLayout() {
        return R.layout.activity_coupon_all;
    }

    @Override
    public void initView() {
        view_header_back = findViewById(R.id.view_header_back);
        view_header_right_txt = findViewById(R.id.view_header_right_txt);
        view_header_content = findViewById(R.id.view_header_content);
        recyclerView = (RecyclerView) findViewById(R.id.pulltorefresh_RecyclerView);
        empty = findViewById(R.id.pulltorefresh_empty);

        tv_user_rule = findViewById(R.id.tv_user_rule);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh_recycler_view_frame);

    }

    @Override
    public void initData() {
        view_header_right_txt.setVisibility(View.VISIBLE);
        view_header_right_txt.setText("兑换券");
        view_header_content.setText("我的优惠券");

        // Both the list request and the redeem request are sent through this shared queue.
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        listData = new ArrayList<>();
        couponListAllAdapter = new CouponListAllAdapter(context, listData);
        // The inner adapter is wrapped for the pull-to-refresh list, so change notifications go to
        // mAdapter, the wrapper.
        mAdapter = new RecyclerAdapterWithHF(couponListAllAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResColor(R.color.app_bg))
                        .size(getResources().getDimensionPixelSize(R.dimen.font_20))
                        .build());

        recyclerView.setAdapter(mAdapter);

        // The first load uses the same page-1 path as pull-to-refresh.
        requestData();
    }

    @Override
    public void setListener() {
        view_header_back.setOnClickListener(this);
        view_header_right_txt.setOnClickListener(this);

        // Pulling down restarts from page 1. Load-more keeps the current pageIndex and fetches the
        // next page.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

            @Override
            public void loadMore() {
                requestCouponListMore();
            }
        });

        tv_user_rule.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_header_back:
                finish();
                break;
            case R.id.view_header_right_txt:
                //兑换券
                mCouponDialog = new CouponDialog(activity, new EditCallBack() {
                    @Override
                    public void callBackText(String text) {
                        exchangeCoupon(text);
                    }
                });
                break;
            case R.id.tv_user_rule:
                YGSStartActivityManager.openWebViewActivity("使用规则", YGSH5UrlPathConstant.H5_URL_COUPON_USE_RULE_PATH);
                break;
        }
    }

    /**
     * Load-more is switched back on first, because a short page may have turned it off through
     * loadMoreComplete(false).
     */
    private void requestData() {
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        pageIndex = 1;
        requestCouponListMore();
    }

    //1.优惠券列表接口
    private void requestCouponListMore() {

        // Sends page=pageIndex and a fixed pageSize of 10. After two full pages, for example,
        // pageIndex is 3 and the request asks for page 3.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, CouponListNewBean.class, "https://app.client.example/coupon/list", "/coupon/list", params, new ResultListener<CouponListNewBean>() {
            @Override
            public void getData(CouponListNewBean couponListBean) {
                dismissLoading();
                // Stays true when the bean or its data is null, so load-more is still offered
                // after an empty or unparsed response.
                boolean loadMoreEnable = true;
                if (couponListBean != null && couponListBean.data != null) {
                    // Example: page 1 returns 10 items, so the list is replaced, pageIndex becomes
                    // 2 and load-more stays on. Page 2 then returns 4 items, so they are appended,
                    // pageIndex becomes 3 and load-more turns off.
                    if (couponListBean.data.size() > 0) {
                        empty.setVisibility(View.GONE);

                        // The list is cleared whenever page 1 comes back, so the old items are
                        // replaced rather than appended to.
                        if (pageIndex == 1 && listData.size() > 0) {
                            listData.clear();
                        }
                        listData.addAll(couponListBean.data);
                        pageIndex++;
                    } else {
                        // On an empty page 1 the old items are dropped and the empty view shows.
                        // On a later empty page the loaded items stay and pageIndex does not
                        // advance.
                        if (pageIndex == 1) {
                            listData.clear();
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.GONE);
                        }
                    }
                    // Ten is the requested pageSize. A full page suggests more may follow, while a
                    // shorter one ends load-more.
                    loadMoreEnable = couponListBean != null && couponListBean.data.size() >= 10;
                }


                mAdapter.notifyDataSetChanged();
                // Both completions are signalled because this one callback serves refresh and
                // load-more alike.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(loadMoreEnable);
            }

            @Override
            public void error(VolleyError volleyError) {
                dismissLoading();
                ptrClassicFrameLayout.refreshComplete();
                // pageIndex is unchanged on failure and load-more stays enabled, so the next
                // load-more asks for the same page again.
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });

    }

    //兑换券
    private void exchangeCoupon(String couponCode) {
        // Sends the entered code with a fixed agentId value.
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("code", couponCode);
        param.put("agentId", "12");

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, "https://app.client.example/coupon/exchange", "/coupon/exchange", param, new ResultListener<BaseBean>() {
            @Override
            public void getData(BaseBean data) {
                dismissLoading();
                if (data != null) {
                    // A code of 0 counts as success. Any other code shows the server's message and
                    // leaves the dialog open so the code can be re-entered.
                    if (data.code == 0) {
                        PromptManager.showToast(context, "恭喜您兑换成功，去尽情享受您的专属优惠吧");
                        // Triggers the pull-to-refresh so the list reloads from page 1 before the
                        // dialog is closed.
                        ptrClassicFrameLayout.autoRefresh();
                        mCouponDialog.dismiss();
                    } else {
                        PromptManager.showToast(context, data.message);
                    }

                } else {
                    PromptManager.showToast(context, "兑换失败");
                }
            }

            @Override
            public void error(VolleyError volleyError) {

                dismissLoading();
                PromptManager.showToast(context, "兑换失败");
            }
        });

    }

}
