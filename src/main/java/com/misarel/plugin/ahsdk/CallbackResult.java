package com.misarel.plugin.ahsdk;

/**
 * What a risk check hands to the UiHiJackCallback; the check that finds another app's window on
 * top reports nothing beyond the fact itself.
 */
public class CallbackResult {
}
