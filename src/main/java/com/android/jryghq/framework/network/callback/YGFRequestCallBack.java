package com.android.jryghq.framework.network.callback;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

/**
 * Receives a request's answer on the main thread: onSuccess with the parsed result, whatever its
 * code, or onFailed when the request did not get one. The tag names the request for
 * YGFNetworkLibraryUtils.cancelRequestWithTag.
 */
public class YGFRequestCallBack {

    private String tag;

    public YGFRequestCallBack(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void onSuccess(YGFBaseResult result) {
    }

    public void onFailed(int code, String message) {
    }
}
