/*
 * Holds two strings that have no annotations, so their JSON keys are the field names business_type
 * and query; both stay null when absent.
 */
package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

public class YGSWxPayScore implements Serializable {

    String business_type;

    String query;

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
