package com.ralnoza.client.ui.instantcar.bean;

import java.util.List;

/**
 * The recommended places to get in.
 */
public class HistroyUpCarBean extends BaseBean {

    public List<RecommendAddress> data;
}
