package com.android.jryghq.im.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.im.model.Message;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * 应用在后台时，把收到的聊天消息作为通知栏消息推送；登录IM后创建
 */
public class PushUtil implements TIMMessageListener {
    private static final int PUSH_ID = 1;
    private static PushUtil instance;

    private PushUtil() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (YGFBaseApplication.getInstance().isCurrentRunningForeground) {
            return false;
        }
        for (TIMMessage msg : list) {
            Message message = Message.of(msg);
            if (message == null || msg.isSelf() || msg.getConversation().getType() != TIMConversationType.C2C) {
                continue;
            }
            String text = msg.getSenderProfile().getNickName() + ":" + message.getSummary();
            ARouter.getInstance().navigation(YGSAppProvider.class).ImPushNotification("", text, PUSH_ID);
        }
        return false;
    }
}
