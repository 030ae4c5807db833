package com.misarel.plugin.ahsdk;

import android.content.Context;

/**
 * The plugin's own warning: a floating banner telling the user that the app went to the background
 * under another app's window.
 */
public class HijackCallback implements UiHiJackCallback {

    public static final String WARNING = "当前应用已被其他程序覆盖，请注意账号和支付安全";

    @Override
    public void onResult(CallbackResult result) {
        Context context = AHUtil.getInstance().getContext();
        if (context != null) {
            FloatingToast.create(context, WARNING).show();
        }
    }
}
