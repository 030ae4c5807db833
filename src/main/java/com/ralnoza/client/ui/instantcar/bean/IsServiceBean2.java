package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * Whether the service runs in the city.
 */
public class IsServiceBean2 extends BaseBean {

    public ServiceData data;

    public static class ServiceData implements Serializable {
        public boolean isInService;
    }
}
