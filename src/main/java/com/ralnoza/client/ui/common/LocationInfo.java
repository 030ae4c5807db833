/*
 * Gets a single high-accuracy position with address details from the AMap location client. A
 * successful fix updates the shared city code and name in Constants when a city code is present,
 * uploads the latitude and longitude through ApiRequests, and then calls the optional
 * OnLocationSuccess listener. A failed fix is only logged. Callers register the listener before
 * calling getLocationInfo so the callback is not missed.
 */
package com.ralnoza.client.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;

public class LocationInfo {
	/**
	 * Both are replaced on every getLocationInfo call.
	 */
	public AMapLocationClient mLocationClient = null;  
	public AMapLocationClientOption mLocationOption = null;  
	private Context context;
	private AMapLocation amapLocation;
	private String currentCityName;
	private OnLocationSuccess onLocationSuccess;

	/**
	 * The context is kept to create a new client on each request.
	 */
	public LocationInfo(Context context) {
		this.context = context;
	}
	
	public void setOnLocationSuccess(OnLocationSuccess onLocationSuccess){
		this.onLocationSuccess = onLocationSuccess;
	}
	
	public void getLocationInfo(){
		
		// Each call releases any previous client, then builds a new client and options.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(context);  
        //设置定位回调监听  
        mLocationClient.setLocationListener(mLocationListener);
        
        // Requests a single fix with address lookup, high accuracy, active Wi-Fi scanning and mock
        // locations refused.
        mLocationOption = new AMapLocationClientOption();  
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  
        mLocationOption.setNeedAddress(true);  
        mLocationOption.setOnceLocation(true);  
        mLocationOption.setWifiActiveScan(true);  
        mLocationOption.setMockEnable(false);  
        mLocationOption.setInterval(2000);  
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation(); 
        
}
	/** 
	 * 定位监听 
	 */  
	public AMapLocationListener mLocationListener = new AMapLocationListener() {  
	    @Override  
	    public void onLocationChanged(AMapLocation location) {  
	         amapLocation = location;  
	        if (null != location) {  
	            // An error code of 0 marks a successful fix; any other code goes to the log
	            // branch.
	            if(location.getErrorCode() == 0){ 
	            	// Without a city code, the earlier values in Constants stay in place.
	            	if(!TextUtils.isEmpty(location.getCityCode())){
	            		Constants.CITY_CODE = location.getCityCode();
	            		Constants.CITY_NAME = location.getCity();
	            	}
	    	        /** 经纬度上传 */
                    uploadLocationInfo(location);
					if(onLocationSuccess != null){
						onLocationSuccess.onSuccess(location);
					}
	            }else{  
	                //定位失败  
                    Log.e("AmapError","location Error, ErrCode:"  
	                    + location.getErrorCode() + ", errInfo:"  
	                    + location.getErrorInfo());  
	            }  
	        } 
	    }  
	};


	/**
	 * 上传位置信息
	 */
	private void uploadLocationInfo(AMapLocation location) {
		// The tag names GsonResult as the class to parse the reply into, and labels the request
		// "uploadLocationInfo".
		RequestTag requestTag = new RequestTag();
		requestTag.setCls(GsonResult.class);
		requestTag.setInfo("uploadLocationInfo");
		ApiRequests.uploadLocationInfo(requestTag, location.getLatitude(), location.getLongitude(), new Response.Listener() {

            @Override
            public void onResponse(Object response, RequestTag requestTag) {
                if(response != null){
                    GsonResult result = (GsonResult) response;
                    if (result.getCode() == 200){

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {

            }
        });
	}

	/**
	 * Called once per successful fix with the location that was received.
	 */
	public interface OnLocationSuccess {
		public void onSuccess(AMapLocation aMapLocation);
		
	}
}
