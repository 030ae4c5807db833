// Stand-in for AMap's PoiSearch: searches the stand-in's places (services/core/places.json) and
// answers on the main thread with code 1000. A keyword search matches names and addresses that
// contain the keyword (and the type, if one is given) in the query's city, the city's places first
// and, without the city limit, the other cities' after; a search around a point gives the places
// within the radius, nearest first. An empty keyword and type outside a bound finds nothing. The
// query's page (from 0) of pageSize places is returned.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final SearchBound bound = this.bound == null || this.bound.center == null ? null : this.bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = search(query, bound);
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, found), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query, SearchBound bound) {
        ArrayList<PoiItem> inCity = new ArrayList<PoiItem>();
        List<PoiItem> elsewhere = new ArrayList<PoiItem>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        String type = query.type == null ? "" : query.type.trim();
        if (bound == null && keyword.isEmpty() && type.isEmpty()) {
            return inCity;
        }
        List<PoiItem> places = bound == null ? Places.all() : Places.around(bound.center, bound.radius);
        for (PoiItem poi : places) {
            if (!keyword.isEmpty() && !poi.getTitle().contains(keyword) && !poi.getSnippet().contains(keyword)) {
                continue;
            }
            if (!type.isEmpty() && !ofType(poi, type)) {
                continue;
            }
            if (bound != null || Places.inCity(poi, query.city)) {
                inCity.add(poi);
            } else if (!query.cityLimit) {
                elsewhere.add(poi);
            }
        }
        inCity.addAll(elsewhere);
        int from = Math.max(0, query.pageNum) * query.pageSize;
        return new ArrayList<PoiItem>(inCity.subList(Math.min(from, inCity.size()),
                Math.min(from + query.pageSize, inCity.size())));
    }

    /**
     * Types are given as AMap gives them, several joined by |.
     */
    private static boolean ofType(PoiItem poi, String types) {
        for (String type : types.split("\\|")) {
            if (!type.isEmpty() && poi.getTypeDes().contains(type)) {
                return true;
            }
        }
        return false;
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageNum;
        private int pageSize = 20;
        private boolean cityLimit;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCity() {
            return city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /**
         * The places found are always sorted by distance.
         */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
