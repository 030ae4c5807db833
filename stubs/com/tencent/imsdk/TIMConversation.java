// Stand-in for Tencent IM's TIMConversation (com.tencent.imsdk): keeps the messages sent in it and
// reports each send as done, as no IM server can be reached; TIMManager.receive adds the peer's.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    void add(TIMMessage msg) {
        synchronized (messages) {
            messages.add(msg);
        }
    }

    /** For TIMConversationExt: the last count messages before last (null: the newest), newest first. */
    public List<TIMMessage> latest(int count, TIMMessage last) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        return result;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.sent(this, TIMManager.getInstance().getLoginUser());
        add(msg);
        callback.onSuccess(msg);
    }
}
