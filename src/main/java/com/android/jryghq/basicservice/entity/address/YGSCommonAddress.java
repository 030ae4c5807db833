package com.android.jryghq.basicservice.entity.address;

import java.io.Serializable;

/**
 * A saved address of the user (1 home, 2 company).
 */
public class YGSCommonAddress implements Serializable {

    private int commonType;
    private String name;

    public int getCommonType() {
        return commonType;
    }

    public String getName() {
        return name;
    }
}
