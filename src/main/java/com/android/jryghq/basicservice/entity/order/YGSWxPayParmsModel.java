/*
 * Carries three strings read by Gson: mch_id, prepare_code and sig, the last one taken by its
 * field name. The class only stores them, and nothing here signs, checks or combines the values.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSWxPayParmsModel implements Serializable {

    @SerializedName("mch_id")
    String mchId;

    @SerializedName("prepare_code")
    String prepareCode;

    String sig;

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPrepareCode() {
        return prepareCode;
    }

    public void setPrepareCode(String prepareCode) {
        this.prepareCode = prepareCode;
    }
}
