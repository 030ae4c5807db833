/*
 * Records one service entry of a city as Gson reads it from JSON and Realm stores it. It holds
 * type and name strings and two flags read from is_call and is_pre.
 */
package com.android.jryghq.basicservice.entity.config;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class YGSServiceModel extends RealmObject implements Serializable {

    @SerializedName("type")
    String serviceType;
    @SerializedName("name")
    String serviceName;
    /**
     * Both flags are primitive booleans, so a missing is_call or is_pre key leaves them false.
     */
    @SerializedName("is_call")
    boolean call;
    @SerializedName("is_pre")
    boolean pre;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    public boolean isPre() {
        return pre;
    }

    public void setPre(boolean pre) {
        this.pre = pre;
    }

}
