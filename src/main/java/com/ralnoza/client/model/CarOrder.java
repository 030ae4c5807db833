/*
 * Serializable response for a placed order: status code, total, message, and nested Data holding
 * the new OrderId.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class CarOrder implements Serializable {

    /**
     * Data : {"OrderId":1}
     * StatusCode : 200
     * Total : 0
     * Message :
     */

    public DataBean Data;
    public int StatusCode;
    public int Total;
    public String Message;

    /**
     * The output starts with Order{ rather than the class name, so log lines carry that label.
     */
    @Override
    public String toString() {
        return "Order{" +
                "Data=" + Data +
                ", StatusCode=" + StatusCode +
                ", Total=" + Total +
                ", Message='" + Message + '\'' +
                '}';
    }

    /**
     * Static and Serializable, so it is written and read along with its CarOrder.
     */
    public static class DataBean implements Serializable {
        /**
         * OrderId : 1
         */

        public int OrderId;

        @Override
        public String toString() {
            return "DataBean{" +
                    "OrderId=" + OrderId +
                    '}';
        }
    }
}
