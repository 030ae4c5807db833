/*
 * Extends GsonResult with a private Data field holding one GuidRouteDetill, read and written only
 * through its accessors. toString nests the detail's full output.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/**
 * 自由行路线详情的Bean
 */
public class GuidRouteDetillBean extends GsonResult {

    private GuidRouteDetill Data;

    public GuidRouteDetill getData() {
        return Data;
    }

    public void setData(GuidRouteDetill data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "GuidRouteDetillBean{" +
                "Data=" + Data +
                '}';
    }
}
