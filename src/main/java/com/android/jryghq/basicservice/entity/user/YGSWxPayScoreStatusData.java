/*
 * Holds one int, enable, which stays 0 whenever nothing sets it.
 */
package com.android.jryghq.basicservice.entity.user;

import java.io.Serializable;

public class YGSWxPayScoreStatusData implements Serializable{
    int enable;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
