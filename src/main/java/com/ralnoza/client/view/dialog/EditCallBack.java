package com.ralnoza.client.view.dialog;

/**
 * 输入框对话框确认时交回输入的文字
 */
public interface EditCallBack {
    void callBackText(String text);
}
