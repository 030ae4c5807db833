/*
 * Serializable cancel payload with an order id and a list of YGSBookOrderCancelReasonModel
 * entries. With no @SerializedName, the snake_case field names order_id and reason_list are
 * themselves the JSON keys.
 */
package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;
import java.util.List;

public class YGSBookOrderCancelModel implements Serializable {

    String order_id;
    List<YGSBookOrderCancelReasonModel> reason_list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<YGSBookOrderCancelReasonModel> getReason_list() {
        return reason_list;
    }

    public void setReason_list(List<YGSBookOrderCancelReasonModel> reason_list) {
        this.reason_list = reason_list;
    }

}
