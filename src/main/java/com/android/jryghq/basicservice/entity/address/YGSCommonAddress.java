package com.android.jryghq.basicservice.entity.address;

/**
 * A saved address of the user (1 home, 2 company). It is an address like any other, so the search
 * page hands it on where a YGSAddress goes.
 */
public class YGSCommonAddress extends YGSAddress {

    private int commonType;

    public int getCommonType() {
        return commonType;
    }
}
