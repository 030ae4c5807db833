/*
 * Adds an order id, a search id and a payload of type E to the status code and message of
 * GsonResult, mapped by Gson from the OrderId, SearchId and Data JSON keys.
 */
package com.ralnoza.client.network.volley;

import com.google.gson.annotations.SerializedName;

public class OrderDataGsonResult<E> extends GsonResult {

    @SerializedName("OrderId")
    private String orderId;
    @SerializedName("Data")
    private E data;
    @SerializedName("SearchId")
    private String searchId;

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

}
