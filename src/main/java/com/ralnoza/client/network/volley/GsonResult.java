package com.ralnoza.client.network.volley;

import com.google.gson.annotations.SerializedName;

/**
 * The frame of every answer of the old API: StatusCode (200 is success) and Message; the
 * subclasses add their data.
 */
public class GsonResult {

    @SerializedName("StatusCode")
    private int code;
    @SerializedName("Message")
    private String message;

    public GsonResult() {
    }

    public GsonResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
