/*
 * Wraps a list of CountryCode under GsonResult. toString uses List.toString, giving
 * CountryList{Data=[CountryCode{...}, ...]}, or Data=null when unset.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.util.List;

public class CountryList extends GsonResult {

    private List<CountryCode> Data;

    public List<CountryCode> getData() {
        return Data;
    }

    public void setData(List<CountryCode> data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "CountryList{" +
                "Data=" + Data +
                '}';
    }
}
