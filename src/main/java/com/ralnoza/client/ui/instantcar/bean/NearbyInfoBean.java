package com.ralnoza.client.ui.instantcar.bean;

import java.util.List;

/**
 * The places near the user.
 */
public class NearbyInfoBean extends BaseBean {

    public List<LocationModel> data;
}
