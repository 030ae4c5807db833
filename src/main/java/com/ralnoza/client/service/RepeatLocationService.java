/*
 * Android service that keeps location updates running and publishes the device position and its
 * city to shared global stores. Each start queues a task on a single-thread executor; the task
 * tears down any existing location client, builds a new one with repeating high-accuracy options
 * and starts it. Each fix updates the global coordinates, and its city code is resolved through a
 * local cache or, on a miss, a network lookup whose result is cached and recorded as the location
 * city. Destruction queues the teardown on the same executor.
 */
package com.ralnoza.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.IsServiceBean;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.CommonLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于位置定位,多次定位保证数据准确性
 */
public class RepeatLocationService extends Service {

    /**
     * One thread runs setup and teardown tasks in submission order, so a teardown queued in
     * onDestroy runs after any pending restart.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private LocationRunnable locationRunnable;

    private AMapLocationClient locationClient = null;
    /**
     * Static and shared across instances; initLocation replaces it and destroyLocation sets it to
     * null.
     */
    private static AMapLocationClientOption locationOption = new AMapLocationClientOption();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationRunnable = new LocationRunnable();
        CommonLog.d("UploadLocationService    ->  onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every start request reruns the full setup; the runnable destroys the old client first,
        // so clients do not pile up.
        executorService.execute(locationRunnable);
        CommonLog.d("UploadLocationService    ->  onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.d("UploadLocationService    ->  onStartCommand");
        // The superclass implementation is what calls onStart above; without this call, location
        // would never start.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown is queued rather than run directly so it stays on the setup thread; shutdown
        // still lets already queued tasks finish.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                destroyLocation();
            }
        });
        executorService.shutdown();
        CommonLog.d("UploadLocationService    ->  onDestroy");
    }

    /**
     * 异步获取定位结果
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getLatitude() > 0) {
                    // Reached only for fixes with latitude above 0; a zero latitude leaves the
                    // stored coordinates unchanged.
                    GlobalVariable.getInstance().currentLat = loc.getLatitude();
                    GlobalVariable.getInstance().currentLng = loc.getLongitude();

                    // A cache hit records the city at once. A miss sends a lookup, and repeated
                    // fixes in an unresolved city each send one until a response fills the cache.
                    City locationCity = cityMapping.get(loc.getCityCode());
                    if (locationCity == null) {
                        decodeCity(loc.getCityCode());
                    } else {
                        //记录定位城市
                        GlobalLocationCityStore.getInstance().setLocationCity(locationCity);
                    }
                }

            } else {
                CommonLog.i("登录页定位失败,loc is null");
            }
        }
    };

    /**
     * 初始化定位
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        // Replaces the shared option that destroyLocation nulls, so startLocation has an option
        // once this has run.
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        // With single-shot off, the listener fires about every 2000 ms until the client is
        // destroyed.
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器

        return mOption;
    }

    /**
     * 定位
     */
    public class LocationRunnable implements Runnable {

        @Override
        public void run() {
            CommonLog.d("UploadLocationService    ->  LocationRunnable");
            // Destroy, then init, then start: clearing first keeps repeated starts from leaving an
            // old client running.
            destroyLocation();
            initLocation();
            startLocation();
        }
    }

    //访问城市列表接口，传入城市码出城市id
    private void decodeCity(final String cityCode) {
        // The city code is sent as areaCode; the IsServiceBean reply carries the matching city id
        // and name.
        HashMap<String, String> map = new HashMap<>();
        map.put("areaCode", cityCode);

        String url = "http://service.call.example" + UrlPatten.GET_CITY_BYCODE;
        JRYGRequestManager.getInstance().requestNetwork(GlobalVariable.getInstance().getRequestQueue(), this, IsServiceBean.class, url,
                UrlPatten.GET_CITY_BYCODE, map, new ResultListener<IsServiceBean>() {
                    @Override
                    public void getData(IsServiceBean response) {
                        // Only a response with data fills the cache; errors and empty results are
                        // dropped, so a later fix in that city retries.
                        if (response != null) {
                            if (response.data != null) {
                                City city = new City();
                                city.setId(response.data.cityId);
                                city.setName(response.data.cityName);
                                cityMapping.put(cityCode, city);
                                //记录定位城市
                                GlobalLocationCityStore.getInstance().setLocationCity(city);
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                    }
                });

    }

    /**
     * Maps city code to City; filled only by decodeCity responses and kept for the service's
     * lifetime.
     */
    private Map<String, City> cityMapping = new HashMap<>();

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Does nothing when no client exists, which lets LocationRunnable call it on the first
        // start.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
