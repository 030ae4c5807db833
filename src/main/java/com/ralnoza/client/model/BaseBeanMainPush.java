package com.ralnoza.client.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A message pushed over the socket: its type and, for order messages, the order in data. A
 * subclass that declares its own data keeps it, since pushData takes the JSON key data only where
 * no field of that name comes first.
 */
public class BaseBeanMainPush {

    public String type;

    @JSONField(name = "data")
    public PushData pushData;

    public PushData getData() {
        return pushData;
    }

    public static class PushData {
        public String orderId;
    }
}
