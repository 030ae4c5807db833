package com.ralnoza.client.ui.mainpage.bizcontent.date;

/**
 * upTime is the value to send, and showTime is the text put on the date row.
 */
public interface IDataCallBack {
    /**
     * 时间选择回调
     * @param upTime 上传
     * @param showTime
     */
    void onSelectData(String upTime,String showTime);
}
