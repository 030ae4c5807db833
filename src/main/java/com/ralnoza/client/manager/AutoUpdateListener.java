package com.ralnoza.client.manager;

/**
 * 版本检查的结果：没有新版本时回调
 */
public interface AutoUpdateListener {
    void notUpdate();
}
