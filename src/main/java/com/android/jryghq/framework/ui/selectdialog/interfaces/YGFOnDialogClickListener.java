package com.android.jryghq.framework.ui.selectdialog.interfaces;

import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;

public interface YGFOnDialogClickListener {

    void onDialogButtonClicked(YGFSelectDialog dialog);
}
