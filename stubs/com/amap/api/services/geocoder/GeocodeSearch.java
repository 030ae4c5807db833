// Stand-in for AMap's GeocodeSearch: reverse geocoding from the stand-in's places
// (services/core/places.json), answered on the main thread with code 1000. The address is the
// nearest place's (province, city, district and street); the places within the query's radius
// come with it, nearest first. A point beyond the data's reach gets an empty address.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address;
                PoiItem nearest = Places.nearest(query.getPoint());
                if (nearest == null) {
                    address = new RegeocodeAddress("", "", "", new ArrayList<PoiItem>());
                } else {
                    String province = nearest.getProvinceName().equals(nearest.getCityName()) ? "" : nearest.getProvinceName();
                    address = new RegeocodeAddress(province + nearest.getCityName() + nearest.getAdName() + nearest.getSnippet(),
                            nearest.getCityName(), nearest.getCityCode(), Places.around(query.getPoint(), query.radius));
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
