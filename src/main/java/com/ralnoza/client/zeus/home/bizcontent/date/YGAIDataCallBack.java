package com.ralnoza.client.zeus.home.bizcontent.date;

/**
 * Receives a chosen time, both as minutes and as display text.
 */
public interface YGAIDataCallBack {
    void onSelectData(String minutes,String text);
}
