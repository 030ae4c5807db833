package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import java.util.List;

/**
 * The old city list.
 */
public class CityResBean extends BaseBean {

    private List<City> data;

    public List<City> getData() {
        return data;
    }
}
