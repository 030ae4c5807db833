package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * The frame of every answer of the instant-car API: code (0 is success, 404 a lost login) and
 * message; the subclasses add their data.
 */
public class BaseBean implements Serializable {

    public int code;
    public String message;
}
