/*
 * Fire-and-forget reporter that hands a type and value pair to the login service singleton and
 * returns nothing to the caller.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;

public class YGSDataCollection {

    public static void requestDataCollection(int type, int value) {
        // The callback overrides onFailed with an empty body, so any failure is dropped and the
        // caller never learns of it.
        YGSLoginRegisterServiceIml.getInstance().dataCollection(type, value, new YGFRequestCallBack("dataCollection") {
            @Override
            public void onFailed(int status, String error) {
            }
        });
    }
}
