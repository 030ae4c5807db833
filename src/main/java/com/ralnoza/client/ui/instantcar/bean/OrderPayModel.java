package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * The WeChat prepay id, its signature and the merchant.
 */
public class OrderPayModel implements Serializable {

    public String prepay_id;
    public String signAddr;
    public String mch_id;
}
