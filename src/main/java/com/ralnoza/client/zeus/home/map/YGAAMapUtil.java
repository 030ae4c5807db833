/*
 * Static helpers around an AMap instance: converting points, animating the camera to a bounds or a
 * position, testing whether two points lie within a few metres, turning metres and seconds into
 * short Chinese labels, and installing a custom style copied from assets. Padding given in dp is
 * turned into pixels through the application instance.
 */
package com.ralnoza.client.zeus.home.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.ralnoza.client.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class YGAAMapUtil {

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 移动镜头到正好查看全部的区域
     */
    public static void  moveCameraIncludePoints(LatLngBounds latLngBounds,int bottomPadding, AMap aMap) {

        // Left, right and top get a fixed 100 dp; only the bottom comes from the caller, also in
        // dp, so passing 200 gives twice the side margin.
        int padding = DensityUtil.dip2px(YGFBaseApplication.getInstance(), 100);
        int paddingb =  DensityUtil.dip2px(YGFBaseApplication.getInstance(), bottomPadding);
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,padding,padding,DensityUtil.dip2px(YGFBaseApplication.getInstance(), 100), paddingb));
    }

    public static void  moveCameraAnimation(double lat,double lng,AMap aMap,float zoom) {
        // Tilt and bearing are set to zero, so any rotation or tilt is reset; a null map is
        // skipped, and the animation lasts 500 ms.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(lat, lng), zoom, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        if (aMap != null)
            aMap.animateCamera(cameraUpdate, 500, null);
    }


    public static boolean isSameLatLng(double lat1,double lng1,double lat2,double lng2) {
        float distance= AMapUtils.calculateLineDistance(new LatLng(lat1, lng1),new LatLng(lat2, lng2));
        Log.i("map","distance:"+distance);
        // This overload treats points less than 5 m apart as the same; the LatLng overload uses a
        // 1 m limit.
        if (distance < 5 ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSameLatLng(LatLng probablySameLatLng,LatLng target){
        float distance= AMapUtils.calculateLineDistance(probablySameLatLng,target);
        if (distance < 1 ) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Keeps the current zoom and only moves the centre; unlike moveCameraAnimation, the map is not
     * null-checked.
     */
    public static void changeLatLng(LatLng latLng,AMap aMap){
        CameraUpdate cameraUpdate  = CameraUpdateFactory.changeLatLng(latLng);
        aMap.animateCamera(cameraUpdate);
    }



    /**
     * Above 10000 m gives whole kilometres (12345 -> 12公里); above 1000 m gives one decimal (1500
     * -> 1.5公里, 10000 -> 10.0公里); above 100 m rounds down to 50 m (149 -> 100米); otherwise it
     * rounds down to 10 m, with 0 raised to 10 (5 -> 10米).
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter > 10000) // 10 km
        {
            int dis = lenMeter / 1000;
            return dis + "公里";
        }

        if (lenMeter > 1000) {
            float dis = (float) lenMeter / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String dstr = fnum.format(dis);
            return dstr + "公里";
        }

        if (lenMeter > 100) {
            int dis = lenMeter / 50 * 50;
            return dis + "米";
        }

        int dis = lenMeter / 10 * 10;
        if (dis == 0) {
            dis = 10;
        }

        return dis + "米";
    }



    /**
     * More than an hour gives hours and minutes (3725 -> 1小时2分钟); exactly 3600 stays in minutes as
     * 60分钟; leftover seconds are dropped from one minute upward.
     */
    public static String getFriendlyTime(int second) {
        if (second > 3600) {
            int hour = second / 3600;
            int miniate = (second % 3600) / 60;
            return hour + "小时" + miniate + "分钟";
        }
        if (second >= 60) {
            int miniate = second / 60;
            return miniate + "分钟";
        }
        return second + "秒";
    }

    /**
     * 将assets目录下的地图样式文件写入手机存储区，并设置为自定义地图样式
     */
    public static void setMapCustomStyleFile(Context context, AMap mAmap) {

        // The map takes a file path, so the asset is first copied into internal storage.
        String styleName = "mystyle_sdk_1501831732_0100.data";

        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            // Deleting first means each call rewrites the file from the asset.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the copy succeeded.
            try {

                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        //设置自定义样式
        mAmap.setCustomMapStylePath(filePath +"/"+styleName);

    }

}
