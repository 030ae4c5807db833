package com.android.jryghq.im.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.jryghq.im.adapters.ChatAdapter;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * 聊天消息的基类：一条IM消息及它在聊天列表中的展示
 */
public abstract class Message {

    protected TIMMessage message;

    /**
     * 按首个元素的类型包装消息；不展示的类型返回null
     */
    public static Message of(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return null;
        }
        TIMElemType type = message.getElement(0).getType();
        if (type == TIMElemType.Text) {
            return new TextMessage(message);
        } else if (type == TIMElemType.Location) {
            return new LocationMessage(message);
        }
        return null;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 在列表项中展示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    /**
     * 消息摘要，用于通知
     */
    public abstract String getSummary();

    public abstract void save();

    /**
     * 自己发的消息在右侧，对方的在左侧；返回本条消息的气泡
     */
    protected RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder) {
        holder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        return isSelf() ? holder.rightMessage : holder.leftMessage;
    }

    protected void clearView(ChatAdapter.ViewHolder holder) {
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    /**
     * 自己的消息未送达时显示"发送中"
     */
    protected void showStatus(ChatAdapter.ViewHolder holder) {
        holder.sending.setVisibility(isSelf() && message.getConversation() == null ? View.VISIBLE : View.GONE);
    }

    /**
     * 此IM不支持撤回消息，没有被撤回的消息
     */
    protected boolean checkRevoke(ChatAdapter.ViewHolder holder) {
        return false;
    }

    protected String getRevokeSummary() {
        return null;
    }
}
