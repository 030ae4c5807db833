package com.ralnoza.client.ui.instantcar.bean;

/**
 * The evaluation tags and prompts of an order.
 */
public class CommentBean extends BaseBean {

    public CommentModel data;
}
