/*
 * Builds the home screen: an advertisement dialog driven by config, an auto-scrolling picture
 * banner filled by a home-page request, a city label, and buttons that open the ordering screens.
 * Clicks go through onClick. The main use-car entry checks isCityInService, then the stored user,
 * then the current order from the server. Only for an order in one of four live states does it
 * fetch the order details into GlobalVariable before opening RightNowUseCarActivity.
 * isCityCanInstant and setCityName are public so callers outside this class can update the city
 * state. Auto-scrolling starts when banner data arrives and in onStart, and stops in onPause.
 */
package com.ralnoza.client.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.AlertControllerBean;
import com.ralnoza.client.model.CurrentOrderBean;
import com.ralnoza.client.model.CurrentOrderModel;
import com.ralnoza.client.model.HomePageData;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.car.OrderCarActivity;
import com.ralnoza.client.ui.car.OrderCarActivityNew;
import com.ralnoza.client.ui.guide.GuideSearchActivity;
import com.ralnoza.client.ui.guidecar.GuideCarSearchActivity;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.DateUtils;
import com.ralnoza.client.util.GsonUtils;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.AdvertisementDialogFragment;
import com.ralnoza.client.view.autoscroll.AutoScrollViewPager;
import com.ralnoza.client.view.autoscroll.ImagePagerAdapter;
import com.ralnoza.client.view.autoscroll.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as the channel type of the home-page request.
     */
    private static final int CHANNELTYPE_ANDROID = 1;

    private TextView tv_out_use_car;
    private TextView tv_jie_song_ji;
    private TextView tv_jie_song_zhan;
    private TextView tv_bao_che;
    private TextView tv_yu_yue_yong_che;
    private TextView tv_city;
    private TextView title;

    private RelativeLayout rl_use_car;
    private LinearLayout ll_guide;
    private LinearLayout ll_car_guide;


    private AutoScrollViewPager autoScrollViewPager;
    private ViewPagerIndicator autoScrollViewPagerIndicator;


    /**
     * Null until initData sets it to an empty list; processData replaces it with the server list,
     * and onStart reads its size.
     */
    private List<HomePageData.ScollPicArrayBean> imageList;
    private ImagePagerAdapter imagePagerAdapter;
    private HomePageData data;
    /**
     * picSize and versionCode are sent unchanged with the home-page request; nothing here assigns
     * other values to them.
     */
    private String picSize = "";
    private String versionCode = "1.0.0";

    /**
     * Shared queue taken from GlobalVariable and used by both order requests.
     */
    private RequestQueue requestQueue;

    /**
     * Starts true and changes only through isCityCanInstant; while it is false, the use-car entry
     * goes to toYuYueChe instead of the instant-car path.
     */
    private boolean isCityInService=true;//某个城市是否开通随时约车服务

    @Override
    protected int setLayout() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void initView() {
        autoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.home_autoscrollviewpager);
        autoScrollViewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.home_viewpagerindicator);

        tv_out_use_car = (TextView) view.findViewById(R.id.tv_out_use_car);
        tv_jie_song_ji = (TextView) view.findViewById(R.id.tv_jie_song_ji);
        tv_jie_song_zhan = (TextView) view.findViewById(R.id.tv_jie_song_zhan);
        tv_bao_che = (TextView) view.findViewById(R.id.tv_bao_che);
        tv_yu_yue_yong_che = (TextView) view.findViewById(R.id.tv_yu_yue_yong_che);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        title = (TextView) view.findViewById(R.id.title);

        rl_use_car = (RelativeLayout) view.findViewById(R.id.rl_use_car);
        ll_guide = (LinearLayout) view.findViewById(R.id.ll_guide);
        ll_car_guide = (LinearLayout) view.findViewById(R.id.ll_car_guide);

    }

    @Override
    protected void initData() {
        //浮窗广告弹框
        String alertControllBean = ConfigUtil.getStringValue("alert_controllerben");
        // The dialog appears only when the config key holds text. The parsed bean reaches the
        // dialog as a Serializable argument.
        if (!TextUtils.isEmpty(alertControllBean)) {
            AlertControllerBean alertControllerBean = GsonUtils.json2Bean(alertControllBean, AlertControllerBean.class);
            popWebView(alertControllerBean);
        }

        imageList = new ArrayList<>();
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        // The label starts with Constants.CITY_NAME; setCityName can change it later.
        setCityName(Constants.CITY_NAME);

        //请求首页（广告页，滚动图片页等）的数据
        requestHomeActivityData();
    }


    @Override
    protected void setListener() {
        rl_use_car.setOnClickListener(this);
        tv_jie_song_ji.setOnClickListener(this);
        tv_jie_song_zhan.setOnClickListener(this);
        tv_bao_che.setOnClickListener(this);
        tv_yu_yue_yong_che.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        ll_car_guide.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    //请求首页（广告页，滚动图片页等）的数据
    private void requestHomeActivityData() {

        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("getHomePageData");
        requestTag.setCls(HomePageData.class);
        // The callback casts the response to HomePageData, the class set on the tag. Only code 200
        // reaches processData; errors go to the base listener and nothing else.
        ApiRequests.getHomePageData(requestTag, CHANNELTYPE_ANDROID, picSize, versionCode, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                data = (HomePageData) response;
                if (data != null && data.getCode() == 200) {
                    processData(data);
                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                super.onErrorResponse(error, tag);
            }
        });


    }

    //处理数据
    private void processData(HomePageData data) {
        // A null picture array leaves the banner as it was.
        if (data != null && data.getScollPicArray() != null) {

            imageList = data.getScollPicArray();

            // getContext() is null once the fragment is detached, which can happen before the
            // network answer arrives; in that case the banner is left alone.
            if (getContext() != null) {
                imagePagerAdapter = new ImagePagerAdapter(getContext(), imageList);
                autoScrollViewPager.setAdapter(imagePagerAdapter);
                // Two or more pictures get a page listener and a visible indicator; one picture or
                // none hides the indicator and attaches no listener. Example: 3 pictures give 3
                // dots and a listener, while 1 picture gives a hidden indicator with a count of 1.
                if (imageList.size() > 1) {
                    autoScrollViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener(autoScrollViewPagerIndicator));
                    autoScrollViewPagerIndicator.setVisibility(View.VISIBLE);
                    autoScrollViewPagerIndicator.setDianCount(imageList.size());
                } else {
                    autoScrollViewPagerIndicator.setVisibility(View.GONE);
                    autoScrollViewPagerIndicator.setDianCount(imageList.size());
                }

                autoScrollViewPager.startAutoScroll();
            }
        }
    }

    /**
     * 浮窗广告弹框
     */
    private void popWebView(AlertControllerBean alertControllerBean) {
        AdvertisementDialogFragment adf = new AdvertisementDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("advertisement", alertControllerBean);
        adf.setArguments(bundle);
        adf.setCancelable(false);
        adf.show(getFragmentManager(), "AdvertisementDialogFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both views are null until initView runs, so this check skips the work until the layout
        // exists. The dot count is set again from the current list before scrolling resumes.
        if (autoScrollViewPager != null && autoScrollViewPagerIndicator != null) {
            // 开始自动滚动  重新获得焦点再滚动
            autoScrollViewPagerIndicator.setDianCount(imageList.size());
            autoScrollViewPager.startAutoScroll();
        }
    }

    /**
     * Forwards pager events to the indicator so that the highlighted dot follows the page. It is
     * attached only when there are at least two pictures.
     */
    public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private ViewPagerIndicator viewPagerIndicator;

        public ViewPagerOnPageChangeListener(ViewPagerIndicator viewPagerIndicator) {
            this.viewPagerIndicator = viewPagerIndicator;
        }

        @Override
        public void onPageSelected(int position) {
            viewPagerIndicator.setSelectPosition(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            viewPagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The indicator hears that scrolling ended only when the pager settles in the idle
            // state, not while dragging or settling.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                viewPagerIndicator.onPageScrollEnd();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (autoScrollViewPager != null) { // stop when scroll out of screen.
            autoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_use_car:
            case R.id.tv_out_use_car: {
                // A city without the service takes the booking path with no login check.
                if (!isCityInService) {
                    //预约出行用车
                    toYuYueChe();
                    return;
                }

                //判断用户是否登录
                sp = SharePreferenceUtil.getInstance();
                final UserData userInfo = sp.getuserinformation();
                // A user who is not logged in goes straight to the instant-car page, skipping the
                // order check.
                if (userInfo == null) {
                    toRightNowActivity();

                    return;
                }

                //检查用户是否有进行中的订单
                getCurrentOrder();
            }
            break;

            case R.id.tv_jie_song_ji: {
                Intent intent = new Intent(YGAApplication.getInstance(), OrderCarActivityNew.class);
                intent.putExtra("titleName", "接送机");
                intent.putExtra("current_tab", 0);//0 接送机   / 1接送站  / 2  包车 / 3预约用车
                startActivity(intent);
            }
            break;

            case R.id.tv_jie_song_zhan: {
                Intent intent = new Intent(YGAApplication.getInstance(), OrderCarActivityNew.class);
                intent.putExtra("titleName", "接送站");
                intent.putExtra("current_tab", 1);//0 接送机   / 1接送站  / 2  包车 / 3预约用车
                startActivity(intent);
            }
            break;

            case R.id.tv_bao_che: {
                Intent intent = new Intent(YGAApplication.getInstance(), OrderCarActivityNew.class);
                intent.putExtra("titleName", "包车");
                intent.putExtra("current_tab", 2);//0 接送机   / 1接送站  / 2  包车 / 3预约用车
                startActivity(intent);
            }
            break;

            case R.id.tv_yu_yue_yong_che: {
                Intent intent = new Intent(YGAApplication.getInstance(), OrderCarActivityNew.class);
                intent.putExtra("titleName", "预约用车");
                intent.putExtra("current_tab", 3);//0 接送机   / 1接送站  / 2  包车 / 3预约用车
                startActivity(intent);
            }
            break;


            case R.id.tv_city:{
                NavHelper.toCityChooseActivty(activity,122,"3");
            }
            break;

            case R.id.ll_guide: {
                Intent intent = new Intent(YGAApplication.getInstance(), GuideSearchActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.ll_car_guide: {
                Intent intent = new Intent(YGAApplication.getInstance(), GuideCarSearchActivity.class);
                startActivity(intent);
            }
            break;

        }
    }

    //检查用户是否有进行中的订单
    private void getCurrentOrder() {
        // The current-order request sends an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        String url = "https://service.call.example" + UrlPatten.CURRENT_ORDER;
        //获取进行中的订单
        JRYGRequestManager.getInstance().requestNetworkNoToastError(requestQueue, YGAApplication.getInstance(), CurrentOrderBean.class, url, UrlPatten.CURRENT_ORDER, map, new ResultListener<CurrentOrderBean>() {
            @Override
            public void getData(CurrentOrderBean response) {
                // A response with no data does nothing, so no page opens.
                if (response != null && response.data != null) {
                    CurrentOrderModel data = response.data;
                    String status = data.status;
                    //状态为 inCall, inService, bePay, beCancledPay 时进入车辆调度页面
                    if ("inCall".equals(status)
                            || "inService".equals(status)
                            || "bePay".equals(status)
                            || "beCancledPay".equals(status)) {

                        // Only the four string states above fetch the order details; every other
                        // state opens a fresh instant-car page.
                        getInstanceOrderInfo(data.id);

                    } else {
                        //进入即刻用车页面
                        toRightNowActivity();

                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                // Any network failure falls back to the instant-car page, so the tap still leads
                // somewhere.
                toRightNowActivity();

            }
        });
    }

    private void toRightNowActivity() {
        // The answer can come after the user has left this page; then nothing opens.
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(YGAApplication.getInstance(), RightNowUseCarActivity.class);
        startActivity(intent);
    }

    /**
     * 获取订单详情
     */
    private void getInstanceOrderInfo(final int orderId) {
        HashMap<String, String> map = new HashMap<>();
        // orderId is sent as a decimal string; for example, 42 becomes "42".
        map.put("orderId", orderId + "");
        String url = "https://service.call.example" + UrlPatten.GET_ORDER_INFO;
        // Unlike getCurrentOrder, this uses requestNetwork with the fragment's context. Its error
        // callback is empty, so a failure opens nothing.
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, OrderBeanInstance.class, url, UrlPatten.GET_ORDER_INFO, map, new ResultListener<OrderBeanInstance>() {
            @Override
            public void getData(OrderBeanInstance response) {
                if (response != null && response.data != null) {
                    final OrderModelInstance data = response.data;

                    // The end point and begin point of the order, and later the driver id (0 when
                    // there is no driver), are written into the shared GlobalVariable singleton
                    // before the activity starts.
                    GlobalVariable.getInstance().endLat=data.orderEndLatitude ;
                    GlobalVariable.getInstance().endLng=data.orderEndLongitude ;
                    GlobalVariable.getInstance().endLocation=data.orderEndLocation;
                    //将订单的起点经纬度赋值给中心经纬度
                    GlobalVariable.getInstance().screenCenterLocation=data.orderBeginLocation;
                    GlobalVariable.getInstance().screenCenterLng=data.orderBeginLongitude;
                    GlobalVariable.getInstance().screenCenterLat=data.orderBeginLatitude;

                    //最开始定位司机
                    GlobalVariable.getInstance().driverId=data.driver!=null?data.driver.id:0;

                    Intent intent = new Intent(HomeFragmentNew.this.context, RightNowUseCarActivity.class);

                    // Every intent built here carries orderId and isFromScheduling; selectId
                    // depends on the numeric status below.
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isFromScheduling", true);
                    // Statuses map to selectId as follows: -3 gives 4, 0 gives 2, 1 gives 3, 2 and
                    // 3 give 7, 101 gives 6, and 4 and 6 give 8. Any other status leaves selectId
                    // out. Status 0 also adds havaCallTime from DateUtils.diffValue(lastCallTime).
                    switch (data.status) {

                        case -3:
                            intent.putExtra("selectId", 4);
                            break;

                        case 0://0 确认用车中
                            intent.putExtra("selectId", 2);

                            long diffTime = DateUtils.diffValue(data.lastCallTime);
                            intent.putExtra("havaCallTime", diffTime);
                            break;
                        case 1://1 出现车辆
                            intent.putExtra("selectId", 3);
                            break;
                        case 2://2 开始服务
                            intent.putExtra("selectId", 7);
                            break;
                        case 3://3 请支付
                            intent.putExtra("selectId", 7);
                            break;

                        case 101://101 进入调度
                            intent.putExtra("selectId", 6);
                            break;
                        case 4://服务结束
                        case 6://服务中取消   订单变为待支付
                            intent.putExtra("selectId", 8);
                            break;
                    }

                    // isAdded() keeps startActivity from running on a fragment that left its
                    // activity while the request was in flight.
                    if (intent != null && isAdded()) {
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }


    private void toYuYueChe() {
        //预约用车
        Intent intent = new Intent(YGAApplication.getInstance(), OrderCarActivity.class);
        // Here current_tab is a string, while the OrderCarActivityNew buttons pass integers.
        intent.putExtra("current_tab", "ChuXingYongChe");
        intent.putExtra("titleName", "出行用车");
        startActivity(intent);
    }

    public void setCityName(String cityName) {
        // tv_city must already be bound, so this only works after initView.
        tv_city.setText(cityName);
    }


    public void isCityCanInstant(boolean isInService) {
        isCityInService=isInService;
        // Only the flag and the button background change; the next tap on the use-car entry reads
        // the flag.
        if (isInService) {
            tv_out_use_car.setBackgroundResource(R.drawable.icon_sy_msyc);

        } else {
            tv_out_use_car.setBackgroundResource(R.drawable.icon_sy_cxyc);
        }
    }

}
