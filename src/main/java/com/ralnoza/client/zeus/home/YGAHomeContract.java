package com.ralnoza.client.zeus.home;

import android.support.v4.widget.DrawerLayout;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListData;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.YGABizCarContentBaseFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.contract.YGATabChangeListener;
import com.ralnoza.client.zeus.home.map.callback.YGAIMapOperateCallBack;
import com.ralnoza.client.zeus.home.map.callback.YGAIMapOperateEvent;

/**
 * 首页：地图、业务菜单、业务内容和左侧个人中心抽屉
 */
public interface YGAHomeContract {

    /**
     * The home page also listens to the drawer, the map, the content fragment's tab and height.
     */
    interface HomeView extends YGFIBaseView, DrawerLayout.DrawerListener, YGAIMapOperateCallBack,
            YGAIMapOperateEvent, YGATabChangeListener, YGABizCarContentBaseFragment.ViewMeasureListener {

        //定位到当前位置
        void didClickLocationMapMove();

        //从后台回到前台
        void onWeakUp(long time);

        void hideDebugUtilView();

        void showDebugUtilView();

        //登录长连接
        void startMinaService();

        //进入未完成的订单
        void gotoOrderPage(int orderId);

        //检查版本更新
        void checkAppNeedUpgrade();

        void setShowUnReadMessageNumber(int unreadMessageNumber);

        //预约用车选车页
        void gotoYGAOrderSelectCarActivity(RequestCarListBean bookOrderBean, YGSBookOrderCarTypeListData obtainCar);
    }

    abstract class HomePresenter extends YGFAbsPresenter<HomeView> {

        //首页的初始数据：版本、未完成订单、未读消息
        abstract void initData();

        //查询未完成的订单
        abstract void getUnfinishedOrderStatus();

        //预约用车的车型列表
        abstract void getBookOrderCarTypeList(RequestCarListBean requestCarListBean);

        //取消请求
        abstract void onDestroy();
    }
}
