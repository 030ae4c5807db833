package com.android.jryghq.framework.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The frame of every answer of the API: a code (10000 is success) and its message; the subclasses
 * add their data.
 */
public class YGFBaseResult implements Serializable {

    private int code;
    @SerializedName("message")
    private String codeMessage;

    public int getCode() {
        return code;
    }

    public String getCodeMessage() {
        return codeMessage;
    }
}
