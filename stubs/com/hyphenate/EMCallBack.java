// Stand-in for Hyphenate's EMCallBack (com.hyphenate, not served; its chat servers cannot be had).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
