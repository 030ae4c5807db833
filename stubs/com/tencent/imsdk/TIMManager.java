// Stand-in for Tencent IM's TIMManager (com.tencent.imsdk; its native library and IM servers cannot
// be had here): login and logout succeed at once, conversations live in memory, and a message
// arrives from another user only when a run plays that user through receive.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * A run or test plays another user (the driver) through this: the message arrives in the C2C
     * conversation with sender and goes to the message listeners on the main thread, as the IM
     * server would deliver it.
     */
    public void receive(String sender, TIMMessage msg) {
        msg.received(getConversation(TIMConversationType.C2C, sender), sender);
        msg.getConversation().add(msg);
        final List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessageListener> listeners;
                synchronized (TIMManager.this) {
                    listeners = new ArrayList<>(messageListeners);
                }
                for (TIMMessageListener listener : listeners) {
                    listener.onNewMessages(msgs);
                }
            }
        });
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        synchronized (this) {
            loginUser = identifier;
        }
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = "";
            conversations.clear();
        }
        callback.onSuccess();
    }

    public void getOfflinePushSettings(TIMValueCallBack<TIMOfflinePushSettings> callback) {
        callback.onSuccess(offlinePushSettings);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
