/*
 * BaseBean response whose data field holds a CallDriverModel; the field is public and can also be
 * reached through getData and setData.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class CallDriverBean extends BaseBean {

    public CallDriverModel getData() {
        return data;
    }

    public void setData(CallDriverModel data) {
        this.data = data;
    }

    public CallDriverModel data;

}
