/*
 * Sends a new push registration token to the user service, but only while a user is logged in;
 * when no user is logged in, the token is dropped. The callback's empty onFailed means failures
 * are ignored.
 */
package com.ralnoza.client.push;

import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;


public class JPushDeviceIdManager {

    public static void updateToken(String token) {
        if(YGUUserInfoStore.getInstance().isLogin()){
            YGSLoginRegisterServiceIml.getInstance().refreshJpushRegisterId(token, new YGFRequestCallBack("JPushDeviceIdManager") {
                @Override
                public void onFailed(int statusCode, String message) {
                }
            });
        }
    }
}
