// Stand-in for AMap's AMapLocationClient: reports, on the main thread, the newest location that
// the device's LocationManager knows from its GPS and network providers, with the address of the
// nearest of the stand-in's places (services/core/places.json); once, or again every interval
// until destroyed. With no location known it reports an error fix (code 12 without the location
// permission, 13 without any fix).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacks(report);
        listener = null;
    }

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (option.onceLocation) {
                started = false;
            } else if (started) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    private AMapLocation locate() {
        Location newest = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return error(12, "缺少定位权限");
        }
        if (newest == null) {
            return error(13, "定位失败，GPS和网络都没有位置");
        }
        AMapLocation location = new AMapLocation(newest);
        PoiItem nearest = option.needAddress ? Places.nearest(new LatLonPoint(newest.getLatitude(), newest.getLongitude())) : null;
        if (nearest != null) {
            String province = nearest.getProvinceName().equals(nearest.getCityName()) ? "" : nearest.getProvinceName();
            location.city = nearest.getCityName();
            location.cityCode = nearest.getCityCode();
            location.address = province + nearest.getCityName() + nearest.getAdName() + nearest.getSnippet()
                    + "靠近" + nearest.getTitle();
        }
        return location;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }
}
