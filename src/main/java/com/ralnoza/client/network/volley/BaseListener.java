/*
 * Checks each parsed network response. Anything that is null or not a GsonResult is logged and
 * discarded. Otherwise the result code is logged, and the server message is toasted on the top
 * activity for any code other than 200. Code 801 also triggers the provider's
 * authentication-failure handling and cancels all pending requests of the application.
 */
package com.ralnoza.client.network.volley;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.volley.Response;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.zeus.YGAApplication;

public class BaseListener<T> implements Response.Listener {

    private static final String TAG = "Response";

    public static final int STATUS_200 = 200;
    public static final int STATUS_400 = 400;
    public static final int STATUS_500 = 500;
    public static final int STATUS_501 = 501;
    public static final int STATUS_502 = 502;
    public static final int STATUS_503 = 503;
    public static final int STATUS_701 = 701;
    public static final int STATUS_801 = 801;

    @Override
    public void onResponse(Object response, RequestTag requestTag) {

        if (response == null) {
            LogUtil.logw(TAG, String.format("tag=%s  response == null... return...", requestTag.getInfo()));
            return;
        }

        // Responses of other types carry no code or message that this listener can read.
        if (!(response instanceof GsonResult)) {
            LogUtil.logw(TAG, String.format("tag=%s  response not instanceof GsonResult... return..." , requestTag.getInfo()));
            return;
        }

        GsonResult gsonResult = (GsonResult) response;


        LogUtil.logw(TAG, String.format("tag=%s ||  response code=%d" , requestTag.getInfo(), gsonResult.getCode()));

        // Codes not listed in the switch keep show false but still reach the toast through the
        // code != 200 test below; for example, 503 still shows its message.
        boolean show = false;
        switch (gsonResult.getCode()) {
            case STATUS_200:
                show = false;
                break;
            case STATUS_400:
                show = true;
                break;
            case STATUS_500:
                show = true;
                break;
            case STATUS_501:
                show = true;
                break;
            case STATUS_701:
                show = true;
                break;
            case STATUS_801:
                // Authentication handling and request cancellation run before the toast, so the
                // 801 message is still shown afterwards.
                ARouter.getInstance().navigation(YGFBaseProvider.class).authenException();
                YGAApplication.getAppInstance().cancelAllRequest();
                show = true;
                break;
        }

        if (show || gsonResult.getCode() != STATUS_200) {
            YGFToastManager.showToast(gsonResult.getMessage(), YGFAppManager.getAppManager()
                    .getTopActivity());
        }

    }

}
