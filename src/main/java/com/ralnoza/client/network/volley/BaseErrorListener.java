/*
 * Handles failed network requests by toasting a fixed server-error message on the top activity. It
 * then logs either the HTTP response details or, when there is no error or no response, the
 * request tag's info.
 */
package com.ralnoza.client.network.volley;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BaseErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error, RequestTag requestTag) {

        YGFToastManager.showToast(".net服务端异常", YGFAppManager.getAppManager().getTopActivity());

        // The toast above fires for every error; only the log line differs between the two paths.
        if (error != null && error.networkResponse != null) {
            YGFLogger.e(".NET接口服务端异常类型" + error.networkResponse.toString());
            return;
        }

        YGFLogger.e(String.format("tag=%s || error == null... return...", requestTag.getInfo()));
    }

}
