/*
 * A BaseBean response whose data field holds a list of MessageData entries.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.util.List;

public class MessageBean extends BaseBean {
    public List<MessageData> data;
}
