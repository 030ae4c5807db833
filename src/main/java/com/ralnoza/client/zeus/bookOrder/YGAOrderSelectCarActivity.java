/*
 * Lets the user choose a car type for a booked trip from a list handed over in the launch intent,
 * filtered by seat count. Four title tabs carry a seat tag (0 for all, 4, 6, 8), and
 * showCarTypeList rebuilds the adapter's list from mData for the tapped tab. The adapter's current
 * selection drives the price and tips shown, the price details link and the booking request.
 * Booking needs a signed-in user: commitOrder sends the user to log in, and onResume retries when
 * the login state has changed. gotoYGABookOrderConfirmActivity then opens the confirm screen and
 * passes on the original extras.
 */
package com.ralnoza.client.zeus.bookOrder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListData;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.bookOrder.adapter.YGASelectCarAdapter;
import com.ralnoza.client.zeus.bookOrder.contract.YGAOrderSelectCarContract;
import com.ralnoza.client.zeus.bookOrder.presenter.YGAOrderSelectCarPresenter;
import com.ralnoza.client.zeus.view.YGASelectCarTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class YGAOrderSelectCarActivity extends YGFAbsBaseActivity<YGAOrderSelectCarPresenter>
        implements View.OnClickListener,YGAOrderSelectCarContract.YGAView{

    /**
     * Holds the tab that is currently highlighted; it starts as the "all" tab and is swapped on
     * each tab click.
     */
    YGASelectCarTitleView select_car_type;
    TextView tv_price;
    TextView tv_price_tips;
    ListView lv_carlist;
    TextView car_type_tips;
    TextView order_tips;
    Button order_commit;
    View tv_space_description,tv_no_car_type,rl_car_type_layout;
    YGASelectCarAdapter mYGASelectCarAdapter;
    YGSBookOrderCarTypeListData mData;
    RequestCarListBean requestBean;
    /**
     * A snapshot of the login state, compared in onResume to spot a login or logout that happened
     * on another screen.
     */
    boolean isLogin = false;
    @Override
    protected YGAOrderSelectCarPresenter getImpPresenter() {
        return new YGAOrderSelectCarPresenter(this);
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.title_car);
        select_car_type = (YGASelectCarTitleView) findViewById(R.id.select_car_type_all);
        select_car_type.setOnClickListener(this);
        // All four tabs use R.id.select_car_type_all as the tag key; the stored value is the seat
        // filter passed to showCarTypeList.
        select_car_type.setTag(R.id.select_car_type_all, 0);
        select_car_type.setSelect(true);

        YGASelectCarTitleView select_car_type4 = (YGASelectCarTitleView) findViewById(R.id.select_car_type_4);
        select_car_type4.setOnClickListener(this);
        select_car_type4.setTag(R.id.select_car_type_all, 4);

        YGASelectCarTitleView select_car_type6 = (YGASelectCarTitleView) findViewById(R.id.select_car_type_6);
        select_car_type6.setOnClickListener(this);
        select_car_type6.setTag(R.id.select_car_type_all, 6);

        YGASelectCarTitleView select_car_type8 = (YGASelectCarTitleView) findViewById(R.id.select_car_type_8);
        select_car_type8.setOnClickListener(this);
        select_car_type8.setTag(R.id.select_car_type_all, 8);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_tips = (TextView) findViewById(R.id.tv_price_tips);
        lv_carlist = (ListView) findViewById(R.id.lv_carlist);
        car_type_tips = (TextView) findViewById(R.id.car_type_tips);
        order_tips   = (TextView) findViewById(R.id.order_tips);
        order_commit = (Button) findViewById(R.id.order_commit);
        tv_space_description = findViewById(R.id.tv_space_description);
        tv_no_car_type = findViewById(R.id.tv_no_car_type);
        rl_car_type_layout = findViewById(R.id.rl_car_type_layout);
    }



    @Override
    protected void initData() {

        Intent mIntent = getIntent();
        mData = (YGSBookOrderCarTypeListData) mIntent.getSerializableExtra("car");
        requestBean = (RequestCarListBean) mIntent.getSerializableExtra("requestCar_params");
        isLogin = YGUUserInfoStore.getInstance().isLogin();
        // The limit banner shows only when a limit title is present and non-empty, and it is
        // hidden in every other case.
        if(mData != null && mData.getLimitTrip() != null && !TextUtils.isEmpty(mData.getLimitTrip().getLimitTitle())){
            order_tips.setText(mData.getLimitTrip().getLimitTitle());
            order_tips.setVisibility(View.VISIBLE);
        }else {
           order_tips.setVisibility(View.GONE);
        }

        // The adapter is created only when a car type list exists; without it showCarTypeList does
        // nothing and no item clicks are wired.
        if(null != mData && null != mData.getCarTypeList()) {
            mYGASelectCarAdapter = new YGASelectCarAdapter(this, mData.getCarTypeList());
            lv_carlist.setAdapter(mYGASelectCarAdapter);
            lv_carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The index is a position in the list the adapter shows now, which may be a
                    // filtered list rather than the full one.
                    mYGASelectCarAdapter.setCurrSelect(i);
                    mYGASelectCarAdapter.notifyDataSetChanged();
                    initCarPrice();
                }
            });
        }
        // Starts with the unfiltered list and the first car type selected.
        showCarTypeList(0);
    }


    @Override
    protected void initAction() {
        order_tips.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        order_commit.setOnClickListener(this);
        tv_space_description.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_tips:
                if(mData != null&& mData.getLimitTrip() != null && !TextUtils.isEmpty(mData.getLimitTrip().getLimitUrl())) {
                    YGSStartActivityManager.openWebViewActivity("",mData.getLimitTrip().getLimitUrl());
                }
                break;
            case R.id.select_car_type_all:
            case R.id.select_car_type_4:
            case R.id.select_car_type_6:
            case R.id.select_car_type_8:
                // The old tab is unselected before the clicked one becomes current, so only one
                // tab is highlighted at a time.
                if (select_car_type != null)
                    select_car_type.setSelect(false);
                select_car_type = (YGASelectCarTitleView) view;
                select_car_type.setSelect(true);
                // The tag comes back as an Integer and unboxes here; tags 0, 4, 6 and 8 each send
                // their own analytics event before filtering.
                int tag = (int) select_car_type.getTag(R.id.select_car_type_all);
                if (tag == 0) {
                    MobclickAgent.onEvent(YGAApplication.getAppInstance(),"cartype_alltype");
                } else if (tag == 4) {
                    MobclickAgent.onEvent(YGAApplication.getAppInstance(),"cartype_4_passengers");
                } else if (tag == 6) {
                    MobclickAgent.onEvent(YGAApplication.getAppInstance(),"cartype_6_passengers");
                } else if (tag == 8) {
                    MobclickAgent.onEvent(YGAApplication.getAppInstance(),"cartype_8_to_53_passengers");
                }
                showCarTypeList(tag);
                break;
            case R.id.tv_price:
                if(mData != null&& mYGASelectCarAdapter != null && mYGASelectCarAdapter.getItemModel() != null && requestBean != null)
                    YGSStartActivityManager.openWebViewActivity("预估价格详情", YGSH5UrlPathConstant. H5_URL_ESTIMATED_PRICE_DESCRIPTION+"?pricemark=" + mData.getPriceMark()+"&carTypeId="+mYGASelectCarAdapter.getItemModel().getCarTypeId()+"&serviceType="+requestBean.getServiceType());
                break;
            case R.id.order_commit:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(),"cartype_book");
                commitOrder();
                break;
            case R.id.tv_space_description:
                MobclickAgent.onEvent(YGAApplication.getAppInstance(),"cartype_space_space_description");
                YGSStartActivityManager.openWebViewActivity("空间说明", YGSH5UrlPathConstant. H5_URL_SPACE_DESCRIPTION);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mBasePresenter != null) {
            // Lets the presenter release what it holds once the screen is gone.
            mBasePresenter.onDestroy();
        }
    }

    /**
     * 提交订单
     */
    public void commitOrder() {
        //判断是否登陆了，如果没有登陆就提示登陆
        if(!YGUUserInfoStore.getInstance().isLogin()) {
            // When not logged in, the user is sent to log in and nothing is booked; onResume will
            // call commitOrder again after the login state changes.
            YGSStartActivityManager.startLoginActivity();
            return;
        }
        //判断是否选择了车型，选择了就提交
        if(null != mYGASelectCarAdapter && mYGASelectCarAdapter.getItemModel() != null  && mData != null && requestBean != null) {
            // A booking is sent only when a car type is selected and both the list data and the
            // request parameters are present.
            mBasePresenter.bookCarType(mYGASelectCarAdapter.getItemModel().getCarTypeId(),mData.getPriceMark(),requestBean.getServiceType());
        }
    }

    /**
     * 根据座位数显示对应的车辆
     */
    public void  showCarTypeList(int position) {
        // Tag 0 restores the full list with item 0 selected, and tags 4, 6 and 8 use
        // getListBySeat. An empty filtered result only swaps which layout is visible, so the
        // adapter keeps its previous list and selection. Other values change no list.
        if(mYGASelectCarAdapter !=null) {
            if (position == 0) {
                tv_no_car_type.setVisibility(View.GONE);
                rl_car_type_layout.setVisibility(View.VISIBLE);
                mYGASelectCarAdapter.setCurrSelect(0);
                mYGASelectCarAdapter.setMlist(mData.getCarTypeList());
            } else if (position == 4 || position == 6 || position == 8) {

                List<YGSBookOrderCarTypeListModel> list = getListBySeat(position);
                if (list.size() > 0) {
                    rl_car_type_layout.setVisibility(View.VISIBLE);
                    tv_no_car_type.setVisibility(View.GONE);
                    mYGASelectCarAdapter.setCurrSelect(0);
                    mYGASelectCarAdapter.setMlist(list);
                } else {
                    rl_car_type_layout.setVisibility(View.GONE);
                    tv_no_car_type.setVisibility(View.VISIBLE);
                }
            }
            // The refresh and the price update run for every tab, so the price always follows the
            // adapter's current selection.
            mYGASelectCarAdapter.notifyDataSetChanged();
            initCarPrice();
            // The distance and duration forecast line belongs to the whole list, so it does not
            // depend on the filter.
            if(mData != null && !TextUtils.isEmpty(mData.getForecastKilDuration())) {
                tv_price_tips.setText(mData.getForecastKilDuration());
                tv_price_tips.setVisibility(View.VISIBLE);
            }else {
                tv_price_tips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示当前选中车型的价格和提示
     */
    public void initCarPrice() {
        // This assumes the adapter exists; both callers run only after it is created.
        YGSBookOrderCarTypeListModel itemModel = mYGASelectCarAdapter.getItemModel();
        if(itemModel != null) {
            // The discount price is prefixed with the U+00A5 currency sign, and the day order mark
            // is shown only when it is non-empty.
            tv_price.setText("\u00A5" + itemModel.getDiscountPrice());
            if (!TextUtils.isEmpty(itemModel.getDayOrderMark())) {
                car_type_tips.setText(itemModel.getDayOrderMark());
                car_type_tips.setVisibility(View.VISIBLE);
            } else {
                car_type_tips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seat tags 4 and 6 match cars with exactly that seat count, and 8 matches 8 or more. For
     * example, seat counts 4, 6, 7, 8 and 53 give [8, 53] for tag 8 and [6] for tag 6, and a
     * 7-seat car appears only under "all".
     */
    public List<YGSBookOrderCarTypeListModel> getListBySeat(int position){
        List<YGSBookOrderCarTypeListModel> listCars = new ArrayList<YGSBookOrderCarTypeListModel>();
        if(mData!=null && mData.getCarTypeList() !=null)
            for(int i=0;i<mData.getCarTypeList().size();i++) {
                YGSBookOrderCarTypeListModel ygsHomeCarModel = mData.getCarTypeList().get(i);
                if(position == 8 && ygsHomeCarModel.getSeats()>=position)
                    listCars.add(ygsHomeCarModel);
                else if(ygsHomeCarModel.getSeats() == position)
                    listCars.add(ygsHomeCarModel);
            }
        return listCars;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Either a login or a logout since the last snapshot updates it and calls commitOrder. A
        // user sent away to log in therefore comes back to an automatic booking, while a logout
        // leads back to the login screen.
        if((!isLogin && YGUUserInfoStore.getInstance().isLogin()) || (isLogin && !YGUUserInfoStore.getInstance().isLogin())) {
            isLogin = YGUUserInfoStore.getInstance().isLogin();
            commitOrder();
        }
    }

    @Override
    public void gotoYGABookOrderConfirmActivity(YGSBookCarTypeModel ygsBookCarTypeModel) {
        // The booked car type is sent along with the same request parameters and list data this
        // screen received; if any of them is null, no screen is opened.
        if (requestBean != null && ygsBookCarTypeModel != null && mData != null) {
            Intent mIntent = new Intent(this, YGABookOrderConfirmActivity.class);
            mIntent.putExtra("bookCarType", ygsBookCarTypeModel);
            mIntent.putExtra("requestCar_params", requestBean);
            mIntent.putExtra("car", mData);
            startActivity(mIntent);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_book_select_car;
    }
}
