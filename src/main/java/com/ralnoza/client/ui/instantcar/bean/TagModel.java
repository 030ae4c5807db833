package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * An evaluation tag.
 */
public class TagModel implements Serializable {

    public int tid;
    public String msg;
}
