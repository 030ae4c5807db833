/*
 * Holds one lazily created, process-wide instance whose public driverMessage field any caller can
 * read or replace.
 */
package com.ralnoza.client.app;

import com.ralnoza.client.model.DriverMessage;

/**
 * 存储有关司机信息的单例类，用来存储司机相关的信息
 */
public class GlobalDriverMessage {

    /**
     * volatile lets the double-checked creation below hand other threads only a fully built
     * instance.
     */
    private static volatile GlobalDriverMessage instance = null;

    public static GlobalDriverMessage getInstance() {
        if (instance == null) {
            synchronized (GlobalDriverMessage.class) {
                if (instance == null) {
                    instance = new GlobalDriverMessage();
                }
            }
        }
        return instance;
    }

    public DriverMessage driverMessage = new DriverMessage();

}
