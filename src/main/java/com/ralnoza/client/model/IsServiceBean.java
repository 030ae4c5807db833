/*
 * Wraps an IsServiceData payload in a BaseBean response; toString prints only the data field.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class IsServiceBean extends BaseBean {

    @Override
    public String toString() {
        return "IsServiceBean{" +
                "data=" + data +
                '}';
    }

    public IsServiceData data;
}
