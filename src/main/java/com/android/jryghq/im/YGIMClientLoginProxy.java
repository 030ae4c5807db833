/*
 * Fetches the signed-in user's IM account from the backend and turns the reply into one call of
 * the given LoginCallback. A response with code 10000 and non-null data passes that data on; any
 * other response, or a request failure, calls back with null. The class also carries a static list
 * of four fixed chat phrases, filled once in a static block when the class loads.
 */
package com.android.jryghq.im;

import android.util.Log;

import com.android.jryghq.basicservice.entity.user.YGSImuserInfoResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:client login
 */

public class YGIMClientLoginProxy implements YGIMManager.LoginProxy {

    public YGIMClientLoginProxy() {
    }

    /**
     * Public, mutable and shared by the whole process; the static block below adds four entries
     * when the class loads.
     */
    public static List<String> customStrs = new ArrayList<>();

    static {
        customStrs.add("我已到上车地点，希望您及时赶到哦");
        customStrs.add("我马上到，请您稍等一下");
        customStrs.add("对不起，我可能晚点到，请您稍等一下");
        customStrs.add("好的，我知道了，谢谢您");
    }


    /**
     * Exactly one callback per request: data on success, null in every other case, so the caller
     * must treat null as a failed login.
     */
    @Override
    public void login(final YGIMManager.LoginCallback mLoginCallback) {
        Log.i("zhuqin-im", "---start request account--->");
        YGSLoginRegisterServiceIml.getInstance().getImUserInfo(new YGFRequestCallBack("YGIMClientLoginProxy") {
            @Override
            public void onSuccess(YGFBaseResult response) {
                super.onSuccess(response);
                Log.i("zhuqin-im", "---res--->" + response);
                // Only code 10000 is accepted; any other code is handled like a failure and gives
                // a null callback.
                if (response != null && response.getCode() == 10000) {
                    YGSImuserInfoResult result = (YGSImuserInfoResult) response;
                    if (result != null && result.getData() != null) {
                        mLoginCallback.callback(result.getData());
                    } else {
                        mLoginCallback.callback(null);
                    }
                } else {
                    mLoginCallback.callback(null);
                }
            }

            @Override
            public void onFailed(int errcode, String errinfo) {
                // The error code and message are dropped, so the caller cannot tell a network
                // failure from a rejected response.
                mLoginCallback.callback(null);
            }
        });
    }
}
