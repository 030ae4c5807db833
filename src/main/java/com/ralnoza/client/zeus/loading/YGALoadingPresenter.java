/*
 * Requests runtime permissions and then checks the local city data for the loading screen.
 * checkPermission picks the permission list by API level. When all permissions are granted it
 * continues to initData; otherwise it asks the view to show a tip. initData asks YGSCityDataManage
 * whether city data exists. With data, it seeds the global location city from the current area
 * code and opens the home page; without data, it shows an error toast. Each call on the view is
 * guarded against a null mvpBaseView.
 */
package com.ralnoza.client.zeus.loading;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.lbs.YGALocationService;

public class YGALoadingPresenter extends YGALoadingContract.LoadingPresenter {

    public YGALoadingPresenter(YGALoadingContract.LoadingView view) {
        attachView(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterDestory() {
        super.presenterDestory();
        // On destroy, pending city-data requests and queued requests tagged "VersionUpdate" are
        // cancelled; the null check covers a missing queue.
        YGSCityDataManage.getInstance().cancelRequest();//取消请求
        if (YGAApplication.getAppInstance().getVolleyRequestQueue() != null) {
            YGAApplication.getAppInstance().getVolleyRequestQueue().cancelAll("VersionUpdate");//取消请求
        }
    }

    @Override
    public void checkPermission() {

        String[] permissionList = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // On API 28 and lower the list also holds READ_PHONE_STATE, making four entries instead of
        // three; newer versions request only location and storage.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            //读取imei权限只在9.0及以下申请
            permissionList = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        YGFPermissionManager.getInstance().requestPermissions(permissionList, new YGFPermissionManager.CallBack() {
            @Override
            public void onContinue() {
                // With every permission granted, control goes directly to the city-data check.
                initData();
            }

            @Override
            public void onInterrupt(String loseperMission) {
                if (mvpBaseView != null) {
                    // The missing permission's name is not used; the tip's button later calls
                    // initData without requesting the permission again.
                    mvpBaseView.showNoPermissionsTip();//提示需要申请权限
                }
            }
        },false,"loading");
    }

    @Override
    public void initData() {
        YGSCityDataManage.getInstance().checkCityData(new YGSCityDataManage.CheckCityDataCallBack() {
            @Override
            public void isHasData(boolean isHas) {
                if (isHas) {
                    //设置初始值
                    if (!TextUtils.isEmpty(YGALocationService.locationAreaCode)) {
                        YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModelByAreaCode(YGALocationService.locationAreaCode);
                        if (cityModel != null) {
                            YGAGlobalLbsStore.getInstance().setLocationCity(cityModel);
                        }
                    }
                    if (mvpBaseView != null) {
                        mvpBaseView.jumpMainActivity();
                    }
                } else {
                    if (mvpBaseView != null) {
                        mvpBaseView.showToast("数据异常，请重新打开应用或者重新安装");
                    }
                }
            }

            @Override
            public void startServiceGetCityData() {
                // Relayed from YGSCityDataManage to the view, which starts
                // YGAGetConfigDataService.
                if (mvpBaseView != null) mvpBaseView.startServiceGetCityData();
            }
        });
    }
}
