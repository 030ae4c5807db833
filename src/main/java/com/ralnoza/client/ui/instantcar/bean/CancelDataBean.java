package com.ralnoza.client.ui.instantcar.bean;

/**
 * The push of an order cancelled for an internal reason: {"type":"inner_cancle_order","data":{"msg":"..."}}.
 */
public class CancelDataBean {

    public DataBean data;

    public static class DataBean {
        /** 取消原因，展示给用户 */
        public String msg;
    }
}
