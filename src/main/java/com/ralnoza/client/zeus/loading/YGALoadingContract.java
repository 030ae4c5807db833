/*
 * Declares the loading screen's view callbacks and its two presenter steps: first the permission
 * check, then the city-data check, which the view can also trigger again directly.
 */
package com.ralnoza.client.zeus.loading;

import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGALoadingContract {

    interface LoadingView extends YGFIBaseView {

        //跳转主页面
        void jumpMainActivity();

        //开启服务获取城市数据
        void startServiceGetCityData();

        void showNoPermissionsTip();

        void finish();
    }

    abstract class LoadingPresenter extends YGFAbsPresenter<LoadingView> {

        //权限检查
        abstract void checkPermission();

        //检查城市数据
        abstract void initData();
    }
}
