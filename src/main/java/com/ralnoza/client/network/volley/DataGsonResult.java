package com.ralnoza.client.network.volley;

import com.google.gson.annotations.SerializedName;

/**
 * An answer of the old API whose Data is one object; Gson builds it as T only when given the full
 * parameterized type.
 */
public class DataGsonResult<T> extends GsonResult {

    @SerializedName("Data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
