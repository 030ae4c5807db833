// Stand-in for Tencent IM's TIMConversation (com.tencent.imsdk): keeps the messages sent in it and
// reports each send as done, as no IM server can be reached.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type) {
        this.type = type;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.sent(this, TIMManager.getInstance().getLoginUser());
        synchronized (messages) {
            messages.add(msg);
        }
        callback.onSuccess(msg);
    }
}
