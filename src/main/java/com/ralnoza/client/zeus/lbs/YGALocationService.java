package com.ralnoza.client.zeus.lbs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.ralnoza.client.R;

/**
 * 定位服务：持续定位，把定位坐标和定位城市写进YGAGlobalLbsStore；
 * 另提供一次性的强制定位（首页定位按钮）
 */
public class YGALocationService extends Service {

    /**
     * 最近一次定位的城市区号（如 010），加载页据此确定定位城市
     */
    public static String locationAreaCode;

    private static AMapLocationClient singleClient;
    private static LocationCallBack singleCallBack;

    private AMapLocationClient locationClient;

    public interface LocationCallBack {
        void onCallBack(YGSCoordinate coordinate);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from API 26, so it must go to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("location", "定位", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, "location")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_launcher).build();
            startForeground(102, notification);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setInterval(10 * 1000);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                handleLocation(location);
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        cancelSingleLocation();
    }

    /**
     * Turns a fix into a coordinate with its result type. A good fix is stored in the global
     * store together with its city; a failed one is only returned.
     */
    static YGSCoordinate handleLocation(AMapLocation location) {
        if (location == null) {
            return null;
        }
        int resultType;
        switch (location.getErrorCode()) {
            case 0:
                resultType = YGSCoordinate.LocResType.RES_SUCESS;
                break;
            case 4:
                resultType = YGSCoordinate.LocResType.RES_ERROR_NET;
                break;
            case 12:
                resultType = YGSCoordinate.LocResType.RES_ERROR_LOC_PERMISSION;
                break;
            default:
                resultType = YGSCoordinate.LocResType.RES_UNKNOWN_ERROR;
                break;
        }
        YGSCoordinate coordinate = YGSCoordinate.build(location.getLatitude(), location.getLongitude(), YGSCoordinate.GCJ02,
                location.getSpeed(), location.getAddress(), location.getAddress(), location.getAccuracy(),
                YGSCoordinate.LocationProvider.GPS_loc, YGSCoordinate.LocResult.create(resultType));
        if (resultType == YGSCoordinate.LocResType.RES_SUCESS) {
            YGAGlobalLbsStore.getInstance().setLocCoordinate(coordinate);
            if (!TextUtils.isEmpty(location.getCityCode())) {
                locationAreaCode = location.getCityCode();
                YGSCityModel city = YGSCityDataManage.getInstance().queryYGSCityModelByAreaCode(locationAreaCode);
                if (city != null) {
                    YGAGlobalLbsStore.getInstance().setLocationCity(city);
                }
            }
        }
        return coordinate;
    }

    /**
     * 强制单次定位，结果（含失败类型）回调给callBack；新的请求取代尚未返回的旧请求
     */
    public static void forceSingleLocationSucess(LocationCallBack callBack) {
        cancelSingleLocation();
        singleCallBack = callBack;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        singleClient = new AMapLocationClient(YGFBaseApplication.getInstance());
        singleClient.setLocationOption(option);
        singleClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                LocationCallBack back = singleCallBack;
                cancelSingleLocation();
                YGSCoordinate coordinate = handleLocation(location);
                if (back != null) {
                    back.onCallBack(coordinate);
                }
            }
        });
        singleClient.startLocation();
    }

    /**
     * 取消尚未返回的单次定位，其回调不再触发
     */
    public static void cancelSingleLocation() {
        singleCallBack = null;
        if (singleClient != null) {
            singleClient.onDestroy();
            singleClient = null;
        }
    }
}
