// Stand-in for 7moor's IMChatManager (com.moor.imkf, not served; the online service's servers
// cannot be had): init reports success at once, and chats are routed to a peer group, which opens
// the chat screen stand-in.
package com.moor.imkf;

import android.content.Context;

public class IMChatManager {

    public static boolean isKFSDK;

    private static final IMChatManager INSTANCE = new IMChatManager();

    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        if (initListener != null) {
            initListener.oninitSuccess();
        }
    }

    public void getWebchatScheduleConfig(GetGlobleConfigListen listener) {
        listener.getPeers();
    }
}
