/*
 * Holds one count mapped from the red_point_num key. When that key is absent, the int stays 0
 * rather than null.
 */
package com.android.jryghq.basicservice.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSMessageNumModel implements Serializable{
    @SerializedName("red_point_num")
    private int redPointNum;

    public int getRedPointNum() {
        return redPointNum;
    }

    public void setRedPointNum(int redPointNum) {
        this.redPointNum = redPointNum;
    }
}
