/*
 * Carries the search parameters through the intent extra: the current address, the search type
 * (start by default), a service type and two flags. It must stay Serializable to travel in the
 * intent, and the activity keeps writing new addresses into the copy it reads back.
 */
package com.ralnoza.client.zeus.searchaddress;

import com.android.jryghq.basicservice.entity.address.YGSAddress;

import java.io.Serializable;

public class YGASearchAddressRequest implements Serializable {
    public static int SEARCH_TYPE_START_ADDRESS = 1;//开始位置搜素地址类型
    public static int SEARCH_TYPE_END_ADDRESS = 2;//结束位置搜素地址类型
    public static int SEARCH_TYPE_NEAR_ADDRESS = 3;//附近位置搜素地址类型
    /**
     * Replaced and given new city ids by the activity and its panes as the user moves between
     * cities and addresses.
     */
    YGSAddress ygaAddress;
    /**
     * 搜索地址类型
     */
    int searchType = SEARCH_TYPE_START_ADDRESS;
    /**
     * The title control compares this with "airport", "chartered" and "train" to choose the
     * map-style title.
     */
    String serviceType;//服务类型
    boolean isSong;
    boolean isAsap;


    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public YGSAddress getYgaAddress() {
        return ygaAddress;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setYgaAddress(YGSAddress ygaAddress) {
        this.ygaAddress = ygaAddress;
    }

    public boolean isSong() {
        return isSong;
    }

    public void setSong(boolean song) {
        isSong = song;
    }

    public boolean isAsap() {
        return isAsap;
    }

    public void setAsap(boolean asap) {
        isAsap = asap;
    }
}
