/*
 * Stores one service description in private shared preferences and reads it back; saveServiceInfo
 * writes package, service and action names under fixed keys, and getServiceInfo rebuilds a
 * ServiceInfo only when all three are present.
 */
package com.welsatec.tree.keeplive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welsatec.tree.keeplive.model.ServiceInfo;

public class SaveDataUtils {
    private Context context;
    private static final String KEEP_LIVE_SAVA_DATA="Keep_live_savedata";
    SharedPreferences prefs;
    public SaveDataUtils(Context context){
        this.context=context;
        prefs = context.getSharedPreferences(KEEP_LIVE_SAVA_DATA, Context.MODE_PRIVATE);
    }

    public void saveServiceInfo(ServiceInfo serviceInfo){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("packageName",serviceInfo.getAppName());
        edit.putString("appService",serviceInfo.getServiceName());
        edit.putString("serviceAction",serviceInfo.getActionName());
        // commit writes synchronously, so a later getServiceInfo sees these values; its boolean
        // result is ignored.
        edit.commit();//提交刷新数据
    }

    public ServiceInfo getServiceInfo(){
        String pName = prefs.getString("packageName", "");
        String appService = prefs.getString("appService", "");
        String serviceAction = prefs.getString("serviceAction", "");
        // A missing key reads as the empty default, so a partial save, such as only packageName
        // set, yields null rather than a half-filled object.
        if (TextUtils.isEmpty(pName)||TextUtils.isEmpty(appService)||TextUtils.isEmpty(serviceAction)){
            return null;
        }
        ServiceInfo serviceInfo=new ServiceInfo();
        serviceInfo.setServiceName(appService);
        serviceInfo.setAppName(pName);
        serviceInfo.setActionName(serviceAction);
        return serviceInfo;
    }
}
