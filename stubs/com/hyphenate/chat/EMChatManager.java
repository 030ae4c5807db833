// Stand-in for Hyphenate's EMChatManager (com.hyphenate.chat, not served): a sent message is kept
// in its conversation and reported sent; none arrives from elsewhere.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /** Conversations are held in memory already; there is no local database to load from. */
    public void loadAllConversations() {
    }

    /** Null when nothing was sent to that user yet. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void ackMessageRead(String username, String messageId) throws HyphenateException {
    }

    public void sendMessage(EMMessage message) {
        synchronized (this) {
            EMConversation conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation();
                conversations.put(message.getTo(), conversation);
            }
            conversation.add(message);
        }
        message.sent();
    }
}
