package com.android.jryghq.framework.ui.selectdialog.interfaces;

public interface YGFOnTextInputConfirmListener {

    void onTextInputConfirmed(String text);
}
