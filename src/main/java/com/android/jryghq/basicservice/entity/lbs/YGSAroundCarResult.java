/*
 * Serializable response wrapper extending YGFBaseResult whose data field holds a list of
 * YGSAroundCarItem entries, which toString prints in full.
 */
package com.android.jryghq.basicservice.entity.lbs;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.io.Serializable;
import java.util.List;

public class YGSAroundCarResult extends YGFBaseResult implements Serializable {

    List<YGSAroundCarItem> data;

    public List<YGSAroundCarItem> getData() {
        return data;
    }

    public void setData(List<YGSAroundCarItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation calls the list's own toString, which prints each item in turn; a
        // null list prints as data=null.
        return "YGSAroundCarResult{" +
                "data=" + data +
                '}';
    }
}
