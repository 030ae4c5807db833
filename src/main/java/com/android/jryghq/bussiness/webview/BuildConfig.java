package com.android.jryghq.bussiness.webview;

/**
 * The web view module's build settings (as its build would generate them).
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
