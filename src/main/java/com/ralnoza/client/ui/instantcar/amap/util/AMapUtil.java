/*
 * Static helpers for the AMap SDK. They convert search-service points to map coordinates and
 * install a custom map style copied from the app's assets. They also animate the camera to fit
 * bounds or centre on a point, and turn raw metres and seconds into short Chinese display strings.
 */
package com.ralnoza.client.ui.instantcar.amap.util;

import android.content.Context;

import com.amap.api.maps.AMap;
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

public class AMapUtil {
	
	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static void setMapCustomStyleFile(Context context, AMap aMap) {
		String styleName = "mystyle_sdk_1501831732_0100.data";
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		String filePath = null;
		try {
			// Reads the whole asset into one buffer sized by available() and rewrites it under the
			// app's files directory, deleting any earlier copy first, because the map takes the
			// style as a file path.
			inputStream = context.getAssets().open(styleName);
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);

			filePath = context.getFilesDir().getAbsolutePath();
			File file = new File(filePath + "/" + styleName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			outputStream.write(b);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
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

		aMap.setCustomMapStylePath(filePath + "/" + styleName);
	}

	public static void moveCameraIncludePoints(LatLngBounds bounds,int bottomDP, AMap aMap){

		// Left, right and top padding are fixed at 100dp; only the bottom varies, given in dp here
		// and in raw pixels in the ByPx variant.
		int margin = DensityUtil.dip2px(YGFBaseApplication.getInstance(), 100);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds , margin,margin,
				DensityUtil.dip2px(YGFBaseApplication.getInstance(), 100),DensityUtil.dip2px(YGFBaseApplication.getInstance(), bottomDP));

		aMap.animateCamera(cameraUpdate);
	}
	public static void moveCameraIncludePointsByPx(LatLngBounds bounds,int bottomPx, AMap aMap){

		int margin = DensityUtil.dip2px(YGFBaseApplication.getInstance(), 100);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds , margin,margin,
				DensityUtil.dip2px(YGFBaseApplication.getInstance(), 100),bottomPx);

		aMap.animateCamera(cameraUpdate);
	}
	public static void moveCameraAnimation(double latitude, double longitude, AMap mAMap){
		// Zoom 16 with no tilt or rotation, animated over 500 ms; a null map is skipped.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude,longitude),16,0,0));
		if (mAMap != null){
			mAMap.animateCamera(cameraUpdate,500,null);
		}
	}

	public static void moveCameraAnimationCurrentZoom(double latitude, double longitude, AMap mAMap,float zoom){
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude,longitude),zoom,0,0));
		if (mAMap != null){
			mAMap.animateCamera(cameraUpdate,500,null);
		}
	}

	public static void changeLatLng(LatLng latLng, AMap mAMap){
		// Pans without changing the zoom; this helper requires a non-null map.
		CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
		mAMap.animateCamera(cameraUpdate);
	}

	/**
	 * 将米数转换为易读的距离文字
	 */
	public static String getFriendlyLength(int meter) {
		// Above 10 km the kilometres are truncated, so 12345 gives 12; exactly 10000 falls to the
		// next branch and gives 10.0.
		if (meter > 10000) {
			return meter / 1000 + "公里";
		}

		if (meter > 1000) {
			float km = meter / 1000f;
			return new DecimalFormat("##0.0").format(km) + "公里";
		}

		// Rounds down to 50 m steps, so 345 gives 300, and exactly 1000 stays in metres.
		if (meter > 100) {
			int km = meter / 50 * 50;
			return km + "米";

		}

		// Rounds down to 10 m steps, so 87 gives 80; 0 to 9 are raised to 10.
		int m = meter / 10 * 10;
		if (m == 0) {
			m = 10;
		}
		return m + "米";
	}

	public static String getFriendlyTime(int second) {
		// 3725 s gives 1 hour 2 minutes, with the leftover seconds dropped; exactly 3600 gives 60
		// minutes, and 59 stays in seconds.
		if (second > 3600) {
			int hour = second / 3600;
			int miniute = (second % 3600) / 60;
			return hour + "小时" + miniute + "分钟";
		}
		if (second >= 60) {
			int miniute = second / 60;
			return miniute + "分钟";
		}
		return second + "秒";
	}
}
