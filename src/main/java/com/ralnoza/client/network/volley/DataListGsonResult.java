package com.ralnoza.client.network.volley;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer of the old API whose Data is a list; a filtered list also says its filter in WhereStr.
 */
public class DataListGsonResult<T> extends GsonResult {

    public String WhereStr;

    @SerializedName("Data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
