/*
 * Holds the pickup and drop-off addresses of a taxi order in one process-wide instance that
 * getInstance creates lazily. Both addresses start as empty YGSAddress objects, and callers read
 * or replace them through the getters, the setters or the public fields directly.
 */
package com.ralnoza.client.app;

import com.android.jryghq.basicservice.entity.address.YGSAddress;

public class GlobalTaxiOrderAddress {
    public YGSAddress upAddress = new YGSAddress();
    public YGSAddress downAddress = new YGSAddress();

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GlobalTaxiOrderAddress instance;

    //静态工厂方法
    public static GlobalTaxiOrderAddress getInstance() {
        if (instance == null) {
            synchronized (GlobalTaxiOrderAddress.class) {
                if (instance == null) {
                    instance = new GlobalTaxiOrderAddress();
                }
            }
        }
        return instance;
    }

    public YGSAddress getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(YGSAddress upAddress) {
        this.upAddress = upAddress;
    }

    public YGSAddress getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(YGSAddress downAddress) {
        this.downAddress = downAddress;
    }
}
