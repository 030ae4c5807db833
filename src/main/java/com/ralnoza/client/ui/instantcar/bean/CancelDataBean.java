package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * A push that the driver or the system cancelled the order, with the text to show.
 */
public class CancelDataBean extends BaseBean {

    public CancelData data;

    public static class CancelData implements Serializable {
        public String msg;
    }
}
