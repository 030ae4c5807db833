/*
 * ARouter-registered provider that exposes the online-service interface to other modules and
 * forwards each call to the YGIOnlineServiceManagement singleton, taking the user's identity from
 * the user provider.
 */
package com.android.jryghq.imkfsdk.providerimp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.provider.YGSOnlineServiceProvider;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.imkfsdk.YGIOnlineServiceManagement;

@Route(path = "/ygi/ygimProvider")
public class YGIMProviderImp implements YGSOnlineServiceProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void initOnLineService() {
        YGIOnlineServiceManagement.getInstance().init(YGFBaseApplication.getInstance());
    }

    @Override
    public void startChatActivity(String peedId) {
        // The top Activity is used as context so the multi-entrance schedule dialog, which casts
        // the context to Activity, can be shown.
        Context mContext = YGFAppManager.getAppManager().getTopActivity();
        // The login id is turned into a string by appending ""; an empty user name becomes "客人",
        // and any other name gets "#乘客端#" appended, so a name "A" is sent as "A#乘客端#".
        YGIOnlineServiceManagement.getInstance().startOnlineService(mContext,
                ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId() + "",
                TextUtils.isEmpty(ARouter.getInstance().navigation(YGSUserProvider.class).getUserInfo().getName()) ? "客人"
                        : ARouter.getInstance().navigation(YGSUserProvider.class).getUserInfo().getName() + "#乘客端#", peedId);
    }

}
