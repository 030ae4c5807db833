// Stand-in for Tencent IM's TIMConversationExt (com.tencent.imsdk.ext.message).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;

public class TIMConversationExt {

    public TIMConversationExt(TIMConversation conversation) {
    }

    /** Only messages sent from here are kept, and those are read, so none is unread. */
    public long getUnreadMessageNum() {
        return 0;
    }
}
