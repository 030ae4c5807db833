/*
 * BaseBean response whose public data field holds the cancel result.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class CancelCallBean extends BaseBean {

    public CancelCallModel data;

}
