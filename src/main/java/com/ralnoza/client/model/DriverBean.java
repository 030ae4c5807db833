/*
 * Response type that extends BaseBean with the driver's DriverModel in data.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class DriverBean extends BaseBean{
    public DriverModel data;


}
