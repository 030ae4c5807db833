/*
 * Places recommended points from the location service as markers around a map center, snaps a
 * chosen center to a nearby point and thins out overlapping labels. A caller passes a center to
 * adsorptionToRecommend, which first tries a pixel-distance snap against existing markers and
 * otherwise requests fresh points. The response rebuilds markers through clearCommendMarkers and
 * updateCommendMarkers, retries the snap, then runs onMapZoomChanged to hide overlaps. Results go
 * back through MoveToMarkerClick. The marker, model and direction maps are keyed by marker id and
 * cleared together, and isCancel lets cancelDidHandleRecommend or onDestory turn pending responses
 * into no-ops.
 */
package com.ralnoza.client.zeus.home.map.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.jryghq.basicservice.entity.lbs.YGSRecommendItem;
import com.android.jryghq.basicservice.entity.lbs.YGSRecommendsResult;
import com.android.jryghq.basicservice.netapi.lbs.YGSLbsServiceImp;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class YGACommendPointDelegate implements AMap.OnMarkerClickListener {


    /**
     * Tag attached to the recommendation request so cancelRequestWithTag in onDestory and
     * cancelDidHandleRecommend can drop it.
     */
    private static final String RequestTag = "YGACommendPointDelegate";

    private AMap aMap;
    private View rootView;
    private Context mContext;
    //大于该值 显示推荐点
    private float markerHideMaxZoom;
    /**
     * Zoom passed to onMapZoomChanged after a successful response, instead of a zoom read from the
     * camera; setInitZoom keeps it current.
     */
    private float initZoom;

    private MoveToMarkerClick mMoveToMarkerClick;
    /**
     * Marker last snapped to or clicked. hideCommmendMarkers keeps it visible, and sortRecommends
     * measures distances from it.
     */
    private Marker markerIdSelected;


    //计算点之间的位置
    private List<YGSRecommendItem> recommends = new ArrayList<>();
    //存放模型数据
    private Map<String, YGSRecommendItem> recommendModel = new HashMap<>();
    //存放点模型的值
    private Map<String, Marker> recommendMarkers = new HashMap<>();
    //存放点的方向
    private Map<String, Boolean> markersDirection = new HashMap<>();
    //存放显示与否
    private Map<String, Boolean> markersVisiable = new HashMap<>();

    /**
     * Set by cancellation and destruction, cleared by adsorptionToRecommend. The network callbacks
     * and updateCommendMarkers check it, so a response arriving after a cancel changes nothing.
     */
    private AtomicBoolean isCancel = new AtomicBoolean(false);

    /**
     * 最优推荐点
     */
    private BestRecommendPointCache mBestRecommendPointCache;

    /**
     * @param aMap
     * @param markerHideMaxZoom
     */
    public YGACommendPointDelegate(AMap aMap, View rootView, MoveToMarkerClick click, int disMinX, Context context, float markerHideMaxZoom, float initZoom) {
        this.aMap = aMap;
        this.rootView = rootView;
        this.mContext = context;
        this.mMoveToMarkerClick = click;
        this.markerHideMaxZoom = markerHideMaxZoom;
        this.initZoom = initZoom;
        this.isCancel.set(false);
        // Routes every marker click on this map to onMarkerClick, which declines markers it does
        // not track.
        this.aMap.setOnMarkerClickListener(this);

    }

    /**
     * Snaps the center to the first tracked marker found within 100 screen pixels, reports it
     * through onRecommend and returns true. Otherwise it optionally starts a request and returns
     * false; the snap for that request happens later in the callback. Example: a center at pixel
     * (0,0) and a marker at (60,80) are 100 apart, which is not below 100, so there is no snap.
     */
    public synchronized boolean adsorptionToRecommend(double latitude, double longitude, boolean request, boolean isLocPoint, boolean isAllowAdsorption) {
        // Drops the previous selection and the cancel flag, and stores the center that
        // sortRecommends measures from.
        markerIdSelected = null;
        isCancel.set(false);
        this.lat = latitude;
        this.lng = longitude;


        if (recommendMarkers != null && recommendMarkers.size() > 0 && isAllowAdsorption) {
            // Markers are visited in HashMap key order, so when several are in range the first one
            // met wins, not the nearest.
            for (Iterator iter = recommendMarkers.keySet().iterator(); iter.hasNext(); ) {
                String key = (String) iter.next();
                Marker curMarker = recommendMarkers.get(key);
                LatLng latLng1 = new LatLng(latitude, longitude);
                LatLng latLng2 = new LatLng(curMarker.getPosition().latitude, curMarker.getPosition().longitude);
                // Both points go through the current projection, so the 100 threshold is in screen
                // pixels and covers less ground the further the map is zoomed in.
                Projection projection = aMap.getProjection();
                Point point1 = projection.toScreenLocation(latLng1);
                Point point2 = projection.toScreenLocation(latLng2);
                float dis = distance2Point(point1, point2);
                if (dis < 100) {
                    try {
                        if (mMoveToMarkerClick != null) {
                            YGSRecommendItem mYGSRecommendItem = recommendModel.get(curMarker.getId());
                            // A marker without model data is skipped and the scan goes on.
                            if (mYGSRecommendItem != null) {
                                markerIdSelected = curMarker;
                                mMoveToMarkerClick.onRecommend(mYGSRecommendItem.getLatitude(), mYGSRecommendItem.getLongitude(), mYGSRecommendItem.getName(), mYGSRecommendItem.getDetail());
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        // An exception from the callback is logged and the scan continues with the
                        // next marker.
                        Log.i("Map", e.toString());
                    }


                }
            }
        }
        // Returns false even when a request starts; its outcome arrives later as onRecommend or
        // onFail.
        if (request) {
            requestRecommendPoints(latitude, longitude, isLocPoint, isAllowAdsorption);
            return false;
        }
        return false;
    }


    /**
     * Called from the response callback. For a located point with snapping allowed, a cached best
     * recommendation wins over distance and is used once. Otherwise it falls back to the pixel
     * snap without issuing another request.
     */
    public synchronized boolean adsorptionToRecommendAfterRequest(double latitude, double longitude, boolean isLocPoint, boolean isAllowAdsorption) {
        if (mBestRecommendPointCache != null && isLocPoint && isAllowAdsorption) {
            markerIdSelected = mBestRecommendPointCache.marker;
            YGSRecommendItem mYGSRecommendItem = mBestRecommendPointCache.mYGSRecommendItem;
            mMoveToMarkerClick.onRecommend(mYGSRecommendItem.getLatitude(), mYGSRecommendItem.getLongitude(), mYGSRecommendItem.getName(), mYGSRecommendItem.getDetail());
            // Clearing the cache sends any later call for the same result down the pixel-snap
            // path.
            mBestRecommendPointCache = null;
            return true;
        } else {
            if (adsorptionToRecommend(latitude, longitude, false, isLocPoint, isAllowAdsorption)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lng;

    /**
     * 更新推荐点
     *
     * @param list
     * @param lat
     * @param lng
     */
    public synchronized void updateCommendMarkers(List<YGSRecommendItem> list, double lat, double lng, boolean isLocPoint) {

        // Drops the result after a cancel. Clearing the maps here does not remove markers already
        // drawn, so the request callback destroys them first with clearCommendMarkers.
        if (isCancel.get()) {
            return;
        }
        recommends.clear();
        recommendMarkers.clear();
        recommendModel.clear();
        markersVisiable.clear();
        markersDirection.clear();
        mBestRecommendPointCache = null;
        // Sorts the caller's list in place. When several items have recommend 1, the cache ends up
        // holding the last of them in sorted order.
        this.sortRecommends(list);
        for (YGSRecommendItem recommend : list) {
            recommends.add(recommend);
            Marker marker = createMarker(recommend, lat, lng);
            // An item whose marker could not be created stays in recommends but gets no marker,
            // model or direction entry.
            if (marker != null) {
                recommendMarkers.put(marker.getId(), marker);
                recommendModel.put(marker.getId(), recommend);
                //缓存最优推荐点
                if (recommend.getRecommend() == 1 && isLocPoint) {
                    mBestRecommendPointCache = new BestRecommendPointCache(marker, recommend);
                }
            }
        }

    }


    /**
     * Sets the cancel flag before clearing, so a response arriving during teardown returns early;
     * then it destroys the markers and cancels the tagged request. Unlike the other mutators, it
     * is not synchronized.
     */
    public void onDestory() {
        isCancel.set(true);
        clearCommendMarkers();
        this.recommends.clear();
        this.recommendMarkers.clear();
        this.markersVisiable.clear();
        this.recommendModel.clear();
        this.markersDirection.clear();
        mBestRecommendPointCache = null;
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(RequestTag);
    }

    /**
     * 取消最新一次的推荐点 不做任何操作
     */
    public void cancelDidHandleRecommend() {
        // Only marks pending work as cancelled. Markers already shown stay, and the next
        // adsorptionToRecommend clears the flag again.
        isCancel.set(true);
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(RequestTag);
    }

    /**
     * 按与当前中心点的距离排序 较远的在前
     *
     * @param list
     */
    private void sortRecommends(List<YGSRecommendItem> list) {

        // Orders items by straight-line distance, largest first, measured from the selected marker
        // or else from the stored center when both lat and lng are positive. With neither, it
        // orders by the item's own distance, smallest first.
        Collections.sort(list, new Comparator<YGSRecommendItem>() {
            @Override
            public int compare(YGSRecommendItem o1, YGSRecommendItem o2) {
                LatLng startLatLng = null;
                if (markerIdSelected != null) {
                    startLatLng = markerIdSelected.getPosition();
                } else if (lat > 0 && lng > 0) {
                    startLatLng = new LatLng(lat, lng);
                } else {
                    return o1.getDistance() - o2.getDistance();
                }
                float distance1 = AMapUtils.calculateLineDistance(startLatLng, new LatLng(o1.getLatitude(), o1.getLongitude()));
                float distance2 = AMapUtils.calculateLineDistance(startLatLng, new LatLng(o2.getLatitude(), o2.getLongitude()));
                // The float difference is truncated to int before negation, so items less than a
                // metre apart compare equal; for example, 1200.7 and 1200.2 give (int) 0.5, which
                // is 0.
                return (int) (distance1 - distance2) * -1;
            }
        });
    }

    public void setInitZoom(float initZoom) {
        this.initZoom = initZoom;
    }

    /**
     * 请求推荐点
     *
     * @param lat
     * @param lng
     */
    private void requestRecommendPoints(final double lat, final double lng, final boolean isLocPoint, final boolean isAllowAdsorption) {
        // The callback carries RequestTag so cancelRequestWithTag can drop it; lat and lng here
        // are the requested center passed in, not the fields.
        YGSLbsServiceImp.getInstance().getRecommendPointsByLatLng(lat, lng, new YGFRequestCallBack(RequestTag) {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                // A response arriving after cancelDidHandleRecommend or onDestory is ignored.
                if (isCancel.get()) {
                    return;
                }
                if (aMap == null) return;
                YGSRecommendsResult ygsRecommendsResult = (YGSRecommendsResult) result;
                // Only a non-empty item list rebuilds markers; any other result clears the current
                // markers and reports onFail.
                if (ygsRecommendsResult != null && ygsRecommendsResult.getData() != null && ygsRecommendsResult.getData().getRecommendItems() != null && ygsRecommendsResult.getData().getRecommendItems().size() != 0) {
                    // Order matters: old markers are destroyed before new ones are tracked, the
                    // snap needs the new markers and the best-point cache, and the overlap filter
                    // then runs on the final set.
                    clearCommendMarkers();
                    updateCommendMarkers(ygsRecommendsResult.getData().getRecommendItems(), lat, lng, isLocPoint);
                    boolean isAdsorp = adsorptionToRecommendAfterRequest(lat, lng, isLocPoint, isAllowAdsorption);
                    onMapZoomChanged(initZoom);
                    // A successful response also ends in onFail when nothing was snapped, for
                    // example when snapping is disallowed or no marker lies within 100 pixels.
                    if (!isAdsorp && mMoveToMarkerClick != null) {
                        mMoveToMarkerClick.onFail(lat, lng);
                    }
                } else {
                    clearCommendMarkers();
                    if (mMoveToMarkerClick != null) {
                        mMoveToMarkerClick.onFail(lat, lng);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                if (isCancel.get()) {
                    return;
                }
                if (mMoveToMarkerClick != null) {
                    mMoveToMarkerClick.onFail(lat, lng);
                }
            }
        });
    }


    /**
     * Destroys every tracked marker on the map, then empties all tracking state, including the
     * best-point cache.
     */
    public synchronized void clearCommendMarkers() {
        this.recommends.clear();
        for (Iterator iter = recommendMarkers.keySet().iterator(); iter.hasNext(); ) {
            Marker mMarker = recommendMarkers.get((String) iter.next());
            mMarker.destroy();
        }
        this.recommends.clear();
        this.recommendMarkers.clear();
        this.recommendModel.clear();
        this.markersVisiable.clear();
        this.markersDirection.clear();
        mBestRecommendPointCache = null;
    }

    /**
     * 隐藏地图推荐点
     */
    public synchronized void hideCommmendMarkers() {
        // Hides every tracked marker except the selected one but keeps them in the maps, so
        // onMapZoomChanged can show them again.
        for (Iterator iter = recommendMarkers.keySet().iterator(); iter.hasNext(); ) {
            Marker curMarker = recommendMarkers.get((String) iter.next());
            if (markerIdSelected == null || !curMarker.getId().equals(markerIdSelected.getId())) {
                curMarker.setVisible(false);
                markersVisiable.put(curMarker.getId(), false);
            }
        }
    }


    /**
     * 设置标识item 显示位置
     *
     * @param marker 被点击的Marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clicks on markers outside recommendMarkers return false. Tracked markers return true
        // even when no listener or model is present, so their click is consumed either way.
        Marker curMarker = recommendMarkers.get(marker.getId());
        if (curMarker == null) {
            return false;
        }
        YGSRecommendItem mYGSRecommendItem = recommendModel.get(marker.getId());
        if (mMoveToMarkerClick != null && mYGSRecommendItem != null) {
            markerIdSelected = marker;
            mMoveToMarkerClick.onRecommend(mYGSRecommendItem.getLatitude(), mYGSRecommendItem.getLongitude(), mYGSRecommendItem.getName(), mYGSRecommendItem.getDetail());
        }
        return true;
    }


    /**
     * 创建推荐点
     *
     * @param recommend
     * @return
     */
    public Marker createMarker(@NonNull YGSRecommendItem recommend, double lat, double lng) {
        // Returns null when aMap or rootView is missing. isLeft is true when the item projects at
        // or to the right of the center on screen; for example, a center at x 500 and an item at x
        // 620 gives true. The flag goes into the label view and into markersDirection.
        if (recommend != null && aMap != null && rootView != null) {
            YGARecommendMarkerTextView ygaRecommendMarkerView = new YGARecommendMarkerTextView(mContext, Color.parseColor("#37bc8e"), Color.parseColor("#ffffff"));
            Point center = aMap.getProjection().toScreenLocation(new LatLng(lat, lng));
            Point diff = aMap.getProjection().toScreenLocation(new LatLng(recommend.getLatitude(), recommend.getLongitude()));

            boolean isLeft = center.x <= diff.x;
            ygaRecommendMarkerView.bindData(new YGARecommendMarkerData(isLeft, recommend));
            Marker mMarker = aMap.addMarker(ygaRecommendMarkerView.getMarker());
            markersDirection.put(mMarker.getId(), isLeft);
            return mMarker;
        }
        return null;
    }


    private float distance2Point(Point point1, Point point2) {

        // Returns 0 for a null point or for the same Point object twice; otherwise it returns the
        // Euclidean pixel distance, e.g. (0,0) to (60,80) gives 100.
        if (point1 != null && point2 != null && point1 != point2) {
            int x = (point1.x - point2.x);
            int y = (point1.y - point2.y);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }


    /**
     * 计算推荐点是否覆盖
     *
     * @return
     */
    public boolean isOverlap(Projection projection, Marker marker1, Marker marker2, boolean isLeft) {

        // Sizes each label from its first icon bitmap and places it at the marker's screen point,
        // centred vertically. With isLeft the box ends at the point and extends left; otherwise it
        // starts there and extends right.
        if (marker1 == null || marker2 == null || projection == null) {
            return false;
        }
        Bitmap bitmap1 = marker1.getIcons().get(0).getBitmap();
        Bitmap bitmap2 = marker2.getIcons().get(0).getBitmap();
        int bitmap1_height = bitmap1.getHeight();
        int bitmap1_width = bitmap1.getWidth();
        int bitmap2_height = bitmap2.getHeight();
        int bitmap2_width = bitmap2.getWidth();

        Point point1 = projection.toScreenLocation(new LatLng(marker1.getPosition().latitude, marker1.getPosition().longitude));
        Point point2 = projection.toScreenLocation(new LatLng(marker2.getPosition().latitude, marker2.getPosition().longitude));


        Rect rect1 = new Rect();
        Rect rect2 = new Rect();

        if (isLeft) {
            rect1.right = point1.x;
            rect1.top = point1.y - (bitmap1_height >>> 1);
            rect1.left = rect1.right - bitmap1_width;
            rect1.bottom = rect1.top + bitmap1_height;

            rect2.right = point2.x;
            rect2.top = point2.y - (bitmap2_height >>> 1);
            rect2.left = rect2.right - bitmap2_width;
            rect2.bottom = rect2.top + bitmap2_height;
        } else {
            rect1.left = point1.x;
            rect1.top = point1.y - (bitmap1_height >>> 1);
            rect1.right = rect1.left + bitmap1_width;
            rect1.bottom = rect1.top + bitmap1_height;

            rect2.left = point2.x;
            rect2.top = point2.y - (bitmap2_height >>> 1);
            rect2.right = rect2.left + bitmap2_width;
            rect2.bottom = rect2.top + bitmap2_height;
        }

        //X轴上是否相交
        boolean joinX = rect1.left + rect1.width() > rect2.left && rect2.left + rect2.width() > rect1.left;
        //Y轴上是否相交
        boolean joinY = rect1.top + rect1.height() > rect2.top && rect2.top + rect2.height() > rect1.top;
        // Edges that only touch do not count as overlap: two 100-pixel boxes starting at x 0 and x
        // 100 give 0 + 100 > 100, which is false.
        return joinX && joinY;
    }


    /**
     * Greedy pass: the first marker stays visible, every later one overlapping it is hidden, and
     * the survivors are filtered again with their own first marker as anchor. Each round removes
     * at least its head, so the recursion ends. A marker hidden in one round is not checked again
     * in later rounds.
     */
    private synchronized void whileFilterMarkers(List<Marker> markers, boolean isLeft) {

        if (markers == null || markers.size() <= 0) {
            return;
        }
        List<Marker> subMarkers = new ArrayList<>();
        Marker curMarker = markers.get(0);
        markersVisiable.put(curMarker.getId(), true);
        curMarker.setVisible(true);
        if (markers.size() > 1) {
            for (int i = 1; i < markers.size(); i++) {
                Marker toMarker = markers.get(i);

                boolean isOverlap = isOverlap(aMap.getProjection(), curMarker, toMarker, isLeft);
                if (isOverlap) {
                    toMarker.setVisible(false);
                    markersVisiable.put(toMarker.getId(), false);
                } else {
                    toMarker.setVisible(true);
                    markersVisiable.put(toMarker.getId(), true);
                    subMarkers.add(toMarker);
                }
            }
            whileFilterMarkers(subMarkers, isLeft);
        }
    }

    /**
     * 地图缩放调用
     */
    public synchronized void onMapZoomChanged(float newZoom) {

        // At or below markerHideMaxZoom, every marker except the selected one is hidden. Above it,
        // the overlap filter below decides which markers show.
        if (newZoom <= markerHideMaxZoom) {
            hideCommmendMarkers();
            return;
        } else if (recommendMarkers == null || recommendMarkers.size() <= 0) {
            return;
        } else if (markersDirection == null || markersDirection.size() <= 0) {
            return;
        }

        this.sortRecommends(recommends);

        List<Marker> recommendLeftMarkers = new ArrayList<>();
        List<Marker> recommendRightMarkers = new ArrayList<>();
        // Splits markers by the side stored in createMarker, so labels are only tested against
        // others on the same side.
        for (Iterator iter = recommendMarkers.keySet().iterator(); iter.hasNext(); ) {
            Marker curMarker = recommendMarkers.get((String) iter.next());
            if (markersDirection.get(curMarker.getId())) {
                recommendLeftMarkers.add(curMarker);
            } else {
                recommendRightMarkers.add(curMarker);
            }
        }

        // A true stored direction is filtered with boxes extending right of the point, and a false
        // one with boxes extending left.
        whileFilterMarkers(recommendLeftMarkers, false);

        whileFilterMarkers(recommendRightMarkers, true);

    }


    /**
     * onRecommend receives the chosen item's coordinates, name and detail; onFail receives the
     * requested center.
     */
    public interface MoveToMarkerClick {
        public void onRecommend(double latitude, double longitude, String title, String content);

        public void onFail(double latitude, double longitude);
    }


    /**
     * 推荐点缓存 最优推荐点 (缓存到最优推荐点)
     */
    class BestRecommendPointCache {
        /**
         * Set in updateCommendMarkers for a located point whose item has recommend 1; read and
         * cleared in adsorptionToRecommendAfterRequest.
         */
        Marker marker;
        YGSRecommendItem mYGSRecommendItem;

        public BestRecommendPointCache(Marker marker, YGSRecommendItem mYGSRecommendItem) {
            this.marker = marker;
            this.mYGSRecommendItem = mYGSRecommendItem;
        }
    }

}
