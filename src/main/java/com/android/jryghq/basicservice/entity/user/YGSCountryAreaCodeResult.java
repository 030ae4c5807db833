/*
 * Response wrapper that adds a list of country area code entries on top of the inherited base
 * result fields.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.util.List;

public class YGSCountryAreaCodeResult extends YGFBaseResult {
    private List<YGSCountryAreaCodeData> data;

    public List<YGSCountryAreaCodeData> getData() {
        return data;
    }

    public void setData(List<YGSCountryAreaCodeData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so each element shows as it renders itself, or
        // the output reads data=null when nothing was set.
        return "YGSCountryAreaCodeResult{" + "data=" + data + '}';
    }
}
