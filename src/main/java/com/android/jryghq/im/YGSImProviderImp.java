/*
 * Implements the IM provider interface and is registered with ARouter under "/im/improvider". init
 * must run first: it saves the Context and calls YGIMManager.initIM. The other methods forward to
 * the YGIMManager singleton, or open YGIMChatActivity for a one-to-one (C2C) chat.
 */
package com.android.jryghq.im;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.framework.base.application.YGFAppFrontBackHelper;
import com.android.jryghq.im.ui.YGIMChatActivity;
import com.tencent.imsdk.TIMConversationType;

/**
 * Describe:IM服务提供者实现
 */
@Route(path = "/im/improvider")
public class YGSImProviderImp implements YGSImProvider {

    /**
     * Set only by init and not read anywhere else in this class.
     */
    private Context mContext;

    public YGSImProviderImp() {
    }

    @Override
    public void login() {
        // A fresh YGIMClientLoginProxy is passed on each call, and it fetches the account details
        // from the backend.
        YGIMManager.getInstance().loginIM(new YGIMClientLoginProxy());
    }

    @Override
    public void logout() {
        YGIMManager.getInstance().loginOut();
    }

    @Override
    public void startImChatActivity(String receiverId, String receiverName) {
        // Starts the chat from the activity that YGFAppFrontBackHelper reports as current, not
        // from the Context saved in init.
        YGIMChatActivity.navToChat(YGFAppFrontBackHelper.getInstance().getmCurrentAct(), receiverId, TIMConversationType.C2C,receiverName);
    }

    @Override
    public void onDestory() {
        YGIMManager.getInstance().onDestory();
    }

    @Override
    public void init(Context context) {
        mContext = context;
        // The IM setup goes through the YGIMManager singleton, so login and logout work through
        // that same instance later.
        YGIMManager.getInstance().initIM();
    }
}
