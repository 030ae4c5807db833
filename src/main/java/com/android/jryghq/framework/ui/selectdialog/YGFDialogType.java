package com.android.jryghq.framework.ui.selectdialog;

/**
 * NORMAL shows a message; INPUT shows a text field whose text goes to the input listener.
 */
public enum YGFDialogType {
    NORMAL,
    INPUT
}
