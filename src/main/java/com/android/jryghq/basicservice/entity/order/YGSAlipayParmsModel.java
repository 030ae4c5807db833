package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

/**
 * The signed order string of an Alipay payment and its signature.
 */
public class YGSAlipayParmsModel implements Serializable {

    private String signStr;
    private String sig;

    public String getSignStr() {
        return signStr;
    }

    public String getSig() {
        return sig;
    }
}
