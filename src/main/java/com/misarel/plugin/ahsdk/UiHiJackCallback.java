package com.misarel.plugin.ahsdk;

/**
 * Told when a check finds the app's window covered by another app's.
 */
public interface UiHiJackCallback {

    void onResult(CallbackResult result);
}
